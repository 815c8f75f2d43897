/*
 * Binds the home banner records to an MZBannerView and controls its autoplay. setBanner sets the
 * pages, marks that pages exist and starts turning. start resumes only after that, and stopTurning
 * pauses. Each banner page is an ImageView filled from the record's file URL.
 */
package com.drabetec.app.views.imageslide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.drabetec.app.R;
import com.drabetec.app.entities.NewHomeBannerData;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/**
 * Fills the home banner with the banner images and starts and pauses its turning; start does
 * nothing until a banner list has been set.
 */
public class ImageSlideView {
    /**
     * Set once by setBanner; start needs it, since starting a banner with no pages set is skipped.
     */
    private boolean hasPages;

    public ImageSlideView(Activity activity) {
    }

    public void setBanner(Activity activity, MZBannerView mzBannerView, List<NewHomeBannerData.DataBean.RecordsBean> list) {
        // The banner creates one holder per page through this creator.
        mzBannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        hasPages = true;
        mzBannerView.start();
    }

    public void start(MZBannerView mzBannerView) {
        if (hasPages) {
            mzBannerView.start();
        }
    }

    public void stopTurning(MZBannerView mzBannerView) {
        mzBannerView.pause();
    }

    private static class BannerViewHolder implements MZViewHolder<NewHomeBannerData.DataBean.RecordsBean> {
        private ImageView imageView;

        /**
         * Called before onBind; onBind loads into the ImageView kept here.
         */
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, NewHomeBannerData.DataBean.RecordsBean data) {
            // The URL is null when the record has no file entity; banner_1 is passed to the loader
            // along with it.
            String url = data.getSysFilesEntity() == null ? null : data.getSysFilesEntity().getUrl();
            ImageLoaderUtil.displayImageByglide(url, imageView, R.drawable.banner_1);
        }
    }
}
