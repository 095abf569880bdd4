/*
 * Finishes the given BaseActivity when the attached view is tapped, which closes that screen.
 */
package com.galdarix.router.activity;

import android.view.View;

class BaseFinishClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseFinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
