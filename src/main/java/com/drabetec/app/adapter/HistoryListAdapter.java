/*
 * Binds each history string to a recycled or newly inflated row and tags the row's text and delete
 * icon with the row position. Both views forward their clicks through the adapter to a single
 * InnerItemOnclickListener, which tells the two apart by the view's id and reads the tag for the
 * position.
 */
package com.drabetec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetec.app.R;

import java.util.List;

/**
 * Search history rows. The text and the delete icon carry the row position as their tag and
 * report clicks to the InnerItemOnclickListener.
 */
public class HistoryListAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * Held by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    private final List<String> list;
    private InnerItemOnclickListener listener;

    public HistoryListAdapter(Context context, List<String> list) {
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.item_tv_name);
        ImageView imvClose = convertView.findViewById(R.id.imv_close);
        tvName.setText(list.get(position));
        // Tags are set on every bind, because a recycled row would otherwise keep the position of
        // its earlier use.
        tvName.setTag(position);
        imvClose.setTag(position);
        tvName.setOnClickListener(this);
        imvClose.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped.
        if (listener != null) {
            listener.itemClick(v);
        }
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.listener = listener;
    }

    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }
}
