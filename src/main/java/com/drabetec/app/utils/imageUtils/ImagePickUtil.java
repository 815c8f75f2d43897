/*
 * Lets a caller pick one image per integer key from the camera or gallery, optionally crop and
 * compress it, and later upload the stored images one at a time to Alibaba Cloud OSS.
 * showPopupWindows records the key, target ImageView and PickHelper in fields and opens a bottom
 * popup whose buttons start the camera or gallery. The host must forward its onActivityResult
 * here, so that each result flows through crop, compressWithLs and saveAndDisplay into fileArray.
 * upload then walks fileArray in ascending key order, starting each upload only after the previous
 * one reports success. Because the pick state lives in shared fields, only one pick runs at a
 * time, guarded by isOperating.
 */
package com.drabetec.app.utils.imageUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.app.MyApplication;
import com.drabetec.app.fragments.base.BaseFragment;
import com.drabetec.app.utils.FileUtil;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.drabetec.app.utils.aliyunoss.OssUploaderUtil;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 关于处理图片的封装工具
 */

public class ImagePickUtil {

    public static final String TAG = "ImagePickUtils";
    public static final String PHOTO_TYPE = "image/*";
    /**
     * onActivityResult switches on these request codes, so the host must pass them through
     * unchanged.
     */
    public static final int REQUEST_ALBUM = 9001;          // 请求相册；
    public static final int REQUEST_CROP = 9002;          // 裁剪；
    public static final int REQUEST_CAMERA = 9003;          // 请求拍照；
    /**
     * When false, every pick skips Luban; when true, keys registered with addNotCompressKey still
     * skip it.
     */
    private boolean compress = true;                        // 压缩文件，默认为压缩
    /**
     * PickHelper.crop writes into this array before crop() reads it as outputX and outputY.
     */
    private int[] cropSize = new int[2];                    // 裁切大小
    private PopupWindow mPopupWindow;
    private View mPopView;
    private TextView cancelText, cameraText, albumText, displayText;

    private BaseFragment fragment;
    private Activity activity;
    /**
     * Set by toCapture and read in onActivityResult, because the camera writes to the URI given in
     * the intent and returns no file path.
     */
    private File photoFile;

    // 用于存放获取到的图片；
    private int key;
    /**
     * Maps each key (the field above, set per popup) to its current file. put replaces an earlier
     * pick for the same key, and upload walks the entries in ascending key order.
     */
    private SparseArray<File> fileArray = new SparseArray<>();
    /**
     * Rebuilt on each upload call; it maps each successfully uploaded key to its OSS object key.
     */
    private SparseArray<String> filePathList;
    private PickHelper pickHelper;
    private ImageView imageView;
    /**
     * Blocks a second showPopupWindows while a pick is under way; the popup's dismiss listener and
     * saveAndDisplay clear it.
     */
    private boolean isOperating;
    /**
     * Set by stopUpload and cleared by upload; ossUpload checks it before each step.
     */
    private boolean stop;
    private List<Integer> noCompressKeyList;        // 不用压缩的key集合
    private boolean showIfSelected;

    /**
     * With a fragment, camera, gallery and crop are started through it, so results arrive in the
     * fragment's onActivityResult, which must forward them here. fragment.getActivity() must be
     * non-null because the popup is inflated from it.
     */
    public ImagePickUtil(BaseFragment fragment, boolean compress, boolean showIfSelected) {
        this(fragment.getActivity(), compress, showIfSelected);
        this.fragment = fragment;
    }

    public ImagePickUtil(Activity activity, boolean compress, boolean showIfSelected) {
        this.activity = activity;
        this.compress = compress;
        this.showIfSelected = showIfSelected; // 存放了图片，是否应该显示没；
        initPopupWindows();
    }


