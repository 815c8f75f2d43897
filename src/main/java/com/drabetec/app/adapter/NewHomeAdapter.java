/*
 * Fills home-feed article rows for a RecyclerView through BaseQuickAdapter, which inflates
 * R.layout.item_home for each row and calls convert with that row's record; the constructor passes
 * no list, so rows come from data set on the adapter later.
 */
package com.drabetec.app.adapter;

import android.widget.ImageView;

import com.drabetec.app.R;
import com.drabetec.app.entities.NewHomeArticleData;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewHomeAdapter extends BaseQuickAdapter<NewHomeArticleData.DataBean.RecordsBean, BaseViewHolder> {

    public NewHomeAdapter() {
        super(R.layout.item_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeArticleData.DataBean.RecordsBean item) {
        ImageView imv = helper.getView(R.id.imv_commodity);
        // getSysFilesEntity() must be non-null for every record, or binding throws a
        // NullPointerException.
        ImageLoaderUtil.displayImageByglide(item.getSysFilesEntity().getUrl(),imv,R.drawable.banner_1);
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_className,item.getClassName());
        helper.setText(R.id.tv_time,item.getCreateTime());
        // The view count is concatenated with a fixed suffix, so a pageview of 12 shows as 12人阅读.
        helper.setText(R.id.tv_seeNum,item.getPageview()+"人阅读");
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }
}
