/*
 * Fills the WiFi auth URL screen from a map reply: ip-rom goes into the IP field and mask-rom into
 * the activity's netmask. A null result or a reply that is not a map shows the data error toast.
 */
package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;

import java.util.Map;

class WifiAuthUrlTaskListener implements ITaskFinishListener {

    final WifiAuthUrlActivity activity;

    WifiAuthUrlTaskListener(WifiAuthUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("WifiAuthUrlActivity", "taskResult : " + taskResult);
        if (taskResult == null || !(taskResult.retObj instanceof Map<?,?>)) {
            activity.showDataErrorToast();
            return;
        }
        // A key missing from the map yields null, and that null becomes the netmask or the field's
        // text.
        Map<String, String> retMap = (Map<String, String>) taskResult.retObj;
        String ip = retMap.get("ip-rom");
        activity.netmask = retMap.get("mask-rom");
        activity.ipEdit.setText(ip);
    }
}
