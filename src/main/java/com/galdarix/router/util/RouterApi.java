/*
 * Builds query URLs for the router's read and write endpoints and sends them as RequestTask jobs
 * parsed by WanInfoMapParser. Reads start from RouterUrls.getUrl and append field names chosen by
 * a numeric type. Writes start from RouterUrls.setUrl and append each key and value of a map. Both
 * add a wlan_idx parameter of "0" unless the caller marks the request as WLAN-state. The type is
 * also set on the task unless it is -1.
 */
package com.galdarix.router.util;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.parser.WanInfoMapParser;

import java.util.HashMap;
import java.util.Iterator;

public class RouterApi {
	/**
	 * Values sent as wanDhcp by types 3 to 7 in order: type 3 sends wanIndexes[0] = 0, and type 7
	 * sends wanIndexes[4] = 6.
	 */
	public static final int[] wanIndexes = { 0, 1, 3, 4, 6 };
	/**
	 * Values sent as encrypt by types 11 to 15; type 13, for example, sends encryptIndexes[2] = 2.
	 */
	public static final int[] encryptIndexes = { 0, 1, 2, 4, 6 };

	public static String getUrl(int type) {
		return buildUrl(type, false);
	}

	private static String appendWlanIdx(String url) {
		return HttpUtil.appendParam(url, "wlan_idx", "0");
	}
	
