package com.drabetec.app.utils.imageUtils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that, once enable() is called, zooms by pinch or double tap (1x to 4x) and pans while
 * zoomed; a single tap is a click.
 */
public class PhotoView extends ImageView {
    private boolean zoomEnabled;
    private boolean dragging;
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom above 1x goes back to 1x, otherwise it goes to 2x.
                zoom(getScaleX() > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    private void zoom(float scale) {
        // The scale is clamped to 1x to 4x. pan(0, 0) then re-clamps the offset to the new scale,
        // so at 1x the image returns to the center.
        scale = Math.max(1f, Math.min(4f, scale));
        setScaleX(scale);
        setScaleY(scale);
        pan(0, 0);
    }

    /** Moves the zoomed image, keeping it over the view's own area. */
    private void pan(float dx, float dy) {
        // Scaling is about the view's center, so at scale s the image overhangs each side by (s -
        // 1) * width / 2. For example, width 400 at 2x allows plus or minus 200.
        float maxX = (getScaleX() - 1) * getWidth() / 2;
        float maxY = (getScaleY() - 1) * getHeight() / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() is called, touches are handled as in a plain ImageView.
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        boolean single = event.getPointerCount() == 1;
        // Pans only when the previous event was also single-finger, so the first move after a
        // pinch records the position without jumping.
        if (action == MotionEvent.ACTION_MOVE && single && dragging) {
            pan(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        // Raw coordinates, since the view's own coordinates move as it is panned.
        lastX = event.getRawX();
        lastY = event.getRawY();
        dragging = single && action != MotionEvent.ACTION_UP;
        // While zoomed, a horizontal drag pans the image instead of turning the pager's page.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
        }
        // Once zoom is enabled, every event is consumed here.
        return true;
    }
}
