package com.privolin.pplive.util.codec;

import com.privolin.pplive.thirdparty.alipay.utils.Base64Codec;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text.
 */
public class Base64Util {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return text == null ? null : Base64Codec.encode(text.getBytes(UTF_8));
    }

    /** null for null or for text that is not Base64. */
    public static String decode(String base64) {
        byte[] bytes = Base64Codec.decode(base64);
        return bytes == null ? null : new String(bytes, UTF_8);
    }
}
