/*
 * Shows the activity_main layout with a pager holding four fragments, and links that pager to a
 * bottom bar. The pager and its pages are built in initView.
 */
package com.drabetec.app.activitys;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.FragmentViewPagerAdapter;
import com.drabetec.app.fragments.AcupointFragment;
import com.drabetec.app.fragments.DiseaseFragment;
import com.drabetec.app.fragments.HomeFragment;
import com.drabetec.app.fragments.SettingFragment;
import com.drabetec.app.views.BottomBar;
import com.drabetec.app.views.NoScrollViewPager;

public class OldMainActivity extends BaseActivity {


    NoScrollViewPager viewPager;


    BottomBar bottomBar;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    protected void registerRxBus() {

    }

    protected void unregisterRxBus() {

    }


    @Override
    protected void initView() {

        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());

        // The order of these add calls sets each page's index, from Home at 0 to Setting at 3.
        adapter.add(new HomeFragment());
        adapter.add(new AcupointFragment());
        adapter.add(new DiseaseFragment());
        adapter.add(new SettingFragment());

        viewPager.setAdapter(adapter);
        // Asks the pager to keep two pages on each side of the current one, so from page 1 all
        // four pages stay built.
        viewPager.setOffscreenPageLimit(2);

        // Linked after the adapter is set, so the pager already holds its four pages when the bar
        // receives it.
        bottomBar.setViewPager(viewPager);


    }

    @Override
    protected void initData() {

    }
}
