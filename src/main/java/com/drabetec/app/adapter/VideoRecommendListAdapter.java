/*
 * Binds the same video record type as VideoListAdapter, but into
 * R.layout.item_home_video_recommend_list, so the two lists share their data type and differ only
 * in row layout; each row gets a rounded thumbnail and the title.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.drabetec.app.R;
import com.drabetec.app.entities.NewHomeVideoData;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoRecommendListAdapter extends BaseQuickAdapter<NewHomeVideoData.DataBean.RecordsBean, BaseViewHolder> {
    Activity activity;
    public VideoRecommendListAdapter(Activity activity) {
        super(R.layout.item_home_video_recommend_list);
        this.activity=activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewHomeVideoData.DataBean.RecordsBean item) {
        ImageView imageView= helper.getView(R.id.imv_pic);
        // As in the other video list, a record whose getThumSysFilesEntity() is null makes this
        // line throw a NullPointerException.
        ImageLoaderUtil.displayImageByRound(item.getThumSysFilesEntity().getUrl(),imageView,0,5);
        helper.setText(R.id.tv_name,item.getTitle());
    }
}
