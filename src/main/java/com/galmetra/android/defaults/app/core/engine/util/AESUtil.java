/*
 * Converts a hex string to bytes, decrypts them with AES in ECB mode with PKCS5 padding, and
 * returns the UTF-8 text.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB/PKCS5Padding），密钥由 app 与服务器共用：服务器把验证码文字加密后以十六进制放在错误的 data 中
 */
public class AESUtil {

	/**
	 * Its UTF-8 bytes are the AES key, so their length must be 16, 24 or 32.
	 */
	private static final String KEY = "galmetra-captcha";

	/** 十六进制密文解密为文字，不能解密时返回 null */
	public static String decode(String hex) {
		try {
			// Each pair of hex digits becomes one byte, so "0aff" gives 0x0a and 0xff; an odd
			// trailing digit is dropped.
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Null input, a non-hex digit, a bad key or bad padding all end here as null.
			return null;
		}
	}
}
