package com.drabetec.app.utils.imageUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import com.drabetec.app.app.APPConfig;
import com.drabetec.app.utils.FileUtil;
import com.drabetec.app.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for picked images: gallery Uri to a local file, and keeping a copy of compressed images.
 */
public class FileCompressionUtil {

    /**
     * A file Uri gives its file; other Uris are copied into APPConfig.take_photo_path. Null on failure.
     */
    public static File uriToFile(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri is returned as its own path, with no copy made.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try {
            // The copy is named by the current time in milliseconds. A null stream from the
            // resolver ends in copy's IOException, so null is returned.
            return copy(activity.getContentResolver().openInputStream(uri), APPConfig.take_photo_path, System.currentTimeMillis() + ".jpg");
        } catch (IOException e) {
            LogUtil.e("uriToFile", e.toString());
            return null;
        }
    }

    /**
     * Copies the file into APPConfig.take_photo_compression_path; the given file when copying fails.
     */
    public static File saveFile(File file) {
        try {
            // The copy keeps the source's name, so saving another file of that name overwrites the
            // earlier copy.
            return copy(new FileInputStream(file), APPConfig.take_photo_compression_path, file.getName());
        } catch (IOException e) {
            LogUtil.e("saveFile", e.toString());
            return file;
        }
    }

    private static File copy(InputStream in, String dirPath, String name) throws IOException {
        if (in == null) {
            throw new IOException("no input");
        }
        // dirPath is relative to the external storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
        FileUtil.createFolder(dir);
        File out = new File(dir, name);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } finally {
            in.close();
            os.close();
        }
        return out;
    }
}
