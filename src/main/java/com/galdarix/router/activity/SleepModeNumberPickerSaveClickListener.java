/*
 * Checks the sleep schedule when the save button is clicked, then either submits it or stops with
 * a timepicker_error toast.
 */
package com.galdarix.router.activity;

import android.view.View;
import android.widget.Toast;

import com.galdarix.router.R;

class SleepModeNumberPickerSaveClickListener implements View.OnClickListener {

    final SleepModeNumberPickerActivity activity;

    SleepModeNumberPickerSaveClickListener(SleepModeNumberPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saving is checked only while the schedule is enabled. A disabled schedule is always
        // submitted.
        if (activity.isScheduleEnabled() && !activity.isEndBeforeStart()) {
            Toast.makeText(activity, activity.getString(R.string.timepicker_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitSchedule();
    }
}
