/*
 * Three constants, NOTHING, MOBILE and WIFI, with no fields or behavior of their own.
 */
package com.galdarix.router.util;

//网络连接状态
public enum NetworkType {
	NOTHING, MOBILE, WIFI
}
