/*
 * Collects a manager name and password, stores them as the request credentials and fetches router
 * info as request type 1. A successful reply copies the SSID, key, two numeric fields and the
 * hidden-SSID flag into shared state and preferences. It then replaces any open main screens with
 * a fresh one launched with type 1. A 401 reply shows a credentials error; other failures show
 * nothing.
 */
package com.galdarix.router.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.state.RouterState;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.parser.WanInfoMapParser;
import com.galdarix.router.util.AppUtil;
import com.galdarix.router.util.PrefsUtil;
import com.galdarix.router.util.RouterApi;

import java.util.Map;

/**
 * login activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ITaskFinishListener {
    public EditText userNameEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public TextView versionText;
    /**
     * Read from the launch intent's type extra. A value of 1 makes onResume clear both fields.
     */
    private int loginType;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    public void onClick(View v) {
        if(v == loginButton) {
            String name = userNameEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            // The name is checked before the password, so when both are empty only the name toast
            // appears.
            if(TextUtils.isEmpty(name)) {
                Toast.makeText(this, R.string.toast_manager_name_empty, Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.toast_manager_password_empty, Toast.LENGTH_SHORT).show();
            } else {
                // The credentials are set before execute, so they are already in place when the
                // task runs.
                RequestTask.mAuthName = name;
                RequestTask.mAuthPassword = password;
                String url = RouterApi.getUrl(1);
                TaskParams params = new TaskParams();
                params.put("url", url);
                RequestTask task = new RequestTask(new WanInfoMapParser(), true, true);
                task.setTaskFinishListener(this);
                // Type 1 lets onTaskFinished recognise this reply.
                task.setType(1);
                task.execute(params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loginType = getIntent().getIntExtra("type", 0);
            com.umeng.a.f.a(this, "LoginActivity");
        userNameEdit = (EditText) findView(R.id.manager_edit_name);
        passwordEdit = (EditText) findView(R.id.manager_edit_password);
        loginButton = (Button) findView(R.id.button_setup);
        versionText = (TextView) findView(R.id.text_version);
        String tempText = getResources().getString(R.string.login_text_version);
        tempText += AppUtil.getVersionName(this);
        versionText.setText(tempText);

        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs before onResume, so a reused instance sees the new type before it
        // decides whether to clear the fields.
        loginType = intent.getIntExtra("type", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(loginType == 1) {
            userNameEdit.setText("");
            passwordEdit.setText("");
        }
    }

    @Override
    public void onTaskFinished(TaskResult result) {
        // Any 200 reply with a body counts as success, even when the body is not a map. In that
        // case only the screen switch below happens.
        if(result.stateCode == 200 && result.retObj != null) {
            if(result.retObj instanceof Map) {
                Map map = (Map)result.retObj;

                if(result.task.getType() == 1) {
                    RouterState.lastSsid = (String)map.get("ssid");
                    RouterState.lastPassword = (String)map.get("pskValue");

                    // A missing value, a non-string value or a non-numeric value throws and is
                    // caught, which leaves the previous shared value in place.
                    try {
                        RouterState.lastChannel = Integer.parseInt((String)map.get("wanDhcp"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        RouterState.lastAction = Integer.parseInt((String)map.get("encrypt"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the exact string "1" marks the SSID as hidden. MainActivity reads this
                    // preference key when it opens its hide screen.
                    boolean hidden = "1".equals(map.get("hiddenSSID"));
                    PrefsUtil.putBoolean(this, "_pref.show.ssid", hidden);
                }
            }

            // Closing the existing main screens first leaves a single one. Type 1 tells it the
            // info was just loaded, so it skips its own request.
            RouterApplication.finishMainActivities();

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if(result.stateCode == 401) {
            Toast.makeText(this, R.string.toast_manager_error, Toast.LENGTH_SHORT).show();
        }
    }
}
