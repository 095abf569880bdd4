/*
 * Copies each new value of the minute picker into the shared PickedTime, replacing the previous
 * minute. HourChangeListener fills in the hour of the same object.
 */
package com.galdarix.router.activity;

import net.simonvt.numberpicker.NumberPicker;

class MinuteChangeListener implements NumberPicker.OnValueChangeListener {

    final SleepModeNumberPickerActivity activity;
    private final PickedTime timeValues;

    MinuteChangeListener(SleepModeNumberPickerActivity activity, PickedTime timeValues) {
        this.activity = activity;
        this.timeValues = timeValues;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        timeValues.minute = newVal;
    }
}
