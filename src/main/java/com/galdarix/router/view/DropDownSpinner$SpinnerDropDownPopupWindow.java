package com.galdarix.router.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdarix.router.R;

/**
 * Popup list shown under the spinner, backed by the spinner's data.
 */
class DropDownSpinner$SpinnerDropDownPopupWindow extends PopupWindow {
	final DropDownSpinner spinner;
	LayoutInflater inflater = null;
	private ListView listView = null;
	private DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerDropdownAdapter adapter = null;

	public DropDownSpinner$SpinnerDropDownPopupWindow(DropDownSpinner scrollSpinner, Context context) {
		super(context);
		this.spinner = scrollSpinner;
		this.inflater = LayoutInflater.from(context);
		this.adapter = new DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerDropdownAdapter(this);
		View dropdown_view = this.inflater.inflate(R.layout.dropdown_spinner, null);
		this.listView = ((ListView) dropdown_view.findViewById(R.id.dropdown_spinner_list));
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerListOnItemClickListener(this));

		// Fixed once here; it is 0 if the spinner has not been measured yet, and later size
		// changes are not followed.
		this.setWidth(scrollSpinner.getMeasuredWidth());// 设置内容的宽高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platforms; color 0 is fully transparent.
		this.setBackgroundDrawable(new ColorDrawable(0));
		// Focusable so the list gets key events and back closes the popup.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(dropdown_view);
	}

	public int getSelectedItemPosition() {
		return this.spinner.selectedItemPosition;
	}

	public void notifyDataSetChanged() {
		// The constructor always sets an adapter, so normally this only refreshes it.
		if (this.adapter == null) {
			this.adapter = new DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerDropdownAdapter(
					this);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void showAsDropDown(View anchor) {
		// Zero offsets put the popup right under the anchor's bottom-left corner; update() applies
		// the current settings to the shown window.
		this.showAsDropDown(anchor, 0, 0);
		this.update();
	}

}
