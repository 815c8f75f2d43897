/*
 * Binds home video records to rows of R.layout.item_home_video_list, loading each thumbnail
 * through ImageLoaderUtil.displayImageByRound and showing the title in the row.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.drabetec.app.R;
import com.drabetec.app.entities.NewHomeVideoData;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoListAdapter extends BaseQuickAdapter<NewHomeVideoData.DataBean.RecordsBean, BaseViewHolder> {
    Activity activity;
    public VideoListAdapter(Activity activity) {
        super(R.layout.item_home_video_list);
        this.activity=activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewHomeVideoData.DataBean.RecordsBean item) {
        ImageView imageView= helper.getView(R.id.imv_pic);

        // getThumSysFilesEntity() must be non-null for every record, or binding throws a
        // NullPointerException.
        ImageLoaderUtil.displayImageByRound(item.getThumSysFilesEntity().getUrl(),imageView,0,5);
        helper.setText(R.id.tv_name,item.getTitle());
    }
}
