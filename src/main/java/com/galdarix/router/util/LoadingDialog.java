/*
 * Keeps one static ProgressDialog reference for request loading. showDialog dismisses a dialog
 * still showing, then opens a new cancelable one on the current top activity and ties its cancel
 * to the request task; dismissDialog closes it and clears the reference.
 */
package com.galdarix.router.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.DisplayMetrics;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.http.RequestTask;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LoadingDialog {

	/**
	 * Activity that opened the current dialog; checked before dismissing so a finishing activity's
	 * window is not touched.
	 */
	private static Activity activity;

	public static ProgressDialog dialog;

	private static DisplayMetrics displayMetrics = null;

	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private static DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	private static int dialogCount = 0;

	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public static void dismissDialog() {
		if (dialog != null) {
			try {
				// Any exception from dismiss is only printed, and the reference is cleared either
				// way.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dialog = null;
	}

	public static void showDialog(RequestTask task) {
		if (dialog != null && dialog.isShowing()) {
			// The old dialog is dismissed only while its activity is alive, but the reference is
			// dropped in both cases.
			if (activity != null && !activity.isFinishing()) {
				dialog.dismiss();
			}
			dialog = null;
		}

		Activity activity = RouterApplication.getTopActivity();

		// With no top activity, or a finishing one, no dialog is shown.
		if (activity != null && !activity.isFinishing()) {
			LoadingDialog.activity = activity;
			dialog = new ProgressDialog(activity);
			dialog.setMessage(RouterApplication.resources.getString(R.string.net_loading));
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			if (task != null) {
				// Because touch-outside cancel is off, only other cancel actions such as the back
				// key reach this listener; a null task leaves no listener.
				dialog.setOnCancelListener(new LoadingCancelListener(task));
			}
		}
	}
}
