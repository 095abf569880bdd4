/*
 * Handles finished WAN info queries started by ConnectionChangeReceiver. A map result from a type
 * 1 task is copied into RouterState and shown by WifiAuthPasswordActivity if it is on top.
 * Whatever the result, a view-changed intent is broadcast and an asynchronous ping is started,
 * whose callback broadcasts the same intent again.
 */
package com.galdarix.router.service;

import android.app.Activity;
import android.content.Intent;

import com.galdarix.router.RouterApplication;
import com.galdarix.router.activity.WifiAuthPasswordActivity;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.NetworkPing;

import java.util.Map;

class ReceiverTaskListener implements ITaskFinishListener {

    final ConnectionChangeReceiver receiver;

    ReceiverTaskListener(ConnectionChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        if (taskResult.retObj != null && (taskResult.retObj instanceof Map)) {
            Map retObj = (Map) taskResult.retObj;
            if (taskResult.task.getType() == 1) {
                // A missing or non-numeric encrypt value throws here and is caught, leaving
                // lastAction at its previous value. The ssid and password below are still set, to
                // null if absent.
                try {
                    RouterState.lastAction = Integer.parseInt((String) retObj.get("encrypt"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RouterState.lastSsid = (String) retObj.get("ssid");
                RouterState.lastPassword = (String) retObj.get("pskValue");

                Activity activity = RouterApplication.getTopActivity();
                if (activity instanceof WifiAuthPasswordActivity) {
                    ((WifiAuthPasswordActivity) activity).fillFields();
                }

            }
        }
        Intent send = new Intent("com.galdarix.router.view.changed");
        
        if(RouterApplication.getTopActivity() != null){
            RouterApplication.getTopActivity().sendBroadcast(send);
        }
        NetworkPing.pingAsync(new ReceiverChangedCallback(this));
    }
}
