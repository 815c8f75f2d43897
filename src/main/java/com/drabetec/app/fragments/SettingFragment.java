/*
 * Shows the account and settings screen: it renders either the signed-in user or a login prompt,
 * shows the cache size, and sends each tapped row to another screen or action. User data reaches
 * setUserInfo by two paths. The first is the stored user each time the fragment is shown. The
 * second is every object posted on the RxBus topic USER_INFO, which initData subscribes to and
 * onDestroy releases. Clearing the cache goes through a confirmation dialog, then a background
 * task that rewrites the size label when it finishes.
 */
package com.drabetec.app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.AboutUsActivity;
import com.drabetec.app.activitys.FeedbackActivity;
import com.drabetec.app.activitys.MessagewebActivity;
import com.drabetec.app.activitys.MyShareActivity;
import com.drabetec.app.activitys.PersonalDataActivity;
import com.drabetec.app.activitys.ReceiverAddressListActivity;
import com.drabetec.app.activitys.SettingActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.activitys.sign.MyDailyAttendanceActivity;
import com.drabetec.app.entities.HomeArticleListData;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.fragments.base.BaseFragment;
import com.drabetec.app.iviews.HomeArticleListView;
import com.drabetec.app.utils.DataCleanManager;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.UpdateNotification;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.rxbus.RxBus;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.dialog.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The type Setting fragment.
 */
public class SettingFragment extends BaseFragment implements HomeArticleListView {


    /**
     * Holds the readable total cache size. It is written in initData and again after each clear,
     * and shows a loading text while a clear runs.
     */
    @BindView(R.id.tv_cache)
    TextView tv_cache;

