/*
 * Rounds a bitmap's corners for Glide by painting the source through a clamped BitmapShader into a
 * rounded rectangle on a new bitmap from the pool. The disk cache key, equals and hashCode all
 * derive from ID plus radius, so Glide treats two instances with the same radius as the same
 * transformation.
 */
package com.drabetec.app.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of a bitmap by the given radius in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Fixed prefix of the cache key; changing it makes earlier disk cache entries for this
     * transformation unreachable.
     */
    private static final String ID = "com.drabetec.app.utils.glide.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result takes the source's own size, not outWidth and outHeight; ARGB_8888 keeps an
        // alpha channel, so the cut-off corners come out transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Only pixels inside the round rect are painted; for radius 12 each corner loses a quarter
        // circle of 12 px.
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Bytes of, for example, ID followed by "12" for radius 12, so each radius gets its own
        // cache entries.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
