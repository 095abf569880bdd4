/*
 * Connects the start-time view to SleepModeNumberPickerActivity.showTimePicker. The end-time
 * listener calls the same method with endTimeView, so the view argument is the only difference
 * between the two.
 */
package com.galdarix.router.activity;

import android.view.View;

/**
 * Opens the time picker for the start-time view whenever it is clicked.
 */
class SleepModeNumberPickerStartClickListener implements View.OnClickListener {

    final SleepModeNumberPickerActivity activity;

    SleepModeNumberPickerStartClickListener(SleepModeNumberPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker(activity.startTimeView);
    }
}
