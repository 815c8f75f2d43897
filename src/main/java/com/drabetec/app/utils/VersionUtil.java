/*
 * Version helpers: reads the installed version name, compares dotted version strings, downloads an
 * APK on a new thread while reporting through a Handler, and installs the file only when its
 * package name and signing certificates match the running app. The download reports with the four
 * message codes declared first, which UpdateNotification's handler switches on to track progress,
 * completion and failure.
 */
package com.drabetec.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class VersionUtil {
	
	//常用版本工具类
	public static final int  VERSION_RESULT = 1;
	public static final int VERSION_DOWN = 2;
	public static final int VERSION_DOWNED = 3;
	public static final int VERSION_DOWN_FAIL = 4;
	public static final String TAG = "VersionUtil";

	/**
	 * 获取当前客户端版本信息
	 * @param ctx
	 * @return
	 */
	public static String getCurrentVersion(Context ctx) {
		PackageManager manager = ctx.getPackageManager();
		// Returned when the package lookup throws; a manifest without a version name yields null
		// instead.
		String versionName = "1.0.0";
		try {
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 比较是否需要更新
	 * @param netVersion 线上版本号
	 * @param localVersion 当前版本号
	 * @return boolean
	 */
	public static boolean isNeedUpdate(String netVersion,String localVersion) {
		boolean isNeed = false;
		// null or empty on either side means no update.
		if(TextUtils.isEmpty(netVersion)||TextUtils.isEmpty(localVersion)) {
			return isNeed;
		}
		String [] netStr = netVersion.split("\\.");
		String [] localStr = localVersion.split("\\.");
		// Only netVersion's segment count is walked; a segment the local version lacks counts as 0
		// ("1.0.1" against "1.0" needs an update), and a non-numeric segment throws
		// NumberFormatException.
		for(int i=0;i<netStr.length;i++) {
			int local = i < localStr.length ? Integer.parseInt(localStr[i]) : 0;
			// Trace: "2.0" against "1.9.9" stops at the first segment, 2 > 1, true; "1.2" against
			// "1.10" compares 2 with 10 numerically, false; equal versions run out the loop and
			// return false, as do extra local segments.
			if(Integer.parseInt(netStr[i])>local) {
				isNeed = true;
				break;
			}else if(Integer.parseInt(netStr[i])<local) {
				isNeed = false;
				break;
			}
		}
		return isNeed;
	}
	/**
	 * 更新版本
	 */
	public static void updateVersion(final File savePath, final File ApkFile, final String address, final Handler handler){

		// The download runs off the calling thread, and every outcome goes back as a Message so
		// the handler's thread does all UI work.
		new Thread(new Runnable(){
			@Override
			public void run() {
				InputStream inputStream = null;
				FileOutputStream os = null;
				try{
					URL url_apk = new URL(address);
					HttpURLConnection httpURLConnection = (HttpURLConnection) url_apk.openConnection();
					//Get连接方式
					httpURLConnection.connect();
					//获取安装包大小
					int apkSize = httpURLConnection.getContentLength();
					//获取安装包的输入流
					inputStream = httpURLConnection.getInputStream();
					//选择保存存储空间的位置
					FileUtil.createFolder(savePath);
					os = new FileOutputStream(ApkFile);
					int count = 0;
					int buffer_size = 1024;
					byte buf[] = new byte[buffer_size];
					int perd = 0;
					for(;;){
						int numRead = inputStream.read(buf);
						count +=numRead;
						// Trace: with apkSize 2,048,000 and count 20,480, 20480 / 2048000 * 100 =
						// 1. getContentLength returns -1 when the length is unknown, which makes
						// progress negative, so no progress messages are sent.
						int progress = (int) (((float) count / apkSize) * 100);
						Message msg = handler.obtainMessage();
						//更新进度条,每1%更新一次
						if(progress>=perd+1){
							perd = progress;
							msg.what = VERSION_DOWN;
							msg.arg1 = progress;
							handler.sendMessage(msg);
						}
						// read returns -1 at end of stream, which has already been added to count;
						// that last pass sends VERSION_DOWNED and writes nothing.
						if(numRead<=0){
							//下载完毕通知安装
							msg.what = VERSION_DOWNED;
							handler.sendMessage(msg);
							break;
						}
						os.write(buf,0,numRead);
					}

				} catch(Exception e){
					//下载失败
					Message msg = handler.obtainMessage();
					// Any exception, from a bad URL to a failed read or write, ends in
					// VERSION_DOWN_FAIL.
					msg.what = VERSION_DOWN_FAIL;
					handler.sendMessage(msg);
					e.printStackTrace();
				}finally {
					FileUtil.closeCloseable(os);
					FileUtil.closeCloseable(inputStream);
				}
			}
		}).start();
	}



	/**
	 * 文件安装
	 */
	public static void installApk(File file, Context context){
		if(file.exists()){
			if (!isSignedAsCurrentApp(file, context)) {
				Log.e(TAG, "安装包签名与当前应用不一致，取消安装");
				return;
			}
			Intent intent=new Intent("android.intent.action.VIEW");
			// Needed because the context may be an application context, as UpdateNotification
			// passes, and starting an Activity from a non-Activity context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Log.v(TAG, "7.0以上，正在安装apk...");
				Uri apkUri = FileProvider.getUriForFile(context, "com.drabetec.app.fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			}else{
				Log.v(TAG, "7.0以下，正在安装apk...");
				intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");	
			}
			context.startActivity(intent);
		}
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private static boolean isSignedAsCurrentApp(File file, Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] apkSigs = archive.signatures;
			Signature[] appSigs = current.signatures;
			if (apkSigs == null || appSigs == null || apkSigs.length == 0 || appSigs.length == 0) {
				return false;
			}
			// Set equality ignores order and duplicates: [A, B] matches [B, A], but [A] does not
			// match [A, B].
			return new HashSet<Signature>(Arrays.asList(apkSigs)).equals(new HashSet<Signature>(Arrays.asList(appSigs)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
