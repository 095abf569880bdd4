/*
 * Converts dp to whole pixels. Adding 0.5 before the int cast rounds the result, so 5dp at density
 * 1.5 gives 8.
 */
package com.galdarix.router.util;

import android.content.res.Resources;

public class DensityUtil {
	/**
	 * dp to pixels, rounded: 10dp at density 3 gives 30.
	 */
	public static int dpToPx(float dp, Resources resources) {
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}
}
