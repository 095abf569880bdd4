/*
 * Shows the about screen: the app version prefixed with V, and an update text. The has-update text
 * is chosen when the update manager holds update info, and the no-update text otherwise. Taps on
 * the update row's parent view and on the help view go to separate listeners.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.router.R;
import com.galdarix.router.util.AppUtil;
import com.galdarix.router.util.UpdateManager;

public class AboutActivity extends BaseActivity {
    TextView noUpdateText;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.a.f.a(this, "AboutActivity");
        initTitleBar(getString(R.string.about), false);

        ((TextView)findView(R.id.about_appversion)).setText("V" + AppUtil.getVersionName(this));
        // findView relies on the layout that the base onCreate inflated, which has already run by
        // this point.
        noUpdateText = (TextView)findView(R.id.about_no_update);

        if(UpdateManager.getInstance().getUpdateInfo() != null) {
            noUpdateText.setText(getString(R.string.has_update));
        } else {
            noUpdateText.setText(getString(R.string.no_update));
        }

        ((View)findView(R.id.about_update).getParent()).setOnClickListener(new AboutClickListener(this));
        findView(R.id.about_help).setOnClickListener(new AboutHelpClickListener(this));
    }
}
