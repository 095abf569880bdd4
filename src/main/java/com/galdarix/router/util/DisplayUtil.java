/*
 * Returns the screen's display metrics, preferring the full physical size and falling back to the
 * resource metrics; a null context gives null.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtil {
	public static DisplayMetrics getDisplayMetrics(Context context) {
		if (context == null) {
			return null;
		}
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		// getRealMetrics is found by reflection, so this runs even where the method is absent; any
		// failure is only logged and leaves the new metrics at zero.
		try {
			Class<?> preDisplayClass = Class.forName("android.view.Display");
			Method realMetricsMethod = preDisplayClass.getMethod("getRealMetrics", DisplayMetrics.class);
			
			realMetricsMethod.invoke(display, displayMetrics);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Zero here means the reflective call filled nothing, so the resource metrics are used;
		// these may leave out system bars.
		if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) {
			displayMetrics = context.getResources().getDisplayMetrics();
		}
		return displayMetrics;
	}
}
