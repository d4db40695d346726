/*
 * Encrypts and decrypts a stored login password, choosing the scheme by OS level and, when
 * reading, by which format succeeds. On Android 6.0 and later, encrypt uses AES/GCM with a
 * Keystore key that key() fetches or creates. Decrypt tries that first and, on any exception,
 * falls back to DesEncrypt, which yields null when that fails too. Below 6.0, both directions use
 * DesEncrypt only.
 */
package com.galmetra.android.defaults.uc.util;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.galmetra.android.mc.character.DesEncrypt;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 保存在本地的登录密码：用 Android Keystore 中本机的 AES 密钥加密（AES/GCM，密文为 Base64(iv + 密文)），
 * 密钥不出 Keystore。之前以 DesEncrypt 保存的密码仍能读出；Android 6.0 以下没有 Keystore 的 AES 密钥，仍用 DesEncrypt。
 */
public class PasswordCipher {

	private static final String KEY_STORE = "AndroidKeyStore";
	private static final String KEY_ALIAS = "login_password";
	private static final String LEGACY_KEY = "tbc";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	/**
	 * IV length of the GCM output; decrypt splits its input at this offset.
	 */
	private static final int IV_LENGTH = 12;

	public static String encrypt(String text) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return DesEncrypt.encrypt(text, LEGACY_KEY);
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			// The cipher supplies the IV rather than the caller, so the same password encrypts
			// differently on each call.
			byte[] iv = cipher.getIV();
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// Layout is IV, then ciphertext with its 16-byte tag. An 8-byte password gives 12 + 8
			// + 16 = 36 bytes, which is 48 Base64 characters.
			byte[] bytes = Arrays.copyOf(iv, iv.length + encrypted.length);
			System.arraycopy(encrypted, 0, bytes, iv.length, encrypted.length);
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			// Failure is thrown here, unlike decrypt, which returns null.
			throw new IllegalStateException(e);
		}
	}

	/** 不能解密时返回 null */
	public static String decrypt(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
				Cipher cipher = Cipher.getInstance(TRANSFORMATION);
				// 128 is the tag length in bits, matching the tag that encrypt's GCM output
				// carries.
				cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
				return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
			} catch (Exception e) {
				// 不是本类的密文：按之前的 DesEncrypt 格式读
			}
		}
		return DesEncrypt.decrypt(text, LEGACY_KEY);
	}

	private static SecretKey key() throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
		// A KeyStore must be loaded before use; null means no input stream and no password.
		keyStore.load(null);
		// The alias is created once and reused, so every call after the first gets the same key.
		if (keyStore.containsAlias(KEY_ALIAS)) {
			return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
		}
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
		generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.build());
		return generator.generateKey();
	}
}
