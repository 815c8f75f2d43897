/*
 * Abstract countdown timer driven by a Handler. start() turns the total duration into an absolute
 * stop time on the elapsedRealtime clock and posts a message; each handled message computes the
 * time left and either calls onTick and reschedules for the next interval, waits out a final
 * partial interval, or calls onFinish. For example, 10000 ms at a 1000 ms interval ticks about
 * every second with the remaining time; once less than 1000 ms remain no tick is sent, and
 * onFinish follows when the stop time is reached. start() and message handling lock on the same
 * instance.
 */
package com.drabetec.app.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 计时器
 */
public abstract class CountDownTimerUtil {
    /**
     * 倒计时结束
     */
    public abstract void onFinish();
    /**
     * @param millisUntilFinished 剩余时间
     */
    public abstract void onTick(long millisUntilFinished);
    /**
     * 总时长
     */
    private long mMillisInFuture;
    /**
     * 计时间隔
     */
    private long mCountdownInterval;
    /**
     * 计时结束时间
     */
    private long mStopTimeInFuture;
    /**
     * Checked only after an onTick, so a cancel() made from inside onTick stops the reschedule
     * that removeMessages could not catch, since that message is posted after cancel returns.
     */
    private boolean mCancelled = false;
    private static final int MSG = 1;

    /**
     * @param millisInFuture    定时器总时长
     * @param countDownInterval 每次计时间隔时长
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        //总时长
        this.mMillisInFuture = millisInFuture;
        //时间间隔
        this.mCountdownInterval = countDownInterval;
    }
    /**
     * @param countdownInterval 定时器时间间隔
     */
    public final void setCountdownInterval(long countdownInterval) {
        // The handler reads the interval on every message, so a change during a run takes effect
        // at the next reschedule.
        mCountdownInterval = countdownInterval;
    }
    /**
     * @param millisInFuture 定时器总时长
     */
    public final void setMillisInFuture(long millisInFuture) {
        // Only read by start(); a running countdown keeps the stop time already computed.
        mMillisInFuture = millisInFuture;
    }
    /**
     * 取消定时器
     */
    public final void cancel() {
        // Drops any pending tick; no onFinish is called for a cancelled countdown.
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }
    /**
     * 开启定时器
     */
    public final synchronized CountDownTimerUtil start() {
        // A zero or negative duration calls onFinish at once, synchronously on the caller's
        // thread, and posts no message.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            /** 定时器结束时间 */
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // The first message is sent without delay, so the first onTick reports close to the
            // full duration.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            //更改当前定时器状态
            mCancelled = false;
        }
        // Returning this lets construction and start be chained.
        return this;
    }

    /**
     * Created without a Looper argument during construction, so the handler binds to the
     * constructing thread's Looper and onTick and onFinish run on that thread; constructing on a
     * thread with no Looper fails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerUtil.this) {
                //定时器剩余时间
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    /** 倒计时结束 */
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // Less than one interval left: no tick, just one delayed message that lands at
                    // the stop time and reaches onFinish.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    //代表当前时间
                    long lastTickStart = SystemClock.elapsedRealtime();
                    //倒计时中
                    onTick(millisLeft);
                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;
                    if (!mCancelled) {
                        // Example with a 1000 ms interval where onTick took 2300 ms: delay starts
                        // at 1000 − 2300 = −1300, the loop adds 1000 twice to reach 700, so the
                        // next tick lines up with the interval grid instead of firing at once.
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
