/*
 * Ping callback that ignores the result and, if an activity is on top, broadcasts the view-changed
 * intent from it.
 */
package com.galdarix.router.service;

import android.content.Intent;

import com.galdarix.router.RouterApplication;
import com.galdarix.router.util.PingListener;

class ReceiverChangedCallback implements PingListener{

    /**
     * Kept from the constructor; onPingResult does not read it.
     */
    final ReceiverTaskListener listener;

    ReceiverChangedCallback(ReceiverTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPingResult(boolean state) {
        Intent send = new Intent("com.galdarix.router.view.changed");
        if(RouterApplication.getTopActivity() != null){
            RouterApplication.getTopActivity().sendBroadcast(send);
        }
    }
}
