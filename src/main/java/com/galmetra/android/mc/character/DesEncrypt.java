/*
 * Applies DES/ECB with PKCS5 padding to UTF-8 text, giving Base64 output, with the key cut or
 * zero-padded to 8 bytes. Encryption failure throws, while decryption failure returns null.
 */
package com.galmetra.android.mc.character;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密（保存在本地的密码），密钥取前 8 字节，不足补 0，密文为 Base64
 */
public class DesEncrypt {

	public static String encrypt(String text, String key) {
		try {
			byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 不能解密时返回 null */
	public static String decrypt(String text, String key) {
		try {
			byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Bad Base64, a wrong key and bad padding all end here alike.
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// Arrays.copyOf cuts longer keys and pads shorter ones with zero bytes, so a three-byte
		// key becomes those bytes plus five zeros.
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
		return cipher;
	}
}
