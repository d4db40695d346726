/*
 * Null-tolerant string checks: empty, blank after trimming, and hexadecimal digits only.
 */
package com.galmetra.android.mc.character;

public class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null、空或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** 非空且只含十六进制数字 */
	public static boolean isHexString(String str) {
		// "0x1F" fails because of the x, and an empty string fails through isNotEmpty before the
		// regex runs.
		return isNotEmpty(str) && str.matches("[0-9a-fA-F]+");
	}
}
