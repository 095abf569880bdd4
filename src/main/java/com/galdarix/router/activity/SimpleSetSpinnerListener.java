/*
 * Routes DropDownSpinner selections on SimpleSetActivity to the matching update method, picking
 * the branch by comparing the source spinner by identity with the activity's five spinners; a
 * selection from any other spinner only moves focus.
 */
package com.galdarix.router.activity;

import android.view.View;

import com.galdarix.router.view.DropDownSpinner;

public class SimpleSetSpinnerListener implements
		DropDownSpinner.OnDropDownSpinnerItemSelectedListener {

	final SimpleSetActivity activity;

	public SimpleSetSpinnerListener(SimpleSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DropDownSpinner parent, View view, int position,
			long id) {
		// Runs for every selection before the branch test, whatever spinner it came from.
		activity.contentView.requestFocus();
		if (parent == activity.wanModeSpinner) {
			// Stored before the two calls that follow, so they see the newly chosen mode if they
			// read connectionType.
			activity.connectionType = position;
			activity.showLayoutForMode(position);
			activity.applyConnectionMode();
		} else if (parent == activity.pptpIpModeSpinner) {
			activity.updatePptpIpMode();
		} else if (parent == activity.pptpServModeSpinner) {
			activity.updatePptpServerMode();
		} else if (parent == activity.l2tpIpModeSpinner) {
			activity.updateL2tpIpMode();
		} else if (parent == activity.l2tpServModeSpinner) {
			activity.updateL2tpServerMode();
		}
	}

	@Override
	public void onNothingSelected(DropDownSpinner parent) {
	}
}
