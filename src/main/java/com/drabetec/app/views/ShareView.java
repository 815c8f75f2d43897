/*
 * Off-screen view that shows one line of text in its layout and renders itself to a 1080 by 1920
 * bitmap. Call setInfo before createImage, which measures and lays out the view at exactly that
 * size on its own, so the view needs no parent or window before it is drawn.
 */
package com.drabetec.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetec.app.R;

public class ShareView extends FrameLayout {
    private TextView tvInfo;
    private final int IMAGE_WIDTH = 1080;
    private final int IMAGE_HEIGHT = 1920;

    public ShareView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.share_view_layout, this);
        tvInfo = view.findViewById(R.id.tv_info);
    }

    public void setInfo(String info) {
        tvInfo.setText(info);
    }

    public Bitmap createImage() {
        // EXACTLY forces this size whatever the layout asks for; drawing without measure and
        // layout would leave the view at zero size.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY);
        measure(widthMeasureSpec, heightMeasureSpec);
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        // ARGB_8888 uses 4 bytes per pixel, so 1080 x 1920 x 4 comes to about 8.3 MB for each
        // image.
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }
}
