/*
 * Opens the activity's time picker on the end-time view when clicked.
 */
package com.galdarix.router.activity;

import android.view.View;

class SleepEndClickListener implements View.OnClickListener {
	
	final SleepModeActivity activity;

	SleepEndClickListener(SleepModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePicker(activity.endTimeView);
	}
}
