/*
 * Reads this app's own PackageInfo through PackageManager. getVersionName builds on
 * getPackageInfo, which yields null for a null context or when the lookup throws
 * NameNotFoundException.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {
	/**
	 * 获取当前包信息
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		if (context != null) {
			String packName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			try {
				// GET_PERMISSIONS also fills in the permissions the package requests.
				pi = pm.getPackageInfo(packName, PackageManager.GET_PERMISSIONS);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return pi;
	}
	
	/**
	 * 获取当前包版本名称
	 */
	public static String getVersionName(Context context) {
		return context == null ? null : getPackageInfo(context).versionName;
	}
	
}
