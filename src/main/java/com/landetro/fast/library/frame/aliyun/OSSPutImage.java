/*
 * Uploads one local file to an OSS bucket under the given object key and reports success or
 * failure through OnUploadResult. The constructor fixes the client, bucket, key, path and
 * callback. asyncPutObjectFromLocalFile checks that the file exists and starts the SDK's
 * asynchronous put. The missing-file case and both SDK callbacks all go through report, which
 * posts to the main looper so the callback may touch views.
 */
package com.landetro.fast.library.frame.aliyun;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * 上传本地图片到阿里云OSS
 * <p>
 * The result is reported on the main thread.
 */
public class OSSPutImage {
    private static final String TAG = "OSSPutImage";

    private final OSSClient client;
    private final String bucket;
    private final String objectKey;
    private final String localFilePath;
    private final OnUploadResult onUploadResult;
    /**
     * Bound to the main looper rather than the constructing thread, so report delivers on the UI
     * thread even when the instance is built on a worker thread or the SDK calls back on its own
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnUploadResult {
        void result();

        void failure();
    }

    /**
     * @param client        OSSClient
     * @param bucket        存储空间
     * @param objectKey     上传后的文件名,例如 "dc_upload/upload/&lt;time&gt;/&lt;uid&gt;_01.jpg"
     * @param localFilePath 本地文件路径
     * @param result        结果回调
     */
    public OSSPutImage(OSSClient client, String bucket, String objectKey, String localFilePath, OnUploadResult result) {
        this.client = client;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.localFilePath = localFilePath;
        this.onUploadResult = result;
    }

    /**
     * 异步上传本地文件
     */
    public void asyncPutObjectFromLocalFile() {
        // A missing file is reported as a failure without contacting OSS, and that report still
        // goes through the handler.
        if (!new File(localFilePath).exists()) {
            Log.e(TAG, "文件不存在: " + localFilePath);
            report(false);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFilePath);
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                report(true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Either exception may be null; each non-null one is logged before the single
                // failure report.
                if (clientException != null) {
                    Log.e(TAG, "上传失败", clientException);
                }
                if (serviceException != null) {
                    Log.e(TAG, "上传失败: " + serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                }
                report(false);
            }
        });
    }

    private void report(final boolean success) {
        // With a null callback the upload still runs but nothing is posted, so the result is never
        // seen.
        if (onUploadResult == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    onUploadResult.result();
                } else {
                    onUploadResult.failure();
                }
            }
        });
    }
}
