/*
 * On save, shows the time-picker error toast when the schedule is enabled and isEndBeforeStart
 * returns false; otherwise it submits the schedule.
 */
package com.galdarix.router.activity;

import android.view.View;
import android.widget.Toast;

import com.galdarix.router.R;

class SleepSaveClickListener implements View.OnClickListener {

	final SleepModeActivity activity;

	SleepSaveClickListener(SleepModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A disabled schedule skips the time check and is always submitted.
		if (activity.isScheduleEnabled() && !activity.isEndBeforeStart()) {
			Toast.makeText(activity,
					activity.getString(R.string.timepicker_error),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.submitSchedule();
		}
	}
}
