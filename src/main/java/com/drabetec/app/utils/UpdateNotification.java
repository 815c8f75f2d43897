/*
 * Runs the in-app update flow on a Handler: a VERSION_RESULT message carrying an
 * AppVersion.DataBean shows a version dialog, and confirming it checks storage permission, posts a
 * progress notification and starts VersionUtil.updateVersion with this same handler. The download
 * thread then posts VERSION_DOWN progress, VERSION_DOWNED or VERSION_DOWN_FAIL back, which update
 * the notification, install the APK and finish the Activity, or report the error. The isDownLoad
 * flag and the single reused dialog are the state shared between these messages. setUpNotification
 * must run before any progress message arrives, because progress handling reads mNotification.
 */
package com.drabetec.app.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.drabetec.app.R;
import com.drabetec.app.app.APPConfig;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.dialog.CustomDialogVersion;
import com.drabetec.app.utils.api.ApiBase;

import java.io.File;

/**
 * 版本更新提示与下载进度通知栏
 *
 */
public class UpdateNotification {

    private Notification mNotification;
    public NotificationManager mNotificationManager;
    public Activity mActivity;
    /**
     * Progress and completed notifications share this ID, so each notify replaces the previous one
     * and cancel removes whichever is showing.
     */
    private final static int NOTIFY_ID = 0;
    private CustomDialogVersion dialog;
    private File saveFileName, savePath;
    /**
     * Set after the first confirm click and cleared on VERSION_DOWNED or VERSION_DOWN_FAIL; while
     * true, new results and further clicks only show a toast.
     */
    private boolean isDownLoad = false;
    private static final String CHANNEL_ID = "channel_01";
    //请求状态码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public UpdateNotification(Activity activity) {
        this.mActivity = activity;
    }


    public Handler getHandler() {
        return handler;
    }

    /**
     * 设置通知栏
     */
    public void setUpNotification() {
        mNotificationManager = (NotificationManager) mActivity.getApplicationContext().getSystemService(Context
                .NOTIFICATION_SERVICE);

        // From API 26 a notification needs a channel, which initNotification creates; older
        // versions use the deprecated Notification constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            initNotification();
        else {
            CharSequence tickerText = "开始下载";
            int icon = R.mipmap.logo_144;
            long when = System.currentTimeMillis();
            mNotification = new Notification(icon, tickerText, when);
            mNotification.flags = Notification.FLAG_ONGOING_EVENT;
            //设置较长的view
            RemoteViews contentView = new RemoteViews(mActivity.getPackageName(), R.layout
                    .pub_download_notification_layout);

            contentView.setTextViewText(R.id.name, APPConfig.APP_NAME + ".apk 正在下载...");
            //设置置顶view
            mNotification.contentView = contentView;
            mNotificationManager.notify(NOTIFY_ID, mNotification);
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    public void initNotification() {
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT);
        // 开启指示灯
        mChannel.enableLights(true);
        // 设置提醒的颜色
        mChannel.setLightColor(Color.GREEN);
        // 在桌面icon右上角展示小红点
        mChannel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(mChannel);

        /**
         * 创建一个新的Notification
         */
        Notification.Builder builder = new Notification.Builder(mActivity.getApplicationContext(), CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.logo_144)
                /*设置内容*/
                .setContentText("正在下载新版本，请稍后...")
                // 自动取消
                .setAutoCancel(true);

        /*获取Notification*/
        mNotification = builder.build();


        // The custom layout holds tv_progress and progressbar, which the VERSION_DOWN case updates
        // in place on this same RemoteViews.
        RemoteViews contentView = new RemoteViews(mActivity.getPackageName(), R.layout.pub_download_notification_layout);
        contentView.setTextViewText(R.id.name, APPConfig.APP_NAME + ".apk 正在下载...");
        //设置置顶view
        mNotification.contentView = contentView;

        //创建跳转Intent
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(mActivity, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        // OR-ed in so the auto-cancel flag set by the builder is kept alongside the ongoing flag.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * Created with the no-argument constructor, the handler is bound to the Looper of the thread
     * that constructs this object, so an UpdateNotification must be built on a thread with a
     * Looper, normally the main thread, for its handler to touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VersionUtil.VERSION_RESULT:
                    // arg1 of 0 with a non-zero arg2 leads to the dialog; arg1 of 0 with arg2 of 0
                    // does nothing; any other arg1 shows msg.obj as a toast.
                    int what = msg.arg1;
                    int status = msg.arg2;
                    if (what == 0) {
                        if (status != 0) {

                            if (!isDownLoad) {
                                final AppVersion.DataBean mVersion = (AppVersion.DataBean) msg.obj;
                                Long lastCancelTime = SharePreferenceHelperUtil.getUpdateCancelTime();
                                // If the difference between the last cancel time and now, as
                                // TimeUtil measures it, is below 1, the prompt is skipped, so
                                // tapping Cancel silences it for that period.
                                int time = (int) TimeUtil.dateDifferentBylong(lastCancelTime, System.currentTimeMillis());
                                if (time < 1) {
                                    LogUtil.e("time no enough");
                                    return;
                                }
                                // The dialog is built once; later results only reshow it, so its
                                // text and the version it downloads stay those of the first
                                // message.
                                if (dialog == null) {
                                    String temp = mVersion.getVersionContent().replace("\\n", "\n");
                                    // parseInt throws NumberFormatException if the upgrade type is
                                    // not numeric; the flag passed is true for every type except
                                    // 1.
                                    dialog = new CustomDialogVersion(mActivity, R.style.dialog_style_t, "发现新版本:" + mVersion.getVersionNo() +
                                            "\n更新内容:" + temp + "\n是否下载更新? ", Integer.parseInt(mVersion.getUpgradeType()) != 1, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // When permission is missing, a request is issued and
                                            // the click ends; the user has to tap the button again
                                            // after granting it.
                                            int permission = verifyStoragePermissions(mActivity);
                                            if (permission == 1) {//需要
                                                return;
                                            }
                                            if (!isDownLoad) {
                                                //安装在手机上的存储路径
                                                savePath = new File(Environment.getExternalStorageDirectory(), APPConfig.APP_NAME + "/");
                                                // For a version number of 2.1 the file is
                                                // <APP_NAME>/<APP_NAME>2.1.apk under the external
                                                // storage root, inside the savePath folder.
                                                saveFileName = new File(Environment.getExternalStorageDirectory(), APPConfig
                                                        .APP_NAME + "/" + APPConfig.APP_NAME + mVersion.getVersionNo() + ".apk");
                                                // Must precede the download, since the first
                                                // VERSION_DOWN message reads
                                                // mNotification.contentView.
                                                setUpNotification();
                                                // The server's local-host prefix in the returned URL
                                                // is rewritten to ApiBase.HOST before downloading.
                                                String url = mVersion.getVersionUrl()
                                                        .replace("http://localhost:8082/", ApiBase.HOST);
                                                VersionUtil.updateVersion(savePath, saveFileName, url, handler);
                                            } else {
                                                ToastUtil.toastShort("正在下载中，想查看进度请看通知栏哦!");
                                            }
                                            isDownLoad = true;
                                        }
                                    });
                                }

                                LogUtil.e("dialog.isShowing()== " + dialog.isShowing());
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                                // Set on every display; a cancel records the current time, which
                                // the time check above reads on the next result.
                                dialog.setCancelBtnOnclick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SharePreferenceHelperUtil.saveUpdateCancelTime(System.currentTimeMillis());
                                    }
                                });

                                // With Back consumed and outside touches ignored, the user cannot
                                // close the dialog with Back or by touching outside it.
                                dialog.setOnKeyListener(keylistener);
                                dialog.setCanceledOnTouchOutside(false);
                            } else {
                                ToastUtil.toastShort("正在下载!");
                            }
                        }

                    } else {
                        ToastUtil.toastShort(msg.obj.toString());
                    }
                    break;
                case VersionUtil.VERSION_DOWN:
                    int rate = msg.arg1;
                    // Below 100, the existing RemoteViews text and bar are updated and then
                    // reposted by the notify after the branch.
                    if (rate < 100) {
                        RemoteViews contentview = mNotification.contentView;
                        contentview.setTextViewText(R.id.tv_progress, rate + "%");
                        contentview.setProgressBar(R.id.progressbar, 100, rate, false);
                    } else {
                        // 下载完毕后变换通知形式
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        mNotification.contentView = null;
                        // From API 26 the builder takes the download's channel, built in initNotification.
                        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? new Notification.Builder(mActivity, CHANNEL_ID) : new Notification.Builder(mActivity);
                        //设置 图标,标题,内容文字
                        builder.setContentTitle("下载完成");
                        builder.setContentText("文件已下载完毕");
                        builder.setSmallIcon(R.mipmap.logo_144);
                        // getNotification() is the deprecated name of build(); the new
                        // notification replaces the progress one under NOTIFY_ID.
                        mNotification = builder.getNotification();
                    }
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    break;
                // dialog is non-null here, since a download can start only from its confirm click.
                case VersionUtil.VERSION_DOWNED://100%
                    isDownLoad = false;
                    mNotificationManager.cancel(NOTIFY_ID);
                    // installApk verifies the package name and signatures before starting the
                    // installer, and does nothing if the file is absent.
                    VersionUtil.installApk(saveFileName, mActivity.getApplicationContext());
                    dialog.dismiss();
                    // The Activity is finished whether or not installApk started the installer.
                    mActivity.finish();
                    break;
                case VersionUtil.VERSION_DOWN_FAIL:
                    mNotificationManager.cancel(NOTIFY_ID);
                    // Clearing the flag lets the next confirm click on the still-existing dialog
                    // start a fresh download.
                    isDownLoad = false;
                    ToastUtil.toastShort("网络出错,下载失败，请稍后重试!");
                    break;
            }
        }
    };

    /**
     * The down and up events of a single Back press both have repeat count 0 and are consumed, so
     * Back never reaches the dialog.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 检查更新所需的权限
     * @param activity
     * @return
     */
    public int verifyStoragePermissions(Activity activity) {
        // 0 means granted, or that the check threw; 1 means a request has just been issued and the
        // caller must stop.
        int result = 0;
        // Check if we have write permission
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
                result = 1;//还未获得权限，需要请求
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
