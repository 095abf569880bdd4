/*
 * Opens the help dialog when the attached view is clicked. The dialog is built from the help
 * layout through DialogBuilderHelper and shown at once.
 */
package com.galdarix.router.activity;

import android.view.View;

import com.galdarix.router.R;
import com.galdarix.router.view.DialogBuilderHelper;

class AboutHelpClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutHelpClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogBuilderHelper.createDialog(activity,
                R.layout.layout_help, true).show();
    }
}
