/*
 * Finds the first-run help images by resolving drawables named with a package-qualified prefix and
 * a 1-based page number, stopping at the first one that is missing.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;

/**
 * 用户首次打开app，显示的帮助信息
 */
public class HelpUtil {

	public static Integer[] getWelcomeImageRes() {
		// 帮助信息最多10页
		Integer[] helpImgRes = new Integer[10];
		// 10页都找到时返回全部
		Integer[] helpImgResId = helpImgRes;
		int resId = 0;
		// 循环10次，当没找到帮助图片资源文件时，记录之前找到的图片资源id
		for (int i = 0; i < helpImgRes.length; i++) {
			resId = MainApplication.getInstance().getResources().getIdentifier(getWelcomeImagePath()
							+ (i + 1), null, null);
			if (resId > 0) {
				helpImgRes[i] = resId;
			} else {
				// With pages 1 to 3 present and 4 missing, i is 3, so a 3-element copy is
				// returned; if page 1 is missing, the result is empty.
				helpImgResId = new Integer[i];
				for (int j = 0; j < i; j++) {
					helpImgResId[j] = helpImgRes[j];
				}
				break;
			}
		}
		return helpImgResId;
	}

	private static String getWelcomeImagePath() {
		String packageName = MainApplication.getInstance().getPackageName();
		return packageName + ":drawable/cscec8b_";
	}
}
