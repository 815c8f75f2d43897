package com.drabetec.app.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页
 */
public class StartActivity extends BaseActivity {

    @BindView(R.id.tv_second)
    TextView tvSecond;
    TimerTask task;

    private String id;
    private String token;
    private String code;

    /**
     * The AsyncTask only hops back to the main thread; doInBackground does no work, so
     * onPostExecute starts the countdown right away.
     */
    class CountDownTask extends AsyncTask<Integer, Integer, Integer> {
        private int time = 3;
        private Timer timer = new Timer();

        @Override
        protected Integer doInBackground(Integer... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isFinishing()) return;   // the label was tapped before the countdown began
            //每秒倒计时一次，结束后进入首页
            task = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // With time starting at 3 the label shows 3, 2 and 1 over the first
                            // three seconds; the fourth tick, at about 3 seconds, opens the main
                            // screen.
                            if (time <= 0) {
                                toMainActivity();
                            } else {
                                tvSecond.setText(time + "秒");
                            }
                            // Keeps decrementing after navigation, so time goes negative; a tick
                            // already queued on the UI thread when the task is cancelled finds the
                            // screen finishing, and toMainActivity returns at once.
                            --time;
                        }
                    });
                }
            };
            timer.schedule(task, 0, 1000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        new CountDownTask().execute();
        id = getIntent().getStringExtra("id");

        token = SharePreferenceHelperUtil.getToken();
        code = getIntent().getStringExtra("code");
        LogUtil.d("id======", id);
        LogUtil.d("code==========", code);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_second:
                toMainActivity();
                break;

            default:
                break;
        }
    }


    public void toMainActivity() {
        if (isFinishing()) return;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        // Cancels only this TimerTask; the Timer thread itself is not cancelled here. task is set
        // in onPostExecute, so it is still null after a tap before that point.
        if (task != null) task.cancel();
    }
}
