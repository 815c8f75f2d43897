/*
 * Uploads a local file to Alibaba Cloud OSS as a JPEG object in a per-day folder, using temporary
 * credentials fetched from the app server's OSS parameter endpoint. Each call builds its own
 * client configuration and OSS client, queues an asynchronous put and passes the outcome to the
 * caller's OssCallback. On success the caller's tag is attached to the request before the callback
 * runs, so the caller can tell its uploads apart. On failure the callback runs first, then a toast
 * is shown and the error details are logged.
 */
package com.drabetec.app.utils.aliyunoss;

import android.content.Context;

import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.TimeUtil;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.api.ApiBase;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;

public class OssUploaderUtil {
    public static final String OSS_BUCKET_NAME = "example-bucket";
    public static final String OSS_ENDPOINT = System.getProperty("drabetec.oss.endpoint", "http://oss-cn-shanghai.aliyuncs.com");
    public static final String TAG = "OssUploaderUtil";

    public static OSSAsyncTask<PutObjectResult> uploadFile(Context appContext,
                                                           String filepath,
                                                           final OssCallback callback,
                                                           String tag) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。

        //STS临时凭证
        OSSCredentialProvider credentialProvider = new STSGetter(ApiBase.HOST_ALI_OSS);
        // A new client is created on every call, so the concurrency limit set above covers this
        // upload's client only and is not shared across uploads.
        final OSS oss = new OSSClient(appContext, OSS_ENDPOINT,  credentialProvider, conf);

        // The object key is yyyyMMdd/android_<random UUID>.jpg, taken from the device clock, so
        // files land in one folder per local day. The .jpg suffix is fixed whatever the source
        // file is.
        PutObjectRequest put = new PutObjectRequest(OSS_BUCKET_NAME,
                TimeUtil.longToStringByDefine(System.currentTimeMillis(),"yyyyMMdd") + "/android_" + UuidUtil.get() + ".jpg",
                filepath);

        // The tag is for the caller alone: it is put on the request only when the result arrives,
        // since OSS refuses a callback parameter that has no callback URL.
        final HashMap<String, String> params = new HashMap<>();
        params.put(TAG, tag);

        // 获取异步回调结果
        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.d("PutObject", "UploadSuccess");
                request.setCallbackParam(params);
                // The caller reads its tag back with
                // request.getCallbackParam().get(OssUploaderUtil.TAG).
                callback.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception can be null, so each one is tested separately below.
                callback.onFailure(request, clientExcepion, serviceException);
                ToastUtil.toastShort("文件上传出错啦！");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }


    /**
     * Implemented by callers of uploadFile. In onSuccess the request already carries a map holding
     * the caller's tag under the key TAG.
     */
    public interface OssCallback {
        public void onSuccess(PutObjectRequest request, PutObjectResult result);

        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    }

}
