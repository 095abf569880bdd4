/*
 * Handles a request task's report that login is needed by opening LoginActivity with type 1. The
 * intent's context is the current top activity, and MainActivity starts it.
 */
package com.galdarix.router.activity;

import android.content.Intent;

import com.galdarix.router.RouterApplication;
import com.galdarix.router.http.RequestTask.IRequestTaskAuthNeededCallback;
import com.galdarix.router.http.RequestTask.IRequestTaskAuthResponseCallback;

class MainAuthNeededListener implements IRequestTaskAuthNeededCallback {

    final MainActivity activity;

    MainAuthNeededListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestTaskAuthNeeded(IRequestTaskAuthResponseCallback callback) {
        Intent intent = new Intent(RouterApplication.getTopActivity(), LoginActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        // Answers the task at once with true and two nulls, without waiting for the login screen
        // to return.
        callback.onRequestTaskAuthResponse(true, null, null);
    }
}
