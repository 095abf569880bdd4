/*
 * Builds and shows an AlertDialog in one call. The full showDialog takes an optional icon and
 * buttons, and the shorter overloads fill in no icon, cancelable, not cancelled on outside touch,
 * then delegate to it. Button presses go through PositiveClickListener or NegativeClickListener,
 * which both forward to the one DialogClickListener passed in.
 */
package com.galdarix.router.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class DialogHelper {

	public static AlertDialog.Builder newBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}

	// -1 for an icon or button id leaves that part out
	public static void showDialog(Context context, CharSequence title,
			CharSequence message, int iconId, int positiveButtonId,
			int negativeButtonId, boolean cancelable,
			boolean canceledOnTouchOutside, DialogClickListener listener) {
		AlertDialog.Builder builder = newBuilder(context);
		if (iconId != -1) {
			builder.setIcon(iconId);
		}
		// A null or empty title leaves no title set on the builder.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// The message is set unconditionally, even when null.
		builder.setMessage(message);

		if (positiveButtonId != -1) {
			builder.setPositiveButton(positiveButtonId,
					new PositiveClickListener(listener));
		}

		if (negativeButtonId != -1) {
			builder.setNegativeButton(negativeButtonId,
					new NegativeClickListener(listener));
		}
		AlertDialog dialog = builder.create();
		// The touch-outside flag exists only on the Dialog, not the builder, so both cancel flags
		// are applied after create and before show.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	public static void showDialog(Context context, CharSequence title,
			CharSequence message, int positiveButtonId, int negativeButtonId,
			DialogClickListener listener) {
		showDialog(context, title, message, -1, positiveButtonId,
				negativeButtonId, true, false, listener);
	}

	/**
	 * Passes -1 for the negative button, so only the positive button appears.
	 */
	public static void showDialog(Context context, CharSequence title,
			CharSequence message, int positiveButtonId,
			DialogClickListener listener) {
		showDialog(context, title, message, -1, positiveButtonId, -1, true,
				false, listener);
	}
}
