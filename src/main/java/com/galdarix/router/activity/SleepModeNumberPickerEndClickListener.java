/*
 * Connects the end-time view to SleepModeNumberPickerActivity.showTimePicker. The start-time
 * listener calls the same method with startTimeView, so the view argument is the only difference
 * between the two.
 */
package com.galdarix.router.activity;

import android.view.View;

/**
 * Opens the time picker for the end-time view whenever it is clicked.
 */
class SleepModeNumberPickerEndClickListener implements View.OnClickListener {

    final SleepModeNumberPickerActivity activity;

    SleepModeNumberPickerEndClickListener(SleepModeNumberPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker(activity.endTimeView);
    }
}
