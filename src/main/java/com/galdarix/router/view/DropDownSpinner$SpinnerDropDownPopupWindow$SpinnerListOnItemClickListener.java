package com.galdarix.router.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdarix.router.R;

class DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerListOnItemClickListener implements
		AdapterView.OnItemClickListener {

	final DropDownSpinner$SpinnerDropDownPopupWindow popupWindow;

	DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerListOnItemClickListener(
			DropDownSpinner$SpinnerDropDownPopupWindow popupWindow1) {
		this.popupWindow = popupWindow1;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Text comes from the clicked row, so it matches exactly what the list showed.
		final String currentText = ((TextView) view.findViewById(R.id.dropdown_spinner_item_text)).getText()
				.toString();
		this.popupWindow.spinner.setText(currentText);
		// A list click records the position as setSelection does, then tells the listener.
		this.popupWindow.spinner.selectedItemPosition = position;
		if (this.popupWindow.spinner.listener != null) {
			this.popupWindow.spinner.listener.onItemSelected(this.popupWindow.spinner, view, position, id);
		}
		// Dismissed after the listener returns, so during the callback the popup is still showing.
		this.popupWindow.dismiss();
	}
}
