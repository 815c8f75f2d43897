/*
 * Lists video records as rows showing a rounded thumbnail and a title. putInitData must come
 * before the first getView, which inflates rows with the stored inflater; putData swaps in a new
 * list by reference and does not refresh the view itself.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetec.app.R;
import com.drabetec.app.entities.NewHomeVideoData;
import com.drabetec.app.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's one-row video grid: thumbnail and title per video, bound like VideoListAdapter.
 */
public class HomeVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NewHomeVideoData.DataBean.RecordsBean> list = new ArrayList<>();

    /**
     * Only the inflater is kept; getView needs it to build new rows.
     */
    public void putInitData(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
    }

    /**
     * Replaces the list reference; the caller must call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void putData(List<NewHomeVideoData.DataBean.RecordsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_video_list, parent, false);
        }
        NewHomeVideoData.DataBean.RecordsBean item = list.get(position);
        ImageView imageView = convertView.findViewById(R.id.imv_pic);
        // The thumbnail URL comes from the record's thumSysFilesEntity, not from its video entity.
        ImageLoaderUtil.displayImageByRound(item.getThumSysFilesEntity().getUrl(), imageView, 0, 5);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getTitle());
        return convertView;
    }
}
