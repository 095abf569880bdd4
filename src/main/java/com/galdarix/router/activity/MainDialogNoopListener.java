/*
 * Dialog button listener for MainActivity that does nothing, so the button's only effect is the
 * dialog's own default handling.
 */
package com.galdarix.router.activity;

import android.content.DialogInterface;

class MainDialogNoopListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogNoopListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
