/*
 * Supplies shared setup for the app's screens. On creation each screen is pushed onto the
 * application's activity stack, gets a main-looper handler and an inflater, and has its layout
 * inflated as content if a subclass returns a layout id. The screen is removed from the stack when
 * destroyed. Title bar setup and toast helpers are shared, and findView looks up ids inside the
 * inflated content.
 */
package com.galdarix.router.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;

/**
 * super class
 */
public class BaseActivity extends Activity {
    protected ViewGroup contentView;
    public TextView titleView;
    public View titleLeftContainer;
    public View titleRightContainer;
    protected LayoutInflater inflater;
    public Handler handler;
    private ProgressDialog progressDialog;

    protected int getLayoutId() {
        // -1 means no layout. A subclass that keeps this value must call setContentView itself and
        // cannot use findView, because contentView stays null.
        return -1;
    }

    public final View findView(int id) {
        return findViewInView(contentView, id);
    }

    public final View findViewInView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void handleMessage(Message msg) {

    }

    public void initTitleBar(String title, boolean hideBothSides) {
        // This searches the window's content, so a layout must already be set before the method is
        // called.
        ViewGroup titleContainer = (ViewGroup)findViewById(R.id.title_container);
        titleView = (TextView)titleContainer.findViewById(R.id.title_center);
        titleLeftContainer = titleContainer.findViewById(R.id.title_left_container);
        titleRightContainer = titleContainer.findViewById(R.id.title_right_container);
        titleView.setText(title);

        if (hideBothSides) {
            titleRightContainer.setVisibility(View.GONE);
            titleLeftContainer.setVisibility(View.GONE);
        } else {
            titleLeftContainer.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the right container's space in the layout.
            titleRightContainer.setVisibility(View.INVISIBLE);
            titleLeftContainer.setOnClickListener(new BaseFinishClickListener(this));
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showUpdateSuccessToast() {
        Toast.makeText(this, getString(R.string.toast_text_update_success), Toast.LENGTH_SHORT).show();
    }

    protected void showDataErrorToast() {
        Toast.makeText(this, getString(R.string.toast_text_data_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is pushed here and removed in onDestroy, so the application stack follows the
        // lifetime of each screen built on this class.
        RouterApplication.pushActivity(this);
        handler = new BaseMessageHandler(this, Looper.getMainLooper());
        inflater = LayoutInflater.from(this);
        int layoutId = getLayoutId();

        if (layoutId != -1) {
            contentView = (ViewGroup) this.inflater.inflate(layoutId, null);
            setContentView(contentView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RouterApplication.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.b(this);
    }
}
