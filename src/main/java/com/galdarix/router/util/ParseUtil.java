package com.galdarix.router.util;

public final class ParseUtil {
	public static final int parseLeadingInt(String s, int e) {
		int i = 0, length;
		if (s != null && (length = s.length()) != 0) {
			for (;; i++) {
				if (i >= length)
					break;
				char c = s.charAt(i);
				if ((c < '0') || (c > '9'))
					break;
			}
			try {
				String ss = s.substring(0, i);// 0-i
				if (ss.length() != 0)
					e = Integer.parseInt(ss);
			} catch (Exception e0) {
				e0.printStackTrace();
			}
		}
		return e;
	}
}
