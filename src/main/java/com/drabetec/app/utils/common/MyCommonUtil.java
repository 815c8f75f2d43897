/*
 * Small Android helpers used across screens: opening the dialer, checking text fields for blank
 * input, copying to the clipboard, playing a short sound, coloring part of a string and logging
 * out. logout uses getCurrentActivity to skip its work when the login screen is already on top. It
 * clears the saved token, user and login data, including the token that ApiBase's token client
 * reads.
 */
package com.drabetec.app.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.app.MyApplication;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;

public class MyCommonUtil {
    //拨打电话（跳转到拨号界面）
    public static void toCall(final Context context, String telnum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. NEW_TASK lets a context that is not an activity start it.
        Uri uri = Uri.parse("tel:" + telnum);
        Intent ic = new Intent(Intent.ACTION_DIAL, uri);
        ic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ic);

    }

    //点击控件后跳转到拨号界面，用户手动点击拨打
    public static void toCall(final Context context, View tv, final String telnum) {
        // The number is captured now, and the dialer opens on each click. This replaces any
        // earlier click listener on the view.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + telnum);
                Intent ic = new Intent(Intent.ACTION_DIAL, uri);
                ic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ic);
            }
        });
    }

    /**
     * Whitespace is trimmed first, so a field holding only spaces counts as empty.
     */
    public static boolean isEmpty(EditText et) {
        return TextUtils.isEmpty(et.getText().toString().trim());
    }

    public static boolean isEmpty(TextView et) {
        return TextUtils.isEmpty(et.getText().toString().trim());
    }

    /**
     * This overload shows a fixed toast. The one-argument overload uses the application context
     * and shows nothing, and the three-argument overload shows the caller's tip.
     */
    public static void onClickCopy(Context context, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(msg);
        ToastUtil.toastShort("复制成功，赶快去粘贴吧！");
    }
    public static void onClickCopy(String msg) {
        ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(msg);
    }

    public static void onClickCopy(Context context, String msg, String tip) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(msg);
        ToastUtil.toastShort(tip);
    }

    // 播放语音提示
    public static void playAudio(Context context, int rawId) {
        // A new pool is built on each call, with up to 10 streams on the system stream.
        SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // load is asynchronous: play the sample it returns once that sample has loaded.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the sample loaded. It then plays at full left and right volume,
                // priority 0, with no loop, at normal rate.
                if (status == 0)
                    pool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
        soundPool.load(context, rawId, 1);
    }


    //对字符串中指定区间的文字设置颜色
    public static SpannableString changeStringColor(String str, int color, int start, int end) {
        //需要更改字体颜色的文字内容
        SpannableString spannableString = new SpannableString(str);
        //设置改变颜色的文字区间
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // start and end index into str, with end exclusive. INCLUSIVE_INCLUSIVE makes text
        // inserted later at either edge take the color too. For "Total 100" with start 6 and end
        // 9, only "100" is colored.
        return spannableString;
    }

    public static void logout(Activity mActivity) {

        // Nothing happens when LoginActivity is already on top, so repeated logout calls do not
        // stack login screens.
        if (!getCurrentActivity(mActivity).equals(LoginActivity.class.getName())) {
            // MainActivity is started before LoginActivity, so the login screen ends up on top
            // with the main screen beneath it.
            Intent mainIntent = new Intent(mActivity.getApplicationContext(), MainActivity.class);
            mActivity.startActivity(mainIntent);

            Intent ic = new Intent(mActivity.getApplicationContext(), LoginActivity.class);
            ic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(ic);
            //清空token和user，登录信息
            SharePreferenceHelperUtil.saveToken("");
            SharePreferenceHelperUtil.saveUser("");
            SharePreferenceHelperUtil.saveLoginInfo("");

        }

    }

    public static String getCurrentActivity(Activity mActivity) {
        ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top activity of the first running task. The call expects the list to be
        // non-empty.
        ActivityManager.RunningTaskInfo cinfo = manager.getRunningTasks(1).get(0);
        ComponentName component = cinfo.topActivity;
        LogUtil.e("current activity is ", component.getClassName());
        return component.getClassName();
    }

}
