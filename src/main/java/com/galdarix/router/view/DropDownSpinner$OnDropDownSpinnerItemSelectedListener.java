package com.galdarix.router.view;

import android.view.View;

public interface DropDownSpinner$OnDropDownSpinnerItemSelectedListener {

	/**
	 * id is always the same as position.
	 */
	void onItemSelected(DropDownSpinner scrollSpinner, View v, int position, long id);

	void onNothingSelected(DropDownSpinner scrollSpinner);

}
