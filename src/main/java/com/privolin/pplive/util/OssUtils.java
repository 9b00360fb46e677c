/*
 * Sets up one OSS service for the app and uploads files through it. initAliyunOSS passes stored
 * encoded credentials to initOSSClient. That method installs OssTokenGenerator as the global
 * signer and sets the host, server time, default ACL and HTTP limits. getBucket runs this setup
 * the first time it is needed, so uploads work without an explicit init call. The service is kept
 * in a static field, while the initialized flag lives on the instance. getAliyunImageUrl only
 * builds a URL string from a bucket and a key.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.storage.TaskHandler;
import com.privolin.pplive.Application;

import java.io.FileNotFoundException;

public class OssUtils {
    //单例模式
    private static OssUtils instance;
    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static OssUtils getOssUtils(){
        if(instance == null) {
            synchronized (OssUtils.class) {
                instance = new OssUtils();
            }
        }
        return instance;
    }
    private OssUtils(){}

    /**
     * Static, so it is shared by all callers; only initOSSClient assigns it.
     */
    private static OSSServiceProvider ossService;

    /**
     * Read by getBucket to trigger setup lazily; set only after initOSSClient has applied every
     * setting.
     */
    private boolean initialized;//是否初始化

    /**
     * Passes the credentials still encoded; they are decoded only inside OssTokenGenerator at
     * signing time.
     */
    public static void initAliyunOSS(){ // 客户端控制阿里云oss签名
        String accessKey ="2O6Gw/YrjJdzlaxT1jwYs+kS6Q0KgIdF3x83q/fPy+av3xcg8PJGJOlX9ItIEik2TB8AgecgV4KYHYl/";
        String screatKey ="2OOGh/Hhke3xlOnH9uKWl+rQ8fLY/Trb5ew14fbth4/e59rq4N+HJ/HJ8uUHJHAgGBQWCAcwcysYGgYGGzgMLxNzGygPdhgFG38=";
        getOssUtils().initOSSClient(accessKey, screatKey);
    }


    /**
     * ALiYun OSS工具类
     * @param accessKeyId 用于识别用户（编码后的值）
     * @param accessKeySecret 用于给请求签名（编码后的值）
     */
    public void initOSSClient(String accessKeyId, String accessKeySecret) {
        ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(Application.instance.getApplicationContext());
        // The signer keeps a reference to this instance together with the encoded credentials.
        ossService.setGlobalDefaultTokenGenerator(new OssTokenGenerator(this, accessKeyId, accessKeySecret));

        //深圳区域：oss-cn-shenzhen.aliyuncs.com
        ossService.setGlobalDefaultHostId("oss-cn-shenzhen.aliyuncs.com");
        // 设置全局默认服务器时间，格式为秒
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis()/1000);
        // 设置全局默认acl
        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);

        // 配置 httpclient
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // 15 * 1000 = 15000 ms for both the connect and socket timeouts, with at most 50
        // concurrent connections.
        clientConfiguration.setConnectTimeout(15 * 1000); // 连接超时时间15s
        clientConfiguration.setSocketTimeout(15 * 1000); // socket 超时时间15秒
        clientConfiguration.setMaxConnections(50); // 设置最大并发请求数
        ossService.setClientConfiguration(clientConfiguration);

        // Set last, so an exception above leaves it false and the next getBucket call runs setup
        // again.
        initialized = true;
    }

    /**
     * 获取存储空间, 一个应用可能存在多个存储空间。
     * @param bucketName 存储空间名
     * @return 空间名为空或服务未创建时返回 null
     */
    private OSSBucket getBucket(String bucketName) {
        // Lazy setup must run before ossService is read below, because the service is null until
        // initOSSClient assigns it.
        if(!initialized){
            initAliyunOSS();
        }
        OSSBucket bucket = null;
        // Returns null for an empty name or a missing service. Each bucket it returns gets the
        // region host and a public-read ACL, which replaces the private global default for that
        // bucket.
        if (!StringUtils.isEmpty(bucketName) && ossService != null) {
            // 获取存储空间，阿里云
            bucket = ossService.getOssBucket(bucketName);
            bucket.setBucketHostId("oss-cn-shenzhen.aliyuncs.com");
            bucket.setBucketACL(AccessControlList.PUBLIC_READ); // 设置 bucket acl
        }

        return bucket;
    }

    /**
     * 上传文件
     * @param bucketName
     * @param objectKey
     * @param uploadFilePath 本地文件的绝对路径
     * @param callbackAction 上传结果处理
     * @return
     */
    public TaskHandler uploadFileToOSS(String bucketName, String objectKey, String uploadFilePath, SaveCallback callbackAction) throws FileNotFoundException {
        // 获取 bucket
        OSSBucket bucket = getBucket(bucketName);

        // Uses ossService directly, which relies on getBucket having run setup on the line above.
        OSSFile ossfile = ossService.getOssFile(bucket, objectKey);
        // The local file is uploaded with a raw binary content type.
        ossfile.setUploadFilePath(uploadFilePath, "raw/binary");
        // The upload runs in the background; results arrive through callbackAction, and the task
        // handler is returned to the caller.
        TaskHandler handler = ossfile.uploadInBackground(callbackAction);
        return handler;
    }


    /**
     * 通过文件名获取图片链接地址，空间名或文件key为空时返回 null。
     * @param bucket 存储空间名。
     * @param objectKey 文件key。
     */
    public String getAliyunImageUrl(String bucket, String objectKey) {
        // Both parts must be non-empty. The result joins the bucket and key around a fixed
        // separator after a fixed host prefix.
        if(!StringUtils.isEmpty(bucket) && !StringUtils.isEmpty(objectKey)) {
            return "http://www.photo-cdn.example/" + bucket + "_B_U_C_K_E_T_AND_K_E_Y_" + objectKey;
        }
        return null;
    }

}
