/*
 * When the time dialog closes for any reason, reads the picker's hour and minute and has
 * SleepModeActivity write them into the given TextView.
 */
package com.galdarix.router.activity;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

class SleepModeDismissListener implements DialogInterface.OnDismissListener {

    SleepModeDismissListener(SleepModeActivity activity, TimePicker timePicker, TextView timeView){
        this.activity = activity;
        this.timePicker = timePicker;
        this.timeView = timeView;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
        // TimePicker reports the hour as 0 to 23, so setTimeText receives it in 24-hour form
        // whatever the picker displays.
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        activity.setTimeText(timeView, hour, minute);
	}

    private final TextView timeView;
    private final TimePicker timePicker;
    final SleepModeActivity activity;
    
}
