/*
 * Checks IP address and URL text, and enforces length limits on form input, showing a toast when
 * text is too long.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import java.util.regex.Pattern;

public class InputValidator {
	private static final Pattern IP = Pattern.compile(
			"((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	/**
	 * Four dotted numbers from 0 to 255, e.g. 192.168.1.1.
	 */
	public static boolean isValidIp(String ip) {
		return ip != null && IP.matcher(ip).matches();
	}

	public static boolean isValidUrl(String url) {
		return url != null && Patterns.WEB_URL.matcher(url).matches();
	}

	/**
	 * False for empty text or text longer than max; too long text toasts the field's label and
	 * the limit.
	 */
	public static boolean checkInput(Context context, CharSequence text, int max, int labelId) {
		// Null or empty text returns false without a toast, so any message is left to the caller.
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// Length counts UTF-16 chars. With max 31, a 32-char password shows "label > 31", which
		// OneSwitchScreensTest checks.
		if (text.length() > max) {
			Toast.makeText(context, context.getString(labelId) + " > " + max, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
