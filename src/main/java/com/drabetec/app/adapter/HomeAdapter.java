/*
 * Binds home-page article records: a cover image loaded from the record's file entity URL, plus
 * the title, the class name and the creation time as text.
 */
package com.drabetec.app.adapter;

import android.widget.ImageView;

import com.drabetec.app.R;
import com.drabetec.app.entities.NewHomeArticleData;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeAdapter extends BaseQuickAdapter<NewHomeArticleData.DataBean.RecordsBean, BaseViewHolder> {

    public HomeAdapter() {
        super(R.layout.item_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHomeArticleData.DataBean.RecordsBean item) {
        ImageView imageView = helper.getView(R.id.imv_commodity);
        // getSysFilesEntity() must return non-null, or the bind throws NullPointerException before
        // any text is set.
        ImageLoaderUtil.displayImageByglide(item.getSysFilesEntity().getUrl(),imageView,R.drawable.banner_1);
        helper.setText(R.id.tv_title,item.getTitle());

        //分类版块
        helper.setText(R.id.tv_className,item.getClassName());
        helper.setText(R.id.tv_time,item.getCreateTime());
    }

    /**
     * Only delegates to the superclass and adds no behaviour.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
