/*
 * Hosts four pages in a pager driven by a bottom bar, and runs a repeating task that checks for
 * updates and shows a home warning dialog. The task first runs one second after initData, then
 * reposts itself every five hours on the activity's handler until onDestroy removes it. The back
 * key is intercepted so that two presses within two seconds end the process.
 */
package com.drabetec.app.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.FragmentViewPagerAdapter;
import com.drabetec.app.entities.PopupWindows;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.fragments.AcupointFragment;
import com.drabetec.app.fragments.DiseaseFragment;
import com.drabetec.app.fragments.HomeFragment;
import com.drabetec.app.fragments.SettingFragment;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.UpdateNotification;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.BottomBar;
import com.drabetec.app.views.NoScrollViewPager;
import com.drabetec.app.views.dialog.CustomDialogHomeWarn;

public class MainActivity extends BaseActivity {

    NoScrollViewPager viewPager;
    BottomBar bottomBar;
    private UpdateNotification updateNotification;
    private PopupWindows popupWindows;
    /**
     * Created when the activity is constructed on the main thread, so the repeating runnable runs
     * there and can show dialogs.
     */
    Handler handler=new Handler();
    Runnable runnable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);

        // Pages are indexed in the order they are added below.
        FragmentViewPagerAdapter fragmentTabsPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager());

        fragmentTabsPagerAdapter.add(new HomeFragment());
        fragmentTabsPagerAdapter.add(new AcupointFragment());
        fragmentTabsPagerAdapter.add(new DiseaseFragment());
        fragmentTabsPagerAdapter.add(new SettingFragment());

        viewPager.setAdapter(fragmentTabsPagerAdapter);
        // With four pages, a limit of 3 keeps every page alive while switching tabs, so none is
        // rebuilt.
        viewPager.setOffscreenPageLimit(3);
        bottomBar.setViewPager(viewPager);

        popupWindows=new PopupWindows();
        popupWindows.setRecipientsare("2;3");
        popupWindows.setDescribe("组队免费领");
        popupWindows.setTitle("组队免费领");
        popupWindows.setType(2);
        popupWindows.setTargettype(9);
        popupWindows.setTargeturl("www.baidu.com");

    }

    @Override
    protected void initData() {

        updateNotification = new UpdateNotification(mActivity);
        // 每5小时检查一次更新并弹出提示
        runnable = new Runnable() {
            @Override
            public void run() {
                ApiManager.versionUpdate(mActivity, 2, updateNotification.getHandler());
                showWarnDialog();
                // 5*60*60*1000 is 18,000,000 ms, which is five hours; reposting this same runnable
                // makes it repeat until it is removed.
                handler.postDelayed(this, 5*60*60 * 1000);
            }
        };
        // The first run waits only one second.
        handler.postDelayed(runnable,1000);

    }
    private long exitSystemTime = 0;
    @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at time t shows the toast and stores t. A second press at
            // t+1500 ms exits, while one at t+2500 ms shows the toast again and restarts the
            // two-second window.
            if (System.currentTimeMillis() - exitSystemTime > 2000) {
                ToastUtil.toastShort("再按一次返回键退出应用");
                exitSystemTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finishing, not just this screen.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops the five-hour cycle so it cannot fire after the
        // activity is gone.
        handler.removeCallbacks(runnable);
    }

    private CustomDialogHomeWarn customDialogHomeWarn;
    private void showWarnDialog() {
        // The dialog is built once and reused; the isShowing check keeps a repeated run from
        // showing it again while it is still open.
        if (null == customDialogHomeWarn) {
            customDialogHomeWarn = new CustomDialogHomeWarn(mActivity, R.style.dialog_style_transparent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialogHomeWarn.dismiss();
                    // The click opens ShareActivity only when isLogin reports false. It passes
                    // giftType "2" when the stored user has a non-empty pid, and "1" otherwise.
                    if (!isLogin(mActivity)) {
                        UserInfoData.DataBean user = SharePreferenceHelperUtil.getUser();
                        Bundle bundle = new Bundle();
                        if(!"".equals(user.getPid())&&user.getPid()!=null){
                            bundle.putString("giftType","2");
                        }else{
                            bundle.putString("giftType","1");
                        }
                        ((BaseActivity) mActivity).startActivity(ShareActivity.class,bundle);
                    }
                }
            });
        }
        if(!customDialogHomeWarn.isShowing()){
            customDialogHomeWarn.show();
        }
    }
}
