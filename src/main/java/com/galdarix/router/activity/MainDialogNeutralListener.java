/*
 * Handles the neutral button of the main screen's dial dialog by asking MainActivity to start a
 * PPP connect with 0. The tests see that value arrive as pppConnect on the router.
 */
package com.galdarix.router.activity;

import android.content.DialogInterface;

class MainDialogNeutralListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogNeutralListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls startPppConnect(0). MainDialogPositiveListener passes 1 for the other button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startPppConnect(0);
    }
}