	/**
	 * Appends the field names for the given type to the read URL. An unlisted type such as 8
	 * returns the base URL with only the wlan_idx parameter added. Three-argument appendParam
	 * calls pass a value with the name; two-argument calls pass only the name.
	 */
	public static String buildUrl(int type, boolean isWlanState) {
		// getUrl(type) always passes false, so ordinary reads carry wlan_idx.
		String getUrl = isWlanState ? RouterUrls.getUrl : appendWlanIdx(RouterUrls.getUrl);
		switch (type) {
		case 1:
			getUrl = HttpUtil.appendParam(getUrl, "ssid");
			getUrl = HttpUtil.appendParam(getUrl, "pskValue");
			getUrl = HttpUtil.appendParam(getUrl, "wanDhcp");
			getUrl = HttpUtil.appendParam(getUrl, "encrypt");
			getUrl = HttpUtil.appendParam(getUrl, "pppConnectStatus");
			getUrl = HttpUtil.appendParam(getUrl, "hiddenSSID");
			break;
			
		case 2:
			getUrl = HttpUtil.appendParam(getUrl, "wanDhcp");
			break;
		case 3:
			// Types 3 to 7 each pin wanDhcp to one wanIndexes entry before naming that mode's
			// fields. Type 5, for instance, sends wanDhcp with 3 and then asks for pppUserName and
			// pppPassword.
			getUrl = HttpUtil.appendParam(getUrl, "wanDhcp", wanIndexes[0]);
			getUrl = HttpUtil.appendParam(getUrl, "wan-ip-rom");
			getUrl = HttpUtil.appendParam(getUrl, "wan-mask-rom");
			getUrl = HttpUtil.appendParam(getUrl, "wan-gateway-rom");
			getUrl = HttpUtil.appendParam(getUrl, "wan-dns1");
			getUrl = HttpUtil.appendParam(getUrl, "wan-dns2");
			getUrl = HttpUtil.appendParam(getUrl, "pppConnectStatus");
			break;
		case 4:
			getUrl = HttpUtil.appendParam(getUrl, "wanDhcp", wanIndexes[1]);
			getUrl = HttpUtil.appendParam(getUrl, "hostName");
			getUrl = HttpUtil.appendParam(getUrl, "dhcpMtuSize");
			break;
		case 5:
			getUrl = HttpUtil.appendParam(getUrl, "wanDhcp", wanIndexes[2]);
			getUrl = HttpUtil.appendParam(getUrl, "pppUserName");
			getUrl = HttpUtil.appendParam(getUrl, "pppPassword");
			break;
		case 6:
			getUrl = HttpUtil.appendParam(getUrl, "wanDhcp", wanIndexes[3]);
			getUrl = HttpUtil.appendParam(getUrl, "pptp_wan_ip_mode");
			getUrl = HttpUtil.appendParam(getUrl, "pptpIp");
			getUrl = HttpUtil.appendParam(getUrl, "pptpSubnet");
			getUrl = HttpUtil.appendParam(getUrl, "pptpDefGw");
			getUrl = HttpUtil.appendParam(getUrl, "pptpGetServMode");
			getUrl = HttpUtil.appendParam(getUrl, "pptpServerDomain");
			getUrl = HttpUtil.appendParam(getUrl, "pptpServerIp");
			getUrl = HttpUtil.appendParam(getUrl, "pptpUserName");
			getUrl = HttpUtil.appendParam(getUrl, "pptpPassword");
			break;
		case 7:
			getUrl = HttpUtil.appendParam(getUrl, "wanDhcp", wanIndexes[4]);
			getUrl = HttpUtil.appendParam(getUrl, "l2tp_wan_ip_mode");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpIp");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpSubnet");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpDefGw");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpGetServMode");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpServerDomain");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpServerIp");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpUserName");
			getUrl = HttpUtil.appendParam(getUrl, "l2tpPassword");
			break;
		case 11:
			// Types 11 to 15 do the same for encrypt, using encryptIndexes.
			getUrl = HttpUtil.appendParam(getUrl, "encrypt", encryptIndexes[0]);
			break;
		case 12:
			getUrl = HttpUtil.appendParam(getUrl, "encrypt", encryptIndexes[1]);
			getUrl = HttpUtil.appendParam(getUrl, "authType");
			getUrl = HttpUtil.appendParam(getUrl, "wep");
			getUrl = HttpUtil.appendParam(getUrl, "wep64key");
			getUrl = HttpUtil.appendParam(getUrl, "wep128key");
			break;
		case 13:
			getUrl = HttpUtil.appendParam(getUrl, "encrypt", encryptIndexes[2]);
			getUrl = HttpUtil.appendParam(getUrl, "wpaAuth");
			getUrl = HttpUtil.appendParam(getUrl, "wpaCipher");
			getUrl = HttpUtil.appendParam(getUrl, "pskFormat");
			getUrl = HttpUtil.appendParam(getUrl, "pskValue");
			break;
		case 14:
			getUrl = HttpUtil.appendParam(getUrl, "encrypt", encryptIndexes[3]);
			getUrl = HttpUtil.appendParam(getUrl, "ssid");
			getUrl = HttpUtil.appendParam(getUrl, "wpaAuth");
			getUrl = HttpUtil.appendParam(getUrl, "wpa2Cipher");
			getUrl = HttpUtil.appendParam(getUrl, "pskFormat");
			getUrl = HttpUtil.appendParam(getUrl, "pskValue");
			break;
		case 15:
			getUrl = HttpUtil.appendParam(getUrl, "encrypt", encryptIndexes[4]);
			getUrl = HttpUtil.appendParam(getUrl, "wpaAuth");
			getUrl = HttpUtil.appendParam(getUrl, "wpaCipher");
			getUrl = HttpUtil.appendParam(getUrl, "wpa2Cipher");
			getUrl = HttpUtil.appendParam(getUrl, "pskFormat");
			getUrl = HttpUtil.appendParam(getUrl, "pskValue");
			break;
		case 21:
			// Restarts from RouterUrls.getUrl, so this type never carries wlan_idx, whatever
			// isWlanState says.
			getUrl = RouterUrls.getUrl;
			getUrl = HttpUtil.appendParam(getUrl, "urlFilterEnabled");
			getUrl = HttpUtil.appendParam(getUrl, "urlFilterList");
			break;
		case 22:
			// Overwrites the shared RouterUrls.getUrl, so every later read of any type builds on
			// formMIBGet.htm under baseUrl; this request also drops wlan_idx.
			RouterUrls.getUrl = RouterUrls.baseUrl + "formMIBGet.htm";
			getUrl = HttpUtil.appendParam(RouterUrls.getUrl, "hiddenSSID");
			break;
		//获取连接设备信息
		case 23:
			getUrl = HttpUtil.appendParam(getUrl, "wlanUserList");
			break;
		default:
			break;
		}
		return getUrl;
	}

	/**
	 * Turns each map entry into a parameter on the write URL. Keys and values must be Strings or
	 * the casts throw ClassCastException. Parameter order follows HashMap iteration, not insertion
	 * order. A null map yields a null URL.
	 */
	private static String getWriteUrl(HashMap map, boolean isWlanState) {
		String url = isWlanState ? RouterUrls.setUrl : appendWlanIdx(RouterUrls.setUrl);
		if (map != null) {
			for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				url = HttpUtil.appendParam(url, key, (String) map.get(key));
			}
			Log.d("RequestApi", "RouterNetHelper -> getWriteUrl >> url : " + url);
		} else {
			Log.d("RequestApi", "RouterNetHelper -> getWriteUrl >> url(map == null) : " + null);
			// This null still reaches execute as the task's url.
			url = null;
		}
		return url;
	}

	/**
	 * Reads made here are always asynchronous and never WLAN-state.
	 */
	public static void request(ITaskFinishListener listener, int type) {
		execute(getUrl(type), listener, type, true);
	}

	/**
	 * Writes through this shortcut are asynchronous and carry wlan_idx.
	 */
	public static void requestWrite(ITaskFinishListener listener, int type, HashMap map) {
		requestWriteFull(listener, type, map, true, false);
	}

	public static void requestWriteFull(ITaskFinishListener listener, int type, HashMap map, boolean isAsync, boolean isWlanState) {
		execute(getWriteUrl(map, isWlanState), listener, type, isAsync);
	}

	/**
	 * Each call makes a fresh task and parser; a type of -1 leaves the task's type unset.
	 */
	private static void execute(String url, ITaskFinishListener listener, int type, boolean isAsync) {
		TaskParams params = new TaskParams();
		params.put("url", url);
		RequestTask task = new RequestTask(new WanInfoMapParser(), isAsync);
		task.setTaskFinishListener(listener);
		if (type != -1) {
			task.setType(type);
		}
		task.execute(params);
	}
}
