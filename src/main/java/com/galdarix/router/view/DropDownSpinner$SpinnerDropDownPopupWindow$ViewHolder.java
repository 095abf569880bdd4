package com.galdarix.router.view;

import android.widget.TextView;

/**
 * Caches a row's text view; stored as the row's tag for reuse.
 */
final class DropDownSpinner$SpinnerDropDownPopupWindow$ViewHolder {
	TextView txt;
	final DropDownSpinner$SpinnerDropDownPopupWindow popupWindow;

	DropDownSpinner$SpinnerDropDownPopupWindow$ViewHolder(DropDownSpinner$SpinnerDropDownPopupWindow popupWindow1) {
		super();
		this.popupWindow = popupWindow1;
	}
}
