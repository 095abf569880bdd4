/*
 * Checks Wi-Fi state and, when connected, points RouterUrls at the DHCP gateway. checkWifiState
 * sets networkStatus to 1, 2 or 3, and only for 3 does it call resolveGateway, which writes
 * RouterUrls.baseUrl and rebuilds the URLs.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.galdarix.router.RouterApplication;

public class WifiGatewayHelper {

	public static boolean gatewayResolved = false;

	public static int networkStatus;

	public static boolean wifiChecked = false;

	public static String ipToString(int i) {
		return (i & 0xff) + "." + (i >> 8 & 0xff) + "." + (i >> 16 & 0xff)
				+ "." + (i >> 24 & 0xff);
	}

	public static void resolveGateway() {
		DhcpInfo dhcpinfo = ((WifiManager) RouterApplication.appContext
				.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
		String gateway = WifiGatewayHelper.ipToString(dhcpinfo.gateway);
		Log.d("gateway:", gateway);
		Log.d("ip_addr:", WifiGatewayHelper.ipToString(dhcpinfo.ipAddress));
		// Only baseUrl is written here; RouterUrls.gatewayUrl keeps its earlier value.
		RouterUrls.baseUrl = "http://" + gateway + "/";
		RouterUrls.buildUrls();
	}

	// networkStatus: 1 wifi off, 2 wifi on but not connected, 3 connected
	public static void checkWifiState(Context appContext) {
		WifiManager wifiManager = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		int wifiState = wifiManager.getWifiState();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getNetworkId returns -1 when the device is not associated with a network.
		int networkId = wifiInfo.getNetworkId();
		// Any state other than enabled, including enabling or unknown, counts as off (1).
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			if (networkId != -1) {
				networkStatus = 3;
				resolveGateway();
			} else {
				networkStatus = 2;
			}
		} else {
			networkStatus = 1;
		}
	}

}
