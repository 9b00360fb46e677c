package com.privolin.pplive.thirdparty.alipay.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA1withRSA signatures in Base64, with keys given as Base64 PKCS#8 (private) or X.509 (public).
 */
public class RsaUtil {

	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";
	private static final String CHARSET = "UTF-8";

	/** The signature of the content, or null when the key is unusable. */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
			PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(spec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(key);
			signature.update(content.getBytes(CHARSET));
			return Base64Codec.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Whether sign is a valid signature of content under the public key. */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64Codec.decode(publicKey));
			PublicKey key = KeyFactory.getInstance(ALGORITHM).generatePublic(spec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes(CHARSET));
			return signature.verify(Base64Codec.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
