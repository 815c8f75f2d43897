/*
 * Reusable title bar that inflates one layout and gives setters for its left icon, centered title,
 * right text, right icon, count badge, divider line and background. Every constructor runs
 * initView, so the child fields are set before any setter is called. Most right-text setters also
 * make that text visible, while setIvRight hides it when it shows the icon, so only one of the two
 * appears on the right. Setters named for a color resource resolve the id through the application
 * instance, while setRightColor takes a ready color value.
 */
package com.drabetec.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetec.app.R;
import com.drabetec.app.app.MyApplication;

public class TitleBarView extends RelativeLayout {
    private Context mContext;
    private ImageView ivLeft;
    private RelativeLayout rl;
    private CustomTextView title_right_text_num;
    private TextView tvRight;
    private View view_title;
    private ImageView ivRight;
    private TextView tvCenter;

    public TitleBarView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.pub_common_title_bar, this);
        ivLeft = findViewById(R.id.title_iv_left);
        ivRight = findViewById(R.id.title_iv_right);
        tvRight = findViewById(R.id.title_tv_right);
        tvCenter = findViewById(R.id.title_tv_center);
        rl = findViewById(R.id.title_rl);
        view_title = findViewById(R.id.view_title);
        title_right_text_num = findViewById(R.id.title_right_text_num);
    }

    /**
     * 设置右上角显示数量
     *
     * @param txtRes
     */
    public void setRightNumText(String txtRes) {
        // The badge is made visible before its text is set; any exception is printed here rather
        // than passed to the caller.
        try {
            title_right_text_num.setVisibility(VISIBLE);
            title_right_text_num.setText(txtRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first three arguments are visibility flags such as VISIBLE or GONE, and the last is a
     * background resource id.
     */
    public void setCommonTitle(int left, int centre, int right, int resColorId) {
        // Only the left icon, the right text and the title are switched; the right icon and the
        // badge keep their current visibility.
        ivLeft.setVisibility(left);
        tvRight.setVisibility(right);
        tvCenter.setVisibility(centre);
        rl.setBackgroundResource(resColorId);

    }

    /**
     * tvright 取消右边图标
     */
    public void setTvRightNoRight() {

        // Clears all four compound drawables of the right text, not only the right-hand one.
        tvRight.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 设置图标
     *
     * @param icon
     */
    public void setIvRight(int icon) {
        // -1 means no icon; a real icon also hides the right text, so only one of the two shows.
        if (icon != -1) {
            ivRight.setImageResource(icon);
            ivRight.setVisibility(VISIBLE);
            tvRight.setVisibility(GONE);
        } else {
            ivRight.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧显示
     *
     * @param visibility
     */
    public void setRightVisibility(int visibility) {
        try {
            tvRight.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置下划线显示
     *
     * @param visibility
     */
    public void setViewTitleVisibility(int visibility) {
        try {
            view_title.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图标点击事件
     *
     * @param listener
     */
    public void setIvRightOnclick(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    public void setTitleBgAlpha(int alpha) {
        // Alpha runs from 0 (transparent) to 255 (opaque) and is applied to the background
        // drawable itself.
        rl.getBackground().setAlpha(alpha);
    }

    public void setIvLeft(int resId) {
        ivLeft.setImageResource(resId);
    }

    /**
     * This overload takes a string resource id, while the one below takes the text.
     */
    public void setTitleText(int res) {
        tvCenter.setText(res);
    }

    public void setTitleText(String res) {
        tvCenter.setText(res);
    }

    /**
     * The size is in scaled pixels (sp), the default unit of TextView.setTextSize.
     */
    public void setTitleTextSize(int res) {
        tvCenter.setTextSize(res);
    }

    /**
     * res is a color resource id, not a color value; it is resolved through the application's
     * resources.
     */
    public void setTitleColor(int res) {
        tvCenter.setTextColor(MyApplication.getInstance().getResources().getColor(res));
    }

    public void setRightText(String res) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(res);
    }

    public void setRightTextSize(int res) {
        tvRight.setTextSize(res);
    }

    /**
     * Takes a ready color int, and it also shows the text and removes its compound drawables.
     */
    public void setRightColor(int color) {
        try {
            tvRight.setVisibility(VISIBLE);
            tvRight.setTextColor(color);
            tvRight.setCompoundDrawables(null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setRightTextColor(int res) {
        tvRight.setTextColor(MyApplication.getInstance().getResources().getColor(res));
    }

    public void setIvLeftOnclick(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setRightTextOnclickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }


    /**
     * The listener finishes the given activity when the left icon is tapped, so the listener keeps
     * a reference to that activity.
     */
    public void setIvLeftOnclickListener(final Activity ac) {
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ac.finish();
            }
        });
    }

    public void setCenterTextAndDrawable(String name, int res) {
        tvCenter.setVisibility(VISIBLE);
        tvCenter.setText(name);
        // setDrawableRight replaces all of the title's compound drawables, leaving only the
        // right-hand one.
        ViewUtils.setDrawableRight(getContext(), res, tvCenter);
    }

    public void setCenterTextClickListener(OnClickListener listener) {
        tvCenter.setOnClickListener(listener);
    }

    /**
     * 设置右面文字和右面图标
     *
     * @param name
     * @param res
     */
    public void setRightTextAndDrawable(String name, int res) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(name);
        ViewUtils.setDrawableRight(getContext(), res, tvRight);
    }

    /**
     * 设置右面文字和左面图标
     *
     * @param name
     * @param res
     */
    public void setRightTextAndDrawableLeft(String name, int res) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(name);
        // The padding between icon and text is 5 pixels, not dp.
        tvRight.setCompoundDrawablePadding(5);
        ViewUtils.setDrawableLeft(getContext(), res, tvRight);
    }

    public void setRightTextAndDrawableTop(String name, int res, int colorres) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(name);
        // This variant also fixes the text at 13sp and sets its color from a resource id, which
        // the other right-text setters leave unchanged.
        tvRight.setTextSize(13f);
        tvRight.setTextColor(MyApplication.getInstance().getResources().getColor(colorres));
        tvRight.setCompoundDrawablePadding(3);
        ViewUtils.setDrawableTop(getContext(), res, tvRight);
    }

}
