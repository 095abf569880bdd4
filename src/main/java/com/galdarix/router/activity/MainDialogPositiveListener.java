/*
 * Hands a dialog button choice back to MainActivity. The dialog and button index are ignored, so
 * the listener acts the same on whichever button it is attached to.
 */
package com.galdarix.router.activity;

import android.content.DialogInterface;

class MainDialogPositiveListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogPositiveListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls startPppConnect(1). MainDialogNeutralListener passes 0 for the other button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startPppConnect(1);
    }
}
