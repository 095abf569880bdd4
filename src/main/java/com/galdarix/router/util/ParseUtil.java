/*
 * Parses the run of ASCII digits at the start of a string, so "123abc" gives 123, while "abc",
 * "-5", null or empty give defaultValue.
 */
package com.galdarix.router.util;

public final class ParseUtil {
	public static final int parseLeadingInt(String s, int defaultValue) {
		int i = 0, length;
		if (s != null && (length = s.length()) != 0) {
			for (;; i++) {
				if (i >= length)
					break;
				char c = s.charAt(i);
				if ((c < '0') || (c > '9'))
					break;
			}
			// A digit run too large for int, such as "99999999999", makes parseInt throw; the
			// exception is logged and defaultValue is returned.
			try {
				String digits = s.substring(0, i);// 0-i
				if (digits.length() != 0)
					defaultValue = Integer.parseInt(digits);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}
}
