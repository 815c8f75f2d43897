/*
 * Runs a fixed start-up order for each screen: set the layout from getLayoutId, bind views with
 * ButterKnife, store this as activity and context, then call initView and initData. Subclasses
 * rely on that order: views exist in initView, and whatever initView reads is ready for initData.
 * Also shared are a Gson instance, an Rx error logger, a lazily built loading dialog that any
 * thread may show or hide, and an empty-state view for lists.
 */
package com.drabetec.app.activitys.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetec.app.R;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.dialog.CustomDialog;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

/**
 * Base activity, the twin of BaseFragment: layout, ButterKnife binding, then initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Both this and mContext point to the activity itself, set before initView, so subclasses and
     * their anonymous listeners can use them in initView and later.
     */
    public Activity mActivity;
    public Context mContext;
    public Gson gson = new Gson();
    /**
     * Scratch Intent shared by subclasses, e.g. SearchByNameActivity reuses it for each item
     * click.
     */
    public Intent intent;
    public CustomDialog dialog;
    /**
     * Created on first showMyDialog and reused afterwards.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mActivity = this;
        mContext = this;
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Rx error handler that logs the throwable's message under the concrete subclass's simple
     * name.
     */
    protected Consumer<Throwable> errorAction = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            LogUtil.e(BaseActivity.this.getClass().getSimpleName(), throwable.getMessage());
        }
    };

    /**
     * Starts LoginActivity and returns true when no token is stored.
     */
    public static boolean isLogin(final Activity activity) {
        // A null token and an empty one both count as not logged in.
        if (TextUtils.isEmpty(SharePreferenceHelperUtil.getToken())) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * The Bundle is added as extras on the new Intent.
     */
    public void startActivity(Class<?> clazz, Bundle data) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Loading dialog, e.g. during an upload; callable from any thread.
     */
    public void showMyDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips showing on an activity that is finishing, whose window may already be
                // going away.
                if (isFinishing()) {
                    return;
                }
                // Built once; later calls only show it again.
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    loadingDialog.setMessage("加载中...");
                    loadingDialog.setCancelable(false);
                }
                loadingDialog.show();
            }
        });
    }

    /**
     * Posted through runOnUiThread like showMyDialog, so from a background thread a show followed
     * by a dismiss runs in that order; calling it with no dialog, or one already hidden, does
     * nothing.
     */
    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a centered column with the image above the text, filling its parent, for use as an
     * adapter's empty view.
     */
    public View getNoDataView(int resId, String showStringResd) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageDrawable(getResources().getDrawable(resId));
        TextView textView = new TextView(mActivity);
        textView.setText(showStringResd);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.text_grey));
        // The float overload takes sp units.
        textView.setTextSize(16);
        textView.setPadding(0, 10, 0, 0);
        layout.addView(imageView);
        layout.addView(textView);
        return layout;
    }
}
