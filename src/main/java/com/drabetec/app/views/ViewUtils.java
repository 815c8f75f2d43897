/*
 * Static view helpers: put a resource drawable on one side of a TextView, resolve color resources,
 * size a PopupWindow to its content, trim a money EditText to two decimals, and convert between dp
 * and pixels. The popup sizing is the involved part. It shows the popup once and waits for each
 * child's first pre-draw pass to learn that child's height. It then shows the popup again with a
 * height capped at the given maximum. Its running totals are static fields shared by every call.
 */
package com.drabetec.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * View的工具类
 */
public class ViewUtils {

    /**
     * The drawable must have an explicit bounds before it can be set with setCompoundDrawables.
     * The bounds run from 0,0 to its minimum size, e.g. 0..48 for a 48px icon.
     */
    public static void setDrawableTop(Context context, int id, TextView v) {
        Drawable drawable = ContextCompat.getDrawable(context, id);

        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        v.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Same bounds rule as setDrawableTop; the drawable replaces all four compound drawables,
     * leaving only the right-hand one.
     */
    public static void setDrawableRight(Context context, int id, TextView v) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        v.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setDrawableLeft(Context context, int id, TextView v) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        v.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setTextColor(Context context, int color, TextView view) {
        view.setTextColor(context.getResources().getColor(color));
    }

    /**
     * 自适应高度的popupwindow
     *
     * @maxHeightPopup 限定popwindow最大高度（像素）
     */
    private static int allPopChildrenHeight;
    private static int popChildMeasureCounter;

    public static void setPopupMaxHeight(final View contentView, final PopupWindow popupWindow, final View vShadow, final int maxHeightPopup) {
        // This first show lets the children be measured; the popup is dismissed and shown again
        // once every height is known.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 1, 1); //暂时显示出来
        final ViewGroup popupContent = (ViewGroup) popupWindow.getContentView();
        allPopChildrenHeight = 0;
        popChildMeasureCounter = 0;
        // Each of the n children reports once, so the final check is reached when all n have.
        for (int i = 0; i < popupContent.getChildCount(); i++) { //统计每个子view高度
            View child;
            // For a ScrollView, its first child is measured, so the total reflects the full
            // content and not just the scroll viewport.
            if (popupContent.getChildAt(i) instanceof ScrollView) {
                child = ((ScrollView) popupContent.getChildAt(i)).getChildAt(0);
            } else {
                child = popupContent.getChildAt(i);
            }
            ViewTreeObserver vto = child.getViewTreeObserver();
            final View view = child;
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Each listener reports its child once; later frames must not add to the totals.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    allPopChildrenHeight += view.getMeasuredHeight();
                    popChildMeasureCounter++;
                    if (popChildMeasureCounter == popupContent.getChildCount()) {  //统计到最后一个再来赋值给popwindow
                        // Example: children measuring 300 and 900 px with a 1000 px limit add up
                        // to 1200, so the popup's height becomes 1000.
                        popupWindow.setHeight(Math.min(allPopChildrenHeight, maxHeightPopup));
                        popupWindow.dismiss();       //显示出来前再把它消失
                        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 1, 1);
                        vShadow.setVisibility(View.VISIBLE);
                    }
                    // Returning true lets the current frame draw as normal.
                    return true;
                }
            });
        }
    }

    /**
     * 格式化金钱小数
     *
     * @param etMoney
     */
    public static void formatPrice(EditText etMoney) {
        CharSequence s = etMoney.getText().toString();
        if (s.toString().contains(".")) {
            // More than two digits after the dot are cut off: in "12.345" the dot is at 2 and the
            // length is 6, and 6-1-2=3 is greater than 2, so the text becomes "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.subSequence(0, s.toString().indexOf(".") + 3);
                etMoney.setText(s);
                etMoney.setSelection(s.length());
            }
        }
        // A lone "." becomes "0.", with the cursor placed after both characters.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            etMoney.setText(s);
            etMoney.setSelection(2);
        }
        // A leading zero that is not followed by a dot keeps only the zero, so "05" and "0123"
        // both become "0".
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                etMoney.setText(s.subSequence(0, 1));
                etMoney.setSelection(1);
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dip dp值
     * @param ctx 上下文对象
     * @return 对应的像素值
     */
    public static int dip2px(float dip, Context ctx) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives
        // 28.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * @param px 传过来的像素
     * @return dp
     */
    public static float px2dip(int px, Context ctx) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // No rounding is done: 45 px at density 3 gives 15.0 dp, and 46 px gives about 15.33.
        return px / scale;
    }

}
