/*
 * Supplies its layout to BaseFragment and, in initData, fills the bound RecyclerView with ten
 * empty-string rows. It loads no data.
 */
package com.drabetec.app.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.adapter.sign.MySignRankingListAdapter;
import com.drabetec.app.fragments.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One ranking page of MySignRankingActivity; static rows like the rest of the sign pages.
 */
public class MySignRankingFragment extends BaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_sign_ranking;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        MySignRankingListAdapter adapter = new MySignRankingListAdapter(mActivity);
        // A RecyclerView without a layout manager lays out no rows, so this must be set before the
        // rows can appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // nCopies gives an immutable list, so copying it into an ArrayList hands the adapter a
        // list that can be changed.
        adapter.setNewData(new ArrayList<>(Collections.nCopies(10, "")));
    }
}
