/*
 * Adds fixed spacing around each RecyclerView item: hSpace on both sides, and vSpace below every
 * item, above every item, or above every item but the first, as chosen by style 0, 1 or 2.
 */
package com.drabetec.app.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private int hSpace;
    private int vSpace;
    private int style;

    public SimpleItemDecoration(int hSpace, int vSpace, int style) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        this.style = style;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns a negative value (NO_POSITION) for a view that no longer
        // has an adapter position, and such views get no offsets.
        int position = parent.getChildAdapterPosition(view);

        if (position >= 0) {
            //设置左边和右边间距
            outRect.left = hSpace;
            outRect.right = hSpace;
            // style 0: 下边间距；1: 上边间距；2: 除第一项外的上边间距
            if (style == 0) {
                outRect.top = 0;
                outRect.bottom = vSpace;
            }
            // Any other style value leaves top and bottom at zero, so only the side spacing
            // applies.
            if (style == 1) {
                outRect.top = vSpace;
                outRect.bottom = 0;
            }
            if (style == 2) {
                outRect.bottom = 0;
                if (position == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = vSpace;
                }
            }
        }
    }
}
