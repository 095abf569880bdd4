/*
 * Opens the activity's time picker on the start-time view when clicked.
 */
package com.galdarix.router.activity;

import android.view.View;

class SleepStartClickListener implements View.OnClickListener {
	
	final SleepModeActivity activity;

	SleepStartClickListener(SleepModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePicker(activity.startTimeView);
	}
}
