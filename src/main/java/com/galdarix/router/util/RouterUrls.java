/*
 * Holds the router's URLs as static strings built from the Wi-Fi DHCP gateway. The static
 * initializer calls resolveGateway, which sets gatewayUrl and baseUrl and then has buildUrls
 * derive every endpoint from baseUrl. WifiGatewayHelper also writes baseUrl and calls buildUrls.
 * URLs ending in '=' expect a value appended, and lanSettingUrl holds four format placeholders.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.galdarix.router.RouterApplication;

public class RouterUrls {
	public static String getUrl;
	public static String setUrl;
	public static String baseUrl;
	public static String gatewayUrl;
	public static String homeUrl;
	public static String wlanUserListUrl;
	public static String hiddenSsidUrl;
	public static String resetFactoryUrl;
	public static String restartRouterUrl;
	public static String rfPowerUrl;
	public static String ssidUrl;
	public static String lanSettingUrl;
	public static String lanQueryUrl;
	public static String scheduleSetUrl;
	public static String scheduleGetUrl;

	public static String ipToString(int i) {
		return (i & 0xff) + "." + (i >> 8 & 0xff) + "." + (i >> 16 & 0xff)
				+ "." + (i >> 24 & 0xff);
	}

	static {
		// Runs on first use of the class, so RouterApplication.appContext must already be set.
		resolveGateway();
		baseUrl = gatewayUrl;
		getUrl = baseUrl + "formMIBGet.htm";
		setUrl = baseUrl + "formMIBSet.htm";
	}

	public static void resolveGateway() {
		DhcpInfo dhcpinfo = ((WifiManager) RouterApplication.appContext
				.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
		String gateway = RouterUrls.ipToString(dhcpinfo.gateway);
		Log.d("gateway:", gateway);
		Log.d("ip_addr:", RouterUrls.ipToString(dhcpinfo.ipAddress));
		// The trailing slash lets buildUrls append page names directly.
		gatewayUrl = "http://" + gateway + "/";
		baseUrl = gatewayUrl;
		buildUrls();
	}

	/**
	 * Every URL is rebuilt from the current baseUrl, so this must run after any change to baseUrl.
	 */
	public static void buildUrls() {
		getUrl = baseUrl + "formMIBGet.htm";
		setUrl = baseUrl + "formMIBSet.htm";
		homeUrl = baseUrl + "home.htm";
		wlanUserListUrl = getUrl + "?wlan_idx=0&wlanUserList";
		hiddenSsidUrl = setUrl + "?wlan_idx=0&hiddenSSID=";
		resetFactoryUrl = setUrl + "?wlan_idx=0&resetFactory=1";
		restartRouterUrl = setUrl + "?wlan_idx=0&restartRouter=1";
		rfPowerUrl = setUrl + "?wlan_idx=0&RFPower=";
		ssidUrl = setUrl + "?wlan_idx=0&ssid=";
		// The four placeholders take IP, mask, DHCP range start and end in that order, for
		// String.format.
		lanSettingUrl = setUrl + "?wlan_idx=0&ip-rom=%1$s&mask-rom=%2$s"
				+ "&dhcpRangeStart=%3$s&dhcpRangeEnd=%4$s";
		lanQueryUrl = getUrl + "?wlan_idx=0" + "&ip-rom&mask-rom"
				+ "&dhcpRangeStart&dhcpRangeEnd";
		scheduleSetUrl = setUrl + "?wlanSch_getentry_1=wlanSchedule";
		scheduleGetUrl = getUrl + "?wlan_idx=0&wlanSch_getentry_1";
	}
}
