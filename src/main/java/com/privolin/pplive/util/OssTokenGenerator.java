/*
 * Signs OSS requests. It builds the text to sign from the HTTP method, MD5, content type, date,
 * headers and resource, then has OSSToolKit sign it with the credentials after Base64Util
 * decoding.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.privolin.pplive.util.codec.Base64Util;

class OssTokenGenerator extends TokenGenerator {

    final OssUtils outer;
    final String accessKeyId;
    final String accessKeySecret;

    OssTokenGenerator(OssUtils o, String key, String secret) {
        outer = o;
        accessKeyId = key;
        accessKeySecret = secret;
    }

    //用解码后的密钥对请求内容签名
    @Override
    public String generateToken(String httpMethod, String md5, String type, String date, String headers, String resource) {
        // The order of fields and the newline separators must match what the service signs on its
        // side; changing either breaks every signature.
        String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + headers + resource;
        // The credentials are decoded on every call, so the fields hold only the encoded values.
        return OSSToolKit.generateToken(Base64Util.decode(accessKeyId), Base64Util.decode(accessKeySecret), content);
    }

}