    /**
     * 底部弹出窗口初始化
     */
    private void initPopupWindows() {
        mPopView = LayoutInflater.from(activity).inflate(R.layout.pub_photo_popup, null);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cancelText = (TextView) mPopView.findViewById(R.id.popup_cancel);
        cameraText = (TextView) mPopView.findViewById(R.id.popup_camera);
        albumText = (TextView) mPopView.findViewById(R.id.popup_album);
        displayText = (TextView) mPopView.findViewById(R.id.popup_display);
        /* 弹出框监听 */
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Each button restores full window alpha, undoing the dimming set in
                // showPopupWindows.
                setBackgroundAlpha(1f);
            }
        });
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                setBackgroundAlpha(1f);
                toCapture();
            }
        });
        albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                setBackgroundAlpha(1f);
                toPickPhoto();
            }
        });
    }


    /**
     * 显示弹出窗口
     */
    public void showPopupWindows(final int key, ImageView imageView, final PickHelper pickHelper) {
        // Returns at once while a pick is in progress, so the shared key, imageView and pickHelper
        // fields are not overwritten.
        if (isOperating)
            return;
        isOperating = true;
        hideInput();
        this.key = key;
        this.imageView = imageView;
        this.pickHelper = pickHelper;
        // The preview entry appears only when the helper returns a path for the current contents
        // of fileArray; with no helper it stays hidden.
        if (pickHelper == null || pickHelper.getDisplayPath(fileArray) == null) {
            displayText.setVisibility(View.GONE);
        } else {
            displayText.setVisibility(View.VISIBLE);
            displayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    Intent intent = new Intent(activity, ImageDisplayActivity.class);
                    List<String> infolist = new ArrayList<>();
                    infolist.add(pickHelper.getDisplayPath(fileArray));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extra name must match the one ImageDisplayActivity reads. With no
                    // Transparent extra, the viewer uses its transparent default and hides the
                    // page counter.
                    intent.putExtra("List<String>", new Gson().toJson(infolist));
                    activity.startActivity(intent);
                }
            });
        }
        // Dims the host window to half alpha; the dismiss listener sets it back to 1.
        setBackgroundAlpha(0.5f);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(mPopView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.setAnimationStyle(R.style.app_pop);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismiss, so isOperating is already false once the camera or
                // gallery is launched; saveAndDisplay clears it again after a pick.
                isOperating = false;
                setBackgroundAlpha(1f);
            }
        });
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) { // android 7.0 不调用update
            mPopupWindow.update();
        }
        mPopupWindow.showAsDropDown(mPopView);
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        // Acts only when a view has focus, since the window token comes from that view.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole activity window, so 0.5 dims everything behind the popup.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 拍照获取图片
     */
    public void toCapture() {
        File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/cloudbusiness/Temp/Img/");
        FileUtil.createFolder(localFile);
        // The file name is the current time in milliseconds, so each capture gets a new file in
        // the Temp/Img folder.
        photoFile = new File(Environment.getExternalStorageDirectory() + "/cloudbusiness/Temp/Img/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the photo to this URI instead of returning it in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(activity, photoFile));
        if (fragment != null)
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
        else
            activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 跳转到相册选择照片；
     */
    public void toPickPhoto() {
        // The chosen image comes back as a content URI in data.getData() and is handled under
        // REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_TYPE);
        if (fragment != null)
            fragment.startActivityForResult(intent, REQUEST_ALBUM);
        else
            activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 通过Uri拿到Bitmap；
     *
     * @param uri uri;
     * @return bitmap;
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // Returns null when resolving or decoding the URI fails; the error is only logged.
            bitmap = MediaStore.Images.Media.getBitmap(MyApplication.getInstance().getContentResolver(), uri);
        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
            Log.i(TAG, "目录为：" + uri);
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存图片到文件夹
     *
     * @param bitmap
     * @return
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        File tmp = new File(Environment.getExternalStorageDirectory(), "/cloudbusiness/Temp/CropImg/");
        File dir = new File(tmp.getPath());
        if (!dir.exists()) {
            dir.mkdirs();
            Log.i(TAG, "创建图片临时存放文件夹成功！");
        }
        // The file is named by the current time in milliseconds. JPEG quality 100 keeps the
        // cropped bitmap at full quality before Luban compresses it.
        File cropfile = new File(tmp.getPath(), System.currentTimeMillis() + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cropfile.getPath()));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned whether or not the write succeeded.
        return cropfile;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read. The camera branch relies on the target file existing, and the
        // other branches rely on a non-null data intent.
        if (requestCode == REQUEST_CAMERA) {
            if (photoFile != null && photoFile.exists()) {
                // crop(cropSize) both decides whether to crop and fills cropSize for the crop
                // intent.
                if (pickHelper != null && pickHelper.crop(cropSize))
                    crop(FileUtil.getUriForFile(activity, photoFile));
                else {
                    compressWithLs(photoFile);
                }
            }
        } else {
            if (data == null)
                return;
            switch (requestCode) {
                case REQUEST_ALBUM:
                    Uri uri = data.getData();
                    if (pickHelper != null && pickHelper.crop(cropSize))
                        crop(uri);
                    else {
                        // Gallery results are content URIs, so they are turned into a File first,
                        // because Luban and fileArray work on files.
                        File file = FileCompressionUtil.uriToFile(activity, uri);
                        compressWithLs(file);
                    }
                    break;
                case REQUEST_CROP:
                    // 读取传过来的单张图片；
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Since crop() sets return-data, the cropper returns the bitmap under the
                        // data extra rather than as a file.
                        Bitmap bmp = bundle.getParcelable("data");
                        if (bmp != null) {
                            File file = saveBitmapToFile(bmp);
                            compressWithLs(file);
                            // The bitmap is recycled only after saveBitmapToFile has written it;
                            // compressWithLs reads the file, not the bitmap.
                            if (!bmp.isRecycled()) {
                                bmp.recycle();
                            }
                        }
                    }
                    break;
            }
        }
    }

    // 压缩图片
    private void compressWithLs(final File file) {
        // Compression runs unless it was disabled in the constructor or the current key was
        // registered through addNotCompressKey. For example, after addNotCompressKey(3), a pick
        // for key 3 goes straight to saveAndDisplay(file, false).
        if (compress && (noCompressKeyList == null || noCompressKeyList.indexOf(key) == -1)) {
            // Output is written beside the input file; the 100 given to ignoreBy is Luban's size
            // threshold below which a file is left as is.
            Luban.with(activity)
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(file.getParent())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIFs in any letter case, e.g. .GIF, are excluded
                            // from compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Luban calls back asynchronously, so storing the file and resetting
                            // isOperating happen after onActivityResult has returned.
                            saveAndDisplay(file, true);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
        } else {
            saveAndDisplay(file, false);
        }
    }

    // 保存图片，并且显示图片
    private void saveAndDisplay(File file, boolean save) {
        File saveFile = file;
        // With save true, the compressed file goes through FileCompressionUtil.saveFile, and that
        // result is what fileArray keeps and the ImageView shows.
        if (save)
            saveFile = FileCompressionUtil.saveFile(file);
        fileArray.put(key, saveFile);
        if (showIfSelected && imageView != null)
            ImageLoaderUtil.displayImageByglide(saveFile.getAbsolutePath(), imageView, 0);
        if (pickHelper != null)
            pickHelper.onPick(key, file);
        // Ends the pick, so the next showPopupWindows call is accepted.
        isOperating = false;
    }

    /**
     * Supplied with each showPopupWindows call. crop returns whether to crop and writes the output
     * width and height into the array. onPick reports each stored file, and getDisplayPath returns
     * a path to preview, or null to hide the preview entry.
     */
    public interface PickHelper {

        boolean crop(int[] cropSize);

        void onPick(int key, File file);

        String getDisplayPath(SparseArray<File> fileArray);
    }

    public void crop(Uri uri) {
        activity.grantUriPermission("com.android.camera.action.CROP", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, PHOTO_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // The crop is fixed at 1:1, with outputX and outputY taken from cropSize. return-data true
        // makes the result come back as a bitmap extra, which the REQUEST_CROP branch reads.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropSize[0]);
        intent.putExtra("outputY", cropSize[1]);
        intent.putExtra("return-data", true);
        if (fragment != null)
            fragment.startActivityForResult(intent, REQUEST_CROP);
        else
            activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The host activity must be a BaseActivity for the progress dialog. With no keys every stored
     * file is uploaded; otherwise only files whose key is listed are uploaded.
     */
    public void upload(final UploadListener listener, int... keys) {
        filePathList = new SparseArray<>();
        // count is taken once, so ossUpload walks the indices fileArray had when upload began.
        final int count = fileArray.size();
        stop = false;
        ((BaseActivity) activity).showMyDialog();
        ossUpload(listener, 0, count, keys);
    }

    private void ossUpload(final UploadListener listener, final int index, final int count, final int... keys) {
        if (stop)
            return;
        // Reaching count ends the chain with the collected map. The stop check comes first, so a
        // stopped chain never calls onFinished.
        if (index == count) {
            listener.onFinished(filePathList);
            return;
        }
        try {
            final int key = fileArray.keyAt(index);
            // Skips entries whose key is not listed. With keys {2, 5} and stored keys 1, 2, 5,
            // index 0 (key 1) matches neither and recurses to index 1 on the last iteration; key 2
            // breaks on the first match and is uploaded.
            if (keys != null && keys.length > 0) {
                for (int j = 0; j < keys.length; j++) {
                    if (keys[j] == key)
                        break;
                    if (j == keys.length - 1 && keys[j] != key) {
                        ossUpload(listener, index + 1, count, keys);
                        return;
                    }
                }
            }
            final File file = fileArray.valueAt(index);
            // The next file starts only from the success callback, so files go up one at a time in
            // ascending key order.
            OssUploaderUtil.uploadFile(activity, file.getPath(), new OssUploaderUtil.OssCallback() {
                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion,
                                      ServiceException serviceException) {
                    // A failure reports the key and ends the chain: no later file is uploaded and
                    // onFinished is not called.
                    listener.onFailed(key, file);
                }

                @Override
                public void onSuccess(PutObjectRequest putRequest, PutObjectResult putResult) {
                    // 只处理与当前key对应的上传结果
                    String imgUrl = putRequest.getObjectKey();
                    String fileTag = putRequest.getCallbackParam().get("OssUploaderUtil");
                    // A result whose tag differs from this step's key neither records a path nor
                    // advances the chain.
                    if (String.valueOf(key).equals(fileTag)) {
                        filePathList.put(key, imgUrl);
                        listener.onSuccess(key, file, imgUrl);        // 回调上传成功
                        ossUpload(listener, index + 1, count, keys);
                    }
                }
            }, String.valueOf(key));
        } catch (Exception e) {
            // Any exception here is only printed, and it stops the chain with no listener
            // callback.
            e.printStackTrace();
        }
    }

    public void stopUpload() {
        // Takes effect at the next step of the chain; an upload already in flight still calls
        // back. The next upload call starts a new chain.
        stop = true;
    }

    public interface UploadListener {

        void onSuccess(int key, File file, String path);

        void onFailed(int key, File file);

        void onFinished(SparseArray<String> filePathList);
    }

    /**
     * Duplicates are allowed; compressWithLs only checks membership.
     */
    public void addNotCompressKey(int key) {
        if (noCompressKeyList == null)
            noCompressKeyList = new ArrayList<>();
        noCompressKeyList.add(key);
    }

    /**
     * True only if every given key has a file; with no keys it returns true.
     */
    public boolean hasSelected(int... keys) {
        for (int key : keys) {
            if (fileArray.indexOfKey(key) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores a file without a pick, so hasSelected and upload treat it like a picked one; an
     * existing entry for the key is replaced.
     */
    public void put(int key, File file) {
        fileArray.put(key, file);
    }
}
