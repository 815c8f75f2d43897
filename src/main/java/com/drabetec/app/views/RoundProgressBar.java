/*
 * Progress ring drawn in three passes with one shared Paint: a grey full circle, a main-colour arc
 * for the progress, then the percentage text centred inside the ring.
 */
package com.drabetec.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabetec.app.R;

/**
 * A ring filled clockwise from the top to the progress percentage, with the percentage inside.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always 0 to 100 after setProgress.
     */
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0; invalidate triggers a redraw with the new
        // value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 120 × 120 view, cx = cy = 60, the stroke is 10 and r is 50, so the stroke (45 to
        // 55 from the centre) stays inside the view.
        float stroke = Math.min(cx, cy) / 6f;
        float r = Math.min(cx, cy) - stroke;
        // The style and colour are set on every draw because the text step below leaves the paint
        // in FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE5E5E5);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(getResources().getColor(R.color.main_color));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90 degrees, the top, and sweeps clockwise; 25 percent sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent centres the text's height on cy rather than
        // putting its baseline there.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