    /**
     * setUserInfo always shows one of ll_login_y and ll_login_n and hides the other, so the header
     * is either the user block or the login prompt.
     */
    @BindView(R.id.ll_login_y)
    LinearLayout ll_login_y;
    @BindView(R.id.ll_login_n)
    LinearLayout ll_login_n;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.imv_account)
    ImageView imv_account;


    /**
     * Kept as a field so the confirm listener can dismiss this same instance when clicked, which
     * is after the assignment and show have finished.
     */
    public CustomDialog dialog;

    /**
     * Created in initView. Its Handler is handed to the version check, so initView must have run
     * before the version row can be tapped.
     */
    private UpdateNotification updateNotification;


    /**
     * The stream RxBus returned for USER_INFO, kept so onDestroy can hand the same reference back
     * to unregister.
     */
    private Observable<UserInfoData.DataBean> userInfoObservable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView() {
        updateNotification = new UpdateNotification(mActivity);
    }

    @Override
    public void initData() {
        try {
            // The cache size is read before the subscription is made. A failure here only prints
            // the trace, leaves the label as the layout set it, and still lets registerRxBus run.
            tv_cache.setText(DataCleanManager.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerRxBus();
    }


    /**
     * 注册Rxbus
     */
    private void registerRxBus() {
        //登录广播接受。返回用户信息
        userInfoObservable = RxBus.get().register("USER_INFO", UserInfoData.DataBean.class);
        // Each posted user object redraws the header. Errors go to the base errorAction, which
        // logs the message.
        userInfoObservable.subscribe(new Consumer<UserInfoData.DataBean>() {
            @Override
            public void accept(UserInfoData.DataBean userInfo) throws Exception {
                setUserInfo(userInfo);
            }
        }, errorAction);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerRxBus from initData and drops the USER_INFO subscription when the
        // fragment is destroyed.
        unregisterRxBus();
    }


    /**
     * 注销Rxbus
     */
    private void unregisterRxBus() {
        RxBus.get().unregister("USER_INFO", userInfoObservable);
    }


    @OnClick({R.id.rl_personal, R.id.ll_login_n, R.id.ll_im, R.id.ll_sign, R.id.ll_share, R.id.ll_feedback, R.id.ll_adress, R.id.ll_about_us, R.id.ll_version, R.id.ll_clear_cache, R.id.ll_setting, R.id.btn_yhxy, R.id.btn_yszc})
    public void onViewClicked(View view) {
        // The stored user is read again on every click, so a login or logout made elsewhere takes
        // effect without reloading the fragment. Null means no user is stored.
        UserInfoData.DataBean user = SharePreferenceHelperUtil.getUser();

        switch (view.getId()) {
            case R.id.rl_personal:   // 个人资料
                if (user != null) {
                    // Android 6.0 申请权限
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        int REQUEST_CODE_CONTACT = 101;
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // 验证是否许可权限
                        for (String str : permissions) {
                            // The runtime check only happens on API 23 and up. If storage write
                            // permission is missing, it is requested with code 101 and this click
                            // opens nothing.
                            if (mActivity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                                // 申请权限
                                mActivity.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                                return;
                            }
                        }
                    }
                    // Below Android 6.0 the permission is granted at install. isLogin returns true and
                    // starts LoginActivity itself when the stored token is empty, so a stored user
                    // with no token goes to login rather than personal data.
                    if (isLogin(mActivity))
                        return;
                    startActivity(PersonalDataActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.ll_login_n:  //登录
                startActivity(LoginActivity.class);
                break;
            case R.id.ll_im: //消息
                if (user != null) {
                    startActivity(MessagewebActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_sign:
                startActivity(MyDailyAttendanceActivity.class);
                break;
            case R.id.ll_feedback:
                startActivity(FeedbackActivity.class);
                break;

            case R.id.ll_adress:

                // The address list gets the extra flag set to 1. The shared intent field from
                // BaseFragment is reused here and for the two web pages below.
                intent = new Intent(mContext, ReceiverAddressListActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);

                break;

            case R.id.ll_about_us:  // 关于我们
                startActivity(AboutUsActivity.class);
                break;
            case R.id.ll_version: // 软件更新
                //设置时间为昨天时间，来保证通知栏可以显示
                long time = System.currentTimeMillis();
                Date d = new Date(time);
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                // Calendar.DATE rolls across month and year boundaries. On the first day of a
                // month, for example, the saved cancel time lands on the last day of the previous
                // month at the same clock time.
                c.add(Calendar.DATE, -1);
                SharePreferenceHelperUtil.saveUpdateCancelTime(c.getTimeInMillis());
                Handler handler = updateNotification.getHandler();

                //1表示点击更新
                ApiManager.versionUpdate(mActivity, 1, handler);
                break;
            case R.id.ll_share:
                startActivity(MyShareActivity.class);
                break;
            case R.id.ll_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_clear_cache://清除缓存
                // Confirming dismisses the dialog, then builds and runs a new ClearCacheTask. An
                // AsyncTask instance can execute only once, so each confirmation needs a fresh
                // one.
                dialog = new CustomDialog(
                        mActivity,
                        R.style.dialog_style,
                        R.layout.pub_custom_dialog,
                        "清空缓存",
                        "确认要清空缓存吗?",
                        R.color.main_color,
                        R.color.text_black,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                ClearCacheTask task = new ClearCacheTask();
                                task.execute();
                            }
                        });
                dialog.show();

                break;

            case R.id.btn_yhxy:
                // Opens the in-app web screen with a fixed url extra and a title extra. The
                // privacy row below works the same way.
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://agreement.example/agreement/terms");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;

            case R.id.btn_yszc:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "https://privacy.example/privacy_policy.htm");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;


        }
    }

    /**
     * @param context Activity or Fragment
     * @return QQ 是否可用
     */
    public static boolean isQQ(Context context) {

        // Scans every installed package for one fixed package name and returns true on the first
        // match. A null or empty list, or no match, gives false. The cost grows with the number of
        // installed packages.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pi = packageManager.getInstalledPackages(0);
        if (pi != null) {
            for (int i = 0; i < pi.size(); i++) {
                if (pi.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示文章列表数据的接口
     */
    @Override
    public void showHomeList(HomeArticleListData homeArticleListData) {

    }

    @Override
    public void getHomeListFailure() {

    }


    protected void onShow() {
        // super.onShow must run first so BaseFragment clears showAble. Without it, every later
        // resume would call onShow again.
        super.onShow();
        UserInfoData.DataBean user = SharePreferenceHelperUtil.getUser();
        //获取用户信息
        if (user != null) {
            // With a stored user, a fresh fetch is requested and the stored copy is drawn at once.
            // Without one, the logged-out layout is shown.
            ApiManager.getUserInfo(mActivity);
            setUserInfo(user);
        } else {
            setUserInfo(null);
        }
    }

    /**
     * 设置用户信息
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfoData.DataBean userInfo) {
        if (userInfo != null) {
            ll_login_n.setVisibility(View.GONE);
            ll_login_y.setVisibility(View.VISIBLE);
            tv_nickname.setText(userInfo.getUsername());
            // The nickname falls back to the username when it is null or empty. For example,
            // username u1 with nickname "" shows u1.
            if ("".equals(userInfo.getNickName()) || userInfo.getNickName() == null) {
                tv_nickname.setText(userInfo.getUsername());
            } else {
                tv_nickname.setText(userInfo.getNickName());
            }
            // A null or empty email shows a prompt to set a signature. Otherwise the email itself
            // fills the signature line.
            if ("".equals(userInfo.getEmail()) || userInfo.getEmail() == null) {
                tv_recommend.setText("请设置您的签名，让您与众不同");
            } else {
                tv_recommend.setText(userInfo.getEmail());
            }
            // Draws the avatar as a circle, passing along the same default image the logged-out
            // branch sets directly.
            ImageLoaderUtil.displayImageByCircle(userInfo.getHeadUrl(), imv_account, R.mipmap.me_bg_moren);
        } else {
            // Only visibility and the avatar change here. The nickname and signature texts keep
            // their last values inside the hidden block.
            ll_login_n.setVisibility(View.VISIBLE);
            ll_login_y.setVisibility(View.GONE);
            imv_account.setImageResource(R.mipmap.me_bg_moren);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground. The label
     * therefore shows loading before the clear and the recomputed size after it, while the
     * clearing itself runs off the UI thread.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            tv_cache.setText("loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            DataCleanManager.clearAllCache(mActivity);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                tv_cache.setText(DataCleanManager.getTotalCacheSize(mActivity));
            } catch (Exception e) {
                // If reading the size after a clear fails, a short toast is shown and the label
                // keeps its loading text.
                ToastUtil.toastShort("缓存计算出错");
                e.printStackTrace();
            }
        }

    }

}
