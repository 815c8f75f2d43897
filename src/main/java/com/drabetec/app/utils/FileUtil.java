/*
 * Static file and media helpers: creating folders and files, reading a file or an asset into
 * memory, saving image bytes to external storage, center-cropping a bitmap to a square,
 * downloading a URL to a path on a background thread, and building URIs to view a file or capture
 * a photo into one. Several methods close their streams through closeCloseable, which swallows
 * close errors. Most failures are logged or printed and become a null, false or callback result
 * rather than an exception; getUriForFile throws on null input.
 */
package com.drabetec.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.drabetec.app.app.APPConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtil {
    /**
     * Tag passed to LogUtil by the folder and file helpers.
     */
    protected static final String TAG = "FileUtil";

    /**
     * 新建目录
     */
    public static void createFolder(File folder) {
        // exists() is also true for a plain file at that path, in which case nothing is created
        // and nothing is logged.
        if (folder.exists()) {
            return;
        }
        try {
            // mkdirs also creates missing parent folders; a false result is only logged, and the
            // caller gets no return value to check.
            if (folder.mkdirs()) {
                LogUtil.e(TAG, folder.getAbsolutePath() + "----文件夹创建成功！");
            } else {
                LogUtil.e(TAG, folder.getAbsolutePath() + "----文件夹创建失败！");
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, folder.getAbsolutePath() + "----文件夹创建失败---异常！");
            LogUtil.e(TAG, ex.toString());
        }
    }

    /**
     * 新建文件
     */
    public static boolean createFile(File file) {
        // An existing file gives false, the same as a failed creation, so callers cannot tell the
        // two apart.
        if (file.exists()) {
            return false;
        }
        try {
            LogUtil.e(TAG, file.getAbsolutePath() + "----文件创建成功！");
            // true only when createNewFile made a new file; an exception such as a missing parent
            // folder lands in the catch and yields false.
            return file.createNewFile();
        } catch (Exception ex) {
            LogUtil.e(TAG, file.getAbsolutePath() + "----文件创建失败！");
            LogUtil.e(TAG, ex.toString());
        }
        return false;
    }


    /**
     * 将文件转成byte数组
     */
    public static byte[] fileToByteArray(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A missing file raises FileNotFoundException, a subclass of IOException, so it ends
            // in the null return below.
            fis = new FileInputStream(file);
            byte[] b = new byte[1024];
            int len;
            // read returns -1 only at end of stream; each chunk of up to 1024 bytes is appended as
            // read.
            while ((len = fis.read(b)) > -1) {
                bos.write(b, 0, len);
            }
            // The whole file is held in memory; very large files grow the buffer accordingly.
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeCloseable(fis);
        }
        return null;
    }
    /**
     * 将图片的二进制流，保存文件
     *
     */
    public static File byteToImageFile(byte[] array) {
        //检查SD卡是否存在且可读写
        File file = null;
        // The image is saved only when external storage is mounted; otherwise the method returns
        // null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取SD卡路径
            File path = new File(Environment.getExternalStorageDirectory(), APPConfig.APP_NAME+"/DownloadImg");
            //若不存在则创建
            FileUtil.createFolder(path);
            //利用系统当前时间创建文件
            file = new File(path.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
            // The file name is the current time in milliseconds, so two saves within the same
            // millisecond target the same file.
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                //将图片文件写入SD卡
                output.write(array);
                output.flush();
                output.close();
                LogUtil.i("图片已成功保存到"+path);
            } catch (IOException e) {
                // On a write error the method returns null instead of the partially written file
                // object.
                file=null;
                e.printStackTrace();
            } finally {
                closeCloseable(output);
            }
        } else {
            file=null;
            LogUtil.i("SD卡不存在或者不可读写");
        }
        return file;
    }


    /**
     * 将非正方形图片缩放并截取正中间边长为edgeLength的正方形部分。
     */
    public static Bitmap bitmapToCenterSquareScale(Bitmap bitmap, int edgeLength) {
        // A null bitmap or a non-positive edge length yields null.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Only a non-square bitmap with both sides at least edgeLength is processed; a square or
        // smaller bitmap is returned as the same object, unresized. Example: 800×600 with edge 300
        // gives longerEdge 300×800/600 = 400, a 400×300 scale, and a crop from (50, 0) of 300×300.
        if (widthOrg != heightOrg && widthOrg >= edgeLength && heightOrg >= edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            //变换
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }
            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // Only the intermediate scaled bitmap is recycled; the caller's bitmap is left as
                // is.
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }

    /**
     * 读取assets目录下的本地数据
     *
     * @param fileName 文件名,包含后缀
     */
    public static String readAssets(Context context, String fileName) {
        String result = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            if (is != null) {
                byte[] byts = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                while ((len = is.read(byts)) != -1) {
                    baos.write(byts, 0, len);
                }
                is.close();
                baos.close();
                // The bytes are decoded with the platform default charset.
                result = new String(baos.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * 使用OkHttpClient 进行下载
     *
     * @param url      下载地址
     * @param filePath 文件的存储路径（包括文件的名字，后缀名）
     */
    public static void downloadFromUrl(final String url, final String filePath, final OnDownloadListener callback) {
        // Each call starts a new thread; its Looper.loop() below returns once either callback
        // quits it, so the thread ends after the download.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The new thread needs its own Looper before Looper.loop below can block it.
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                // A fresh client is built for every download.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                // enqueue runs the request on OkHttp's own dispatcher threads, so both listener
                // methods are called there, not on this thread or the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Quitting first lets Looper.loop return and the helper thread end.
                        looper.quit();
                        LogUtil.e(e.toString());
                        // Transport failures, a non-2xx response and a write error all reach
                        // downloadFail.
                        callback.downloadFail(e);
                    }

                    @Override
                    public void onResponse(
                            Call call, Response response) throws IOException {
                        looper.quit();
                        // isSuccessful covers HTTP status codes 200 to 299.
                        if (response.isSuccessful()) {
                            FileOutputStream fos = null;
                            try {
                                // The target file is created or overwritten at filePath; its
                                // parent folder must already exist or the open fails into
                                // downloadFail.
                                fos =
                                        new FileOutputStream(
                                                new File(filePath));
                                // The full body is read into memory before the single write.
                                byte[] buffer = response.body().bytes();
                                fos.write(buffer);
                                callback.downloadSuccess(new File(filePath));
                            } catch (IOException e) {
                                LogUtil.e(e.toString());
                                callback.downloadFail(e);
                            } finally {
                                closeCloseable(fos);
                            }
                        } else {
                            LogUtil.e("Unexpected code " + response);
                            // The unused body is closed before reporting failure; the exception
                            // message includes the response's string form.
                            response.close();
                            callback.downloadFail(new IOException("Unexpected code " + response));
                        }
                    }
                });
                Looper.loop();
            }
        });
        thread.start();
    }

    /**
     * Implementations are called from an OkHttp worker thread and must switch threads before
     * touching views.
     */
    public interface OnDownloadListener {
        void downloadSuccess(File file);
        void downloadFail(IOException e);
    }
    /**
     * 关闭IO流
     */
    public static void closeCloseable(Closeable closeable) {
        // A null argument is ignored; a failing close is only printed, never rethrown.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用其他软件打开文件
     *
     * @param context     上下文
     * @param file        文件
     * @param contentType 文件类型
     * @throws ActivityNotFoundException
     */
    public static void startActionFile(Context context, File file, String contentType) throws ActivityNotFoundException {
        // A null context does nothing.
        if (null != context) {
            // Every exception, including no matching activity, is caught and printed here, so the
            // caller receives no signal of failure.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The grant flags let the receiving app open the content URI produced on Android
                // 7.0 and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // NEW_TASK allows starting the activity from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(FileUtil.getUriForFile(context, file), contentType);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Android7.0及以上获取文件Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        // Null input is reported with a NullPointerException that has no message.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7.0 and later the URI comes from FileProvider, whose authority string
            // must match a provider declared in the app manifest.
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.drabetec.app.fileprovider", file);
        } else {
            // Older versions get a plain file URI.
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 启动应用程序的照相功能
     *
     * @param activity              上下文
     * @param filePath              外部存储卡路径
     * @param activityRequestCode   请求码
     */
    public static void startActionCapture(Activity activity, File filePath,int activityRequestCode) {
        // A null activity does nothing.
        if (null != activity) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full image to this URI; the result comes back through the
            // activity's onActivityResult with the given request code.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,getUriForFile(activity,filePath));
            activity.startActivityForResult(cameraIntent, activityRequestCode);
        }
    }
}
