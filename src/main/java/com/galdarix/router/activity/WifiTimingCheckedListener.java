/*
 * Enables the time pickers when the user-set option is checked and disables them for the 24-hour
 * option. Any other checked id leaves them as they are.
 */
package com.galdarix.router.activity;

import android.widget.RadioGroup;

import com.galdarix.router.R;

class WifiTimingCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final WifiTimingActivity activity;

    WifiTimingCheckedListener(WifiTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.wifi_close_timing_limittime_24hours) {
            activity.setTimePickersEnabled(false);
        } else if (checkedId == R.id.wifi_close_timing_limittime_userset) {
            activity.setTimePickersEnabled(true);
        }
    }
}
