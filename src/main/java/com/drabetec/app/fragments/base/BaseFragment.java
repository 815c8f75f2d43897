/*
 * Gives the app's fragments a shared lifecycle. It inflates the subclass layout, binds views with
 * ButterKnife, then calls initView and initData in that order. It merges ViewPager visibility
 * hints with resume and pause into one lazyInit on the first visible moment of each view, followed
 * by alternating onShow and onHide calls. The showAble flag carries that state: onShow clears it
 * and onHide sets it, so any override of either must call super. It also offers start-activity
 * helpers, a logging error consumer for Rx subscriptions, a login check and a builder for an
 * empty-state view.
 */
package com.drabetec.app.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetec.app.R;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

/**
 * The type Base fragment.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The M layout inflater.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * The M activity.
     */
    public Activity mActivity;
    /**
     * The M context.
     */
    public Context mContext;
    /**
     * The M root view.
     */
    public View mRootView;
    /**
     * The Tag.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onCreateView and released in onDestroyView. Bound view fields must not be touched
     * after that.
     */
    Unbinder unbinder;



    public Gson gson = new Gson();
    /**
     * A shared slot that subclasses overwrite before each start. Nothing clears it between uses.
     */
    public Intent intent;

    /**
     * visible and prepared are one-shot inputs to initPrepared and are reset after lazyInit.
     * hasInit stays true once lazyInit has run. showAble is true while the fragment is not marked
     * shown, which allows the next onShow.
     */
    protected boolean visible = false;
    protected boolean prepared = false;
    protected boolean hasInit = false;
    protected boolean showAble = true;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mActivity = getActivity();
        // Requires an attached activity at this point. mContext is the application context, not
        // the activity. Binding happens before initView so the BindView fields are already filled
        // when it runs.
        mContext = mActivity.getApplicationContext();
        // 绑定ButterKnife框架
        unbinder = ButterKnife.bind(this, mRootView);
        //初始化界面
        initView();
        //初始化数据
        initData();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.visible = isVisibleToUser;

        // In a pager after the first display, a true hint with showAble true calls onShow, and
        // initPrepared then does nothing because prepared was reset. Before the view exists,
        // hasInit and prepared are both false, so nothing runs until onViewCreated.
        if (visible) {
            if (hasInit && showAble) {
                //不是第一次显示
                onShow();
            }
            initPrepared();
        } else {
            // onHide fires only if an earlier onShow left showAble false, so show and hide calls
            // stay paired.
            if (hasInit && !showAble) {
                onHide();
            }
        }

    }

    /**
     * 在resume时 判断是否显示了
     *
     * @link {setUserVisibleHint} 配合
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isVisible = getUserVisibleHint();
        // Outside a pager, onViewCreated has already called onShow and left showAble false, so the
        // first onResume skips it. After onPause calls onHide, the next onResume shows the
        // fragment again.
        if (showAble && isVisible) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!showAble) {
            onHide();
        }
    }

    /**
     * 防止没有setUseVisible调用而使视图不显示
     * 如果setUserVisibleHint比View初始化更早，避免无法调用lazyInit
     *
     * @param view
     * @param savedInstanceState
     * @link {setUserVisible}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepared = true;
        // A fragment added outside a pager never gets setUserVisibleHint; its hint stays true.
        visible = getUserVisibleHint();
        initPrepared();
    }

    private void initPrepared() {
        // Fires when the view exists and the fragment is visible, whichever of onViewCreated or
        // setUserVisibleHint comes last. Resetting prepared and visible limits lazyInit to once
        // per created view.
        if (prepared && visible) {
            //第一次显示
            lazyInit();
            //第一次可视 (unless setUserVisibleHint has just called onShow)
            if (showAble) {
                onShow();
            }
            hasInit = true;
            prepared = false;
            visible = false;
        }
    }

    /**
     * 是否已初始化过
     */
    public boolean isHasInited() {
        return hasInit;
    }

    /**
     * 在fragment切换时调用
     */
    protected void onShow() {
        showAble = false;
    }

    /**
     * 在fragment切换时调用
     */
    protected void onHide() {
        showAble = true;
    }

    /**
     * 第一次显示时调用，由子类重写
     */
    protected void lazyInit() {
    }


    /**
     * 解绑ButterKnife
     */
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 初始化布局文件
     *
     * @return the int
     */
    public abstract int getLayoutId();

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * Gets root view.
     *
     * @return the root view
     */
    protected View getRootView() {
        return mRootView;
    }

    /**
     * Start activity.
     *
     * @param clazz the clazz
     */
    protected void startActivity(Class<?> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        startActivity(intent);
    }

    /**
     * Start activity.
     *
     * @param clazz the clazz
     * @param data  the data
     */
    protected void startActivity(Class<?> clazz, Bundle data) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Start activity for result.
     *
     * @param clazz       the clazz
     * @param requestCode the request code
     */
    protected void startActivityForResult(Class<?> clazz, int requestCode) {
        // Passes null data, and the three-argument version then skips adding extras.
        startActivityForResult(clazz, null, requestCode);
    }

    /**
     * Start activity for result.
     *
     * @param clazz       the clazz
     * @param data        the data
     * @param requestCode the request code
     */
    protected void startActivityForResult(Class<?> clazz, Bundle data, int requestCode) {
        Intent intent = new Intent(getContext(), clazz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivityForResult(intent, requestCode);
    }

    protected Consumer<Throwable> errorAction = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            // Logs only the throwable's message to the tag of the concrete subclass.
            LogUtil.e(TAG, throwable.getMessage());
        }
    };


    /**
     * 判断用户是否登录,是否需要跳转登录
     */
    public static boolean isLogin(final Activity activity) {
        String token = SharePreferenceHelperUtil.getToken();

        // A null or empty token counts as logged out. LoginActivity is started and true is
        // returned so callers can stop early.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);

            return true;
        }

        return false;
    }

    /**
     * 获取无数据view
     *
     * @param resId          没数据图片
     * @param showStringResd 没数据文字展示
     * @return no data view
     */
    public View getNoDataView(int resId, String showStringResd) {
        // Builds a full-size, centered vertical layout with the image above the text. The text
        // size of 16 is in scaled pixels, and the top padding of 10 is in raw pixels.
        LinearLayout layout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(mActivity);
        Drawable drawable = getResources().getDrawable(resId);
        imageView.setImageDrawable(drawable);
        TextView textView = new TextView(mActivity);
        textView.setText(showStringResd);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mActivity.getResources().getColor(R.color.text_grey));
        textView.setTextSize(16);
        textView.setPadding(0, 10, 0, 0);
        layout.addView(imageView);
        layout.addView(textView);
        return layout;
    }

}
