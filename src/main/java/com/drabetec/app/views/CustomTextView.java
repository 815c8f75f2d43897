/*
 * Text view whose background fill colour can be changed in code.
 */
package com.drabetec.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button whose shape background fill is set in code.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recolours the existing shape background, or creates a new rounded shape of radius 20 dp (60
     * px at density 3) when the background is not a GradientDrawable.
     */
    public void setSolidColor(int color) {
        Drawable bg = getBackground();
        GradientDrawable shape;
        if (bg instanceof GradientDrawable) {
            // mutate() gives this view its own copy of the drawable state, so other views built
            // from the same drawable resource keep their colour.
            shape = (GradientDrawable) bg.mutate();
        } else {
            shape = new GradientDrawable();
            shape.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        }
        shape.setColor(color);
        setBackground(shape);
    }
}
