package com.galdarix.router.view;

import android.view.View;

class DropDownSpinner$SpinnerButtonOnClickListener implements View.OnClickListener {

	final DropDownSpinner spinner;

	DropDownSpinner$SpinnerButtonOnClickListener(DropDownSpinner scrollSpinner) {
		this.spinner = scrollSpinner;
	}

	@Override
	public void onClick(final View v) {
		// Built on the first click and reused, so its width is taken from the spinner at that
		// moment.
		if (this.spinner.dropDown == null) {
			this.spinner.dropDown = new DropDownSpinner$SpinnerDropDownPopupWindow(this.spinner, this.spinner.context);
		}
		// Clicks while the popup is open do nothing.
		if (!this.spinner.dropDown.isShowing()) {
			this.spinner.dropDown.showAsDropDown(this.spinner);
		}
	}

}
