/*
 * Feeds a two-page pager with ranking fragments. On its first call getItem creates both
 * MySignRankingFragment instances and keeps them in fields. It returns the first for page 0 and
 * the second for any other position, so later requests for a page, even after the pager drops its
 * state, get back the same instance.
 */
package com.drabetec.app.adapter.sign;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drabetec.app.fragments.MySignRankingFragment;

public class MySignRankingAdapter extends FragmentStatePagerAdapter {
    private MySignRankingFragment forRecordFragment;
    private MySignRankingFragment indianaRecordFragment;

    public MySignRankingAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        if (forRecordFragment == null) {
            forRecordFragment = new MySignRankingFragment();
        }
        if (indianaRecordFragment == null) {
            indianaRecordFragment = new MySignRankingFragment();
        }

        return position == 0 ? forRecordFragment : indianaRecordFragment;
    }
    @Override
    public int getCount() {
        // The count is fixed at 2, matching the two cached fragments.
        return 2;
    }
}
