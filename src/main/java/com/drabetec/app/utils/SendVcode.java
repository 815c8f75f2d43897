/*
 * An AsyncTask whose background step only returns 1; its onPostExecute, on the UI thread, shows a
 * toast, disables the TextView and starts a one-second Timer countdown that updates the text and
 * re-enables the view when the count reaches zero.
 */
package com.drabetec.app.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送验证码
 *
 */
public class SendVcode extends AsyncTask<Integer, Integer, Integer> {

    private int time=60;
    private TextView textView;
    private Activity mActivity;
    private Timer timer = new Timer();
    TimerTask task;
    public SendVcode(Activity activity, TextView textView) {
        this.mActivity = activity;
        this.textView = textView;
    }


    @Override
    protected Integer doInBackground(Integer... integers) {

        return 1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        ToastUtil.toastShort("我们已发送一条验证短信到您的手机,请注意查收");

        //设置后验证按钮不让点击
        textView.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so every read and write of time
                // and each view change is posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: ticks at 0 s through 59 s show 60 down to 1; the tick at 60 s
                        // finds time at 0, restores the button and cancels the Timer.
                        if(time <=0){
                            textView.setEnabled(true);
                            textView.setText("发送验证码");
                            timer.cancel();
                        }else{
                            textView.setText(time+"秒后重试");
                        }
                        time--;
                    }
                });

            }
        };
        time = 60;
        // The first tick runs at once, then one tick per second; the last tick cancels the Timer,
        // which ends its thread.
        timer.schedule(task,0,1000);
    }

}
