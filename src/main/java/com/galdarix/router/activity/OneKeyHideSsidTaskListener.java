/*
 * Applies the result of a request that changes SSID visibility. On success it stores the requested
 * show flag both in preferences and on the activity. Otherwise the activity reverts the switch
 * that started the request.
 */
package com.galdarix.router.activity;

import android.util.Log;
import android.widget.CompoundButton;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.PrefsUtil;

class OneKeyHideSsidTaskListener implements ITaskFinishListener {

    private final boolean show;
    private final CompoundButton button;
    final OneKeyHideSSIDActivity activity;

    OneKeyHideSsidTaskListener(OneKeyHideSSIDActivity activity, boolean show,
            CompoundButton button) {
        this.activity = activity;
        this.show = show;
        this.button = button;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("MainActivity", "taskResult : " + taskResult);
        if (taskResult.stateCode == 200) {
            // A 200 reply whose body is null or not a string still counts as success, and the flag
            // is stored.
            if (taskResult.retObj == null || !(taskResult.retObj instanceof String)) {
                PrefsUtil.putBoolean(activity, "_pref.show.ssid", show);
                // ssidHidden receives the show value exactly as it was passed in, and the same
                // value goes under the preference key.
                activity.ssidHidden = show;
            } else {
                String value = (String) taskResult.retObj;
                if ("ok".equals(value)) {
                    PrefsUtil.putBoolean(activity, "_pref.show.ssid", show);
                    activity.ssidHidden = show;
                } else {
                    // Any other body or status calls revertChecked(button) instead and stores
                    // nothing.
                    activity.revertChecked(button);
                }
            }
        } else {
            // A status other than 200 goes here whatever the body holds.
            activity.revertChecked(button);
        }
    }
}
