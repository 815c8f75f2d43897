/*
 * Vertical letter strip split into one equal cell per letter. onDraw centres each letter in its
 * cell. onTouchEvent maps the touch's y to a cell and calls the callback only when the cell
 * changes during a press.
 */
package com.drabetec.app.views.sideBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index; the index passed back is the letter's position in LETTERS, which are the initials
 * of AcupointFragment's letter list in the same order.
 */
public class SideBar extends View {
    /**
     * 21 letters; the index passed to the callback is the position in this array, so the order
     * must match the list it scrolls.
     */
    private static final String[] LETTERS = {"B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Typed as the top-level interface, so both it and the nested one are accepted.
     */
    private com.drabetec.app.views.sideBar.ISideBarSelectCallBack callBack;
    /**
     * The last cell reported during the current press, or -1 between presses.
     */
    private int touched = -1;

    /** The same callback as the top-level ISideBarSelectCallBack, under the name callers use. */
    public interface ISideBarSelectCallBack extends com.drabetec.app.views.sideBar.ISideBarSelectCallBack {
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
    }

    public void setOnStrSelectCallBack(com.drabetec.app.views.sideBar.ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        // 70 percent of the smaller of cell height and width, so letters fit in narrow or short
        // bars.
        paint.setTextSize(Math.min(cell, getWidth()) * 0.7f);
        // The same ascent and descent centring as elsewhere, giving the baseline offset within one
        // cell.
        float baseline = cell / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Clearing this lets the next press report the same letter again.
            touched = -1;
            return true;
        }
        // With height 420 and y = 315, 315 / 420 × 21 = 15.75, which truncates to 15, the "S"
        // cell.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Touches dragged outside the bar are ignored, and staying in the same cell sends no
        // repeat callback.
        if (index >= 0 && index < LETTERS.length && index != touched) {
            touched = index;
            if (callBack != null) {
                callBack.onSelectStr(index, LETTERS[index]);
            }
        }
        return true;
    }
}
