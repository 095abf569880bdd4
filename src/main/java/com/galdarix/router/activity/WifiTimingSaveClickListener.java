/*
 * Saves the WiFi timing schedule on click. The time range is checked only when the 24-hour option
 * is off, and an invalid range shows a toast and skips the save.
 */
package com.galdarix.router.activity;

import android.view.View;
import android.widget.Toast;

class WifiTimingSaveClickListener implements View.OnClickListener {

    final WifiTimingActivity activity;

    WifiTimingSaveClickListener(WifiTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.is24Hours() && !activity.isTimeRangeValid()) {
            Toast.makeText(activity, "时间无效", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.saveSchedule();
    }
}
