package com.landetro.fast.library.frame.aliyun;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.StringUtil;

import java.net.URI;

/**
 * 阿里云OSS配置
 * <p>
 * The endpoint is a setting: the Java system property "dc.oss"; when unset, the scheme://host:port
 * of "dc.server"; when both are unset, DEFAULT_ENDPOINT. The bucket name is stored in SP
 * "testBucket", which the callers read right after setALiYunOssConfig.
 */
public class ALiYunConfig {
    /**
     * 存储空间名称
     */
    public static final String BUCKET_NAME = "dc-upload";
    /**
     * 默认的OSS地址
     */
    public static final String DEFAULT_ENDPOINT = "http://oss.lending.example";
    /**
     * 占位的AccessKey,真实的密钥不放在客户端代码里
     */
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * 创建OSSClient,并保存bucket名称到SP "testBucket"
     */
    public static OSSClient setALiYunOssConfig(Context context) {
        OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        String endpoint = getEndpoint();
        // For an IP endpoint the SDK sends this value as the Host header and fails when it is unset.
        String authority = URI.create(endpoint).getAuthority();
        if (authority != null) {
            conf.setIpWithHeader(authority);
        }
        OSSClient client = new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
        SPUtil.put(context, "testBucket", BUCKET_NAME);
        return client;
    }

    /**
     * OSS地址,见类注释
     */
    public static String getEndpoint() {
        String oss = System.getProperty("dc.oss");
        if (!StringUtil.isEmpty(oss)) {
            return oss;
        }
        String server = System.getProperty("dc.server");
        if (!StringUtil.isEmpty(server)) {
            try {
                URI uri = URI.create(server);
                if (uri.getScheme() != null && uri.getAuthority() != null) {
                    return uri.getScheme() + "://" + uri.getAuthority();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return DEFAULT_ENDPOINT;
    }
}
