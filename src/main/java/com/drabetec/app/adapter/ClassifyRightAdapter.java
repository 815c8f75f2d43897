/*
 * Binds acupoint rows grouped by meridian. Each row shows the cleaned name twice, the zhuzhi and
 * location text, and a thumbnail from thumbUrl; the item id picks a group label and a meridian
 * picture read from meridianDataList. Clicks on imv_commodity, imv_thumbnail and btn_ll are
 * registered, so the host receives them through the adapter's child-click listener. Header and
 * ll_top visibility depend on both the layout position and the id, and a final pass after the id
 * chain overrides what the chain set.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.drabetec.app.R;
import com.drabetec.app.entities.ClassifyRightData;
import com.drabetec.app.entities.MeridianData;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassifyRightAdapter extends BaseQuickAdapter<ClassifyRightData, BaseViewHolder> {

    private Activity activity;
    /**
     * Meridian images supplied by the caller and read by fixed index. Ids 1–12 read index id+1, so
     * id 5 reads index 6; id 13 reads index 1 and id 14 reads index 0. A row with id 12 therefore
     * needs at least 14 entries, or get throws IndexOutOfBoundsException.
     */
    List<MeridianData> meridianDataList;

    public ClassifyRightAdapter(Activity activity, List<MeridianData> meridianDataList) {
        super(R.layout.item_main_right);
        this.activity = activity;
        // The field holds the caller's list object itself, so later changes by the caller appear
        // on the next bind.
        this.meridianDataList = meridianDataList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyRightData bean) {
        // These ids are registered on every bind; the host tells which view was tapped from the
        // view handed to its child-click callback.
        baseViewHolder.addOnClickListener(R.id.imv_commodity);
        baseViewHolder.addOnClickListener(R.id.imv_thumbnail);
        baseViewHolder.addOnClickListener(R.id.btn_ll);
        // Same cleaning as the other acupoint adapters: ASCII letters are removed and 穴 is
        // appended, and the result goes to both tv_name and tv_title.
        String simple = bean.getName().replaceAll("[a-zA-Z]","");
        baseViewHolder.setText(R.id.tv_name, simple+"穴");
        baseViewHolder.setText(R.id.tv_title,simple+"穴");
        baseViewHolder.setText(R.id.tv_zhuzhi, "主治：" + bean.getZhuzhi());
        baseViewHolder.setText(R.id.tv_size, "位置：" + bean.getLocation());

        ImageView imageView = baseViewHolder.getView(R.id.imv_commodity);
        // The item's own thumbnail goes to imv_commodity, while imv_thumbnail below gets a
        // meridian picture chosen by id.
        ImageLoaderUtil.displayImageFitCenter(bean.getThumbUrl(), imageView, 0);
        ImageView imageThumbnail = baseViewHolder.getView(R.id.imv_thumbnail);
        // The group header is shown only on the first row and hidden on every other row.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setGone(R.id.tv_classify, true);
        } else {
            baseViewHolder.setGone(R.id.tv_classify, false);
        }
        // Only ids 13 and 14 have a synopsis, so it is cleared first for a recycled row.
        baseViewHolder.setText(R.id.tv_synopsis, "");
        // Ids 1–12 share one pattern: a meridian label, ll_top made visible, and the picture at
        // index id+1. Ids outside 1–15 change neither the label nor imv_thumbnail, so a recycled
        // row keeps the previous ones.
        if (bean.getId() == 1) {
            baseViewHolder.setText(R.id.tv_classify, "手太阴肺经");
            baseViewHolder.setGone(R.id.ll_top, true);
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(2).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 2) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "手阳明大肠经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(3).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 3) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "足阳明胃经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(4).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 4) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "足太阴脾经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(5).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 5) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "手少阴心经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(6).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 6) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "手太阳小肠经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(7).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 7) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "足太阳膀胱经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(8).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 8) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "足少阴肾经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(9).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 9) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "手厥阴心包经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(10).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 10) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "手少阳三焦经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(11).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 11) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "足少阳胆经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(12).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 12) {
            baseViewHolder.setGone(R.id.ll_top, true);
            baseViewHolder.setText(R.id.tv_classify, "足厥阴肝经");
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(13).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 13) {
            // Ids 13 and 14 are the only ones that also write a synopsis, and they read the first
            // two list entries.
            baseViewHolder.setText(R.id.tv_classify, "督脉");
            baseViewHolder.setText(R.id.tv_synopsis, "督脉立于脊椎中，监督气血来运行；五脏六腑督脉宫，对应区域弯曲痛。");
            baseViewHolder.setGone(R.id.ll_top, true);
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(1).getUrl(), imageThumbnail, 0);
        } else if (bean.getId() == 14) {
            baseViewHolder.setText(R.id.tv_classify, "任脉");
            baseViewHolder.setText(R.id.tv_synopsis, "任脉位于正前胸，心脏脾胃行不通；上连乳腺下子宫，万一不通变老翁。");
            baseViewHolder.setGone(R.id.ll_top, true);
            ImageLoaderUtil.displayImageFitCenter(meridianDataList.get(0).getUrl(), imageThumbnail, 0);
        }else if (bean.getId() == 15) {
            // Id 15 hides ll_top, and the final block skips this id, so the block stays hidden
            // even at position 0; no meridian picture is loaded for it.
            baseViewHolder.setGone(R.id.ll_top, false);
            baseViewHolder.setText(R.id.tv_classify, "经外奇穴");
        }
        // Runs after the chain, so for ids other than 15 it overrides the ll_top visibility set
        // above: shown on the first row, hidden elsewhere.
        if (bean.getId()!=15){
            if (baseViewHolder.getLayoutPosition() == 0) {
                baseViewHolder.setGone(R.id.ll_top, true);
            } else {
                baseViewHolder.setGone(R.id.ll_top, false);
            }
        }

    }
}
