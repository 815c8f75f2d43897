/*
 * Shows sign-in rankings as two pages in a NoScrollViewPager filled by MySignRankingAdapter, with
 * two radio buttons acting as tabs. The selected tab gets the checked arc background and the other
 * tab gets the plain one. The backgrounds are set both when a button is tapped and when the pager
 * reports a page change.
 */
package com.drabetec.app.activitys.sign;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.sign.MySignRankingAdapter;
import com.drabetec.app.views.NoScrollViewPager;

public class MySignRankingActivity extends BaseActivity {

    @BindView(R.id.btn_1)
    RadioButton btn_1;
    @BindView(R.id.btn_2)
    RadioButton btn_2;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_ranking;
    }

    @Override
    protected void initView() {
        MySignRankingAdapter adapter = new MySignRankingAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps the tab backgrounds in step with the pager whenever its page changes, including
        // changes made by setCurrentItem below.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 marks the left button as checked, and any other position marks the
                // right one.
                if (position == 0) {
                    btn_1.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_left_arc_check));
                    btn_2.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_right_arc));
                } else {
                    btn_1.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_left_arc));
                    btn_2.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_right_arc_check));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.title_iv_left,R.id.btn_1, R.id.btn_2,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.title_iv_left:
                finish();
                break;
            // Tapping a button turns the pager to its page and swaps the backgrounds.
            case R.id.btn_1:
                // The backgrounds are set here as well as in onPageSelected. The pager calls
                // onPageSelected only when the current item actually changes, so tapping the tab
                // that is already shown still gives the right look.
                viewPager.setCurrentItem(0);
                btn_1.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_left_arc_check));
                btn_2.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_right_arc));
                break;
            case R.id.btn_2:
                viewPager.setCurrentItem(1);
                btn_1.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_left_arc));
                btn_2.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_sign_right_arc_check));
                break;
        }
    }
}
