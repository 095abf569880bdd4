/*
 * Writes the picked time into a text view when the time picker dialog closes. It takes the hour
 * and minute from the PickedTime object it was given and passes them to the activity's
 * setTimeText, together with the view that was chosen when this listener was built.
 */
package com.galdarix.router.activity;

import android.content.DialogInterface;
import android.widget.TextView;

class NumberPickerDismissListener implements DialogInterface.OnDismissListener {

    final SleepModeNumberPickerActivity activity;
    private final TextView textView;
    private final PickedTime timeValues;

    NumberPickerDismissListener(SleepModeNumberPickerActivity activity,
            PickedTime timeValues, TextView textView) {
        this.activity = activity;
        this.timeValues = timeValues;
        this.textView = textView;
    }

    /**
     * Dismiss fires for every way the dialog closes, including cancel. Whatever PickedTime holds
     * at that moment is written to the text view.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The values are read at dismiss time, not when the listener is built, so any change made
        // while the dialog was open is what gets shown.
        int hour = timeValues.hour;
        int minute = timeValues.minute;
        activity.setTimeText(textView, hour, minute);
    }
}
