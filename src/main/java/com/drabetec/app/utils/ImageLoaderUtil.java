/*
 * Static helpers that start Glide loads into views, each building a fresh RequestOptions, choosing
 * a crop or fit and a placeholder, then calling load, apply and into. Every request goes through
 * Glide.with on the MyApplication instance, so loads follow the application's lifecycle rather
 * than a screen's. setUrlDrawable differs from the rest: it loads into a SimpleTarget and places
 * the result as the top compound drawable of a TextView.
 */
package com.drabetec.app.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetec.app.app.MyApplication;
import com.drabetec.app.utils.glide.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载工具类（基于Glide）
 */
public class ImageLoaderUtil {

    /**
     * 设置缓存圆角图片
     * @param roundPixels 圆角角度
     */
    public static void displayImageByRound(String url, ImageView image, int defualtImage, int roundPixels) {
        RequestOptions options = new RequestOptions();
        // The placeholder is the drawable the view shows at call time, so the old picture stays
        // visible until the new one arrives, and dontAnimate drops the crossfade that would
        // otherwise play over it.
        options.circleCrop().placeholder(image.getDrawable()).dontAnimate().skipMemoryCache(false)
                .transform(new GlideRoundTransform(MyApplication.getInstance(),roundPixels));
        Glide.with(MyApplication.getInstance()).load(url).apply(options)
             .into(image);
    }
    /**
     * Same options as the URL overload, but the source is a resource id.
     */
    public static void displayImageByRound(int resId, ImageView image, int defualtImage, int roundPixels) {
        RequestOptions options = new RequestOptions();
        options.circleCrop().placeholder(image.getDrawable()).dontAnimate().skipMemoryCache(false)
                .transform(new GlideRoundTransform(MyApplication.getInstance(),roundPixels));
        Glide.with(MyApplication.getInstance()).load(resId).apply(options)
             .into(image);
    }
    /**
     * 设置缓存圆形裁剪
     * @param imageView
     * @param defaultImage
     */
    public static void displayImageByCircle(String url,ImageView imageView,int defaultImage){
        RequestOptions options = new RequestOptions();
        options.circleCrop().placeholder(defaultImage);
        Glide.with(MyApplication.getInstance()).load(url).apply(options)
                .into(imageView);
    }

    /**
     * 设置适应大小
     */
    public static void displayImageFitCenter(String url,ImageView imageView, int emptyImageResId){
        RequestOptions options = new RequestOptions();
        // fitCenter scales the image to lie wholly inside the view while keeping its aspect ratio.
        options.fitCenter().placeholder(emptyImageResId);
        Glide.with(MyApplication.getInstance()).load(url).apply(options)
                .into(imageView);
    }
    /**
     * 设置适应大小
     */
    public static void displayImageFitCenter(int resId, ImageView image,int emptyImageResId) {
        RequestOptions options = new RequestOptions();
        options.fitCenter().placeholder(emptyImageResId);
        Glide.with(MyApplication.getInstance()).load(resId).apply(options)
                .into(image);
    }
    /**
     * Builds the same request as the String overload of displayImageFitCenter.
     */
    public static void displayImageByglide(String uri, ImageView imageView,int emptyImageResId) {
        RequestOptions options = new RequestOptions();
        options.fitCenter().placeholder(emptyImageResId);
        Glide.with(MyApplication.getInstance()).load(uri).apply(options)
                .into(imageView);
    }
    public static void setUrlDrawable(final TextView textView, String url,final int size){
        RequestOptions options = new RequestOptions();
        options.fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        // A SimpleTarget has no view to measure, so Glide delivers the image at its original size;
        // the bounds set below decide the displayed size.
        Glide.with(MyApplication.getInstance()).load(url).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // setCompoundDrawables draws a drawable only within its bounds, so this makes a
                // square of size by size pixels; a drawable's bounds start empty, and without this
                // call the image would not appear.
                resource.setBounds(0,0,size,size);
                textView.setCompoundDrawables(null,resource,null,null);
            }
        });
    }
}
