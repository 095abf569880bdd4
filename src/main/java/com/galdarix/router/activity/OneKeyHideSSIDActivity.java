/*
 * Shows a switch for whether the router hides its Wi-Fi name, and keeps the switch in step with
 * the router. onCreate seeds the switch from the launching intent and then asks for the current
 * state, which onTaskFinished applies when a type-22 reply arrives. A user toggle that differs
 * from the cached ssidHidden sends a GET request with hiddenSSID set to 1 or 0.
 */
package com.galdarix.router.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdarix.router.R;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.RouterApi;
import com.galdarix.router.util.RouterUrls;

import java.util.Map;

public class OneKeyHideSSIDActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ITaskFinishListener {
    private CheckBox hiddenSwitch;
    // WIFI是否隐藏
    boolean ssidHidden;

    // 读取Intent对象
    private void readIntent(Intent intent) {
        if (intent != null) {
            // Defaults to not hidden when the extra is absent.
            ssidHidden = intent.getBooleanExtra("_extra.ket.enable", false);
            String titleString = intent.getStringExtra("title");
            initTitleBar(titleString, false);
        }
    }

    void revertChecked(CompoundButton buttonView) {
        // The listener is detached while the switch is flipped back, so the undo does not fire
        // onCheckedChanged and send another request.
        buttonView.setOnCheckedChangeListener(null);
        buttonView.setChecked(!buttonView.isChecked());
        buttonView.setOnCheckedChangeListener(this);
    }

    // 请求隐藏SSID
    private void requestHideSSID(CompoundButton buttonView, boolean enableHidden) {
        String requestUrl = RouterUrls.setUrl + "?hiddenSSID=";
        RequestTask task = new RequestTask(true);
        TaskParams params = new TaskParams();
        // For example, enableHidden true gives setUrl followed by ?hiddenSSID=1.
        params.put("url", requestUrl + (enableHidden ? "1" : "0"));
        params.put("httpmethod", "GET");
        task.setTaskFinishListener(new OneKeyHideSsidTaskListener(this, enableHidden, buttonView));
        task.execute(params);
        // Only a Boolean false in the task extra undoes the toggle; a null or non-Boolean extra
        // leaves the switch as the user set it.
        if (task.getExtra() != null && task.getExtra() instanceof Boolean) {
            Boolean result = (Boolean) task.getExtra();
            if (!result) {
                revertChecked(buttonView);
            }
        }
    }

    // UI处理

    private void updateSwitchState() {
        hiddenSwitch.setChecked(ssidHidden);
    }

    private void loadHiddenState() {
        RouterApi.request(this, 22);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_onekey_hidessid;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 反向触发（人为设置的情况）
        if (hiddenSwitch.isChecked() != ssidHidden) {
            requestHideSSID(buttonView, isChecked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.a.f.a(this, OneKeyHideSSIDActivity.class.getSimpleName());
        hiddenSwitch = (CheckBox) findView(R.id.onekey_hidessid_switchbutton);
        readIntent(getIntent());
        updateSwitchState();
        // Registered after updateSwitchState, so the initial setChecked from the intent value
        // sends no request.
        hiddenSwitch.setOnCheckedChangeListener(this);
        loadHiddenState();
    }

    @Override
    public void onTaskFinished(TaskResult result) {
        // Replies whose retObj is not a Map are ignored.
        if (result.retObj instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> valueMap = (Map<String, String>) result.retObj;
            if (result.task.getType() == 22) {
                // ssidHidden is updated before setChecked, so the resulting onCheckedChanged sees
                // equal states and does not send the value back. Any value other than "1",
                // including a missing key, means not hidden.
                ssidHidden = "1".equals(valueMap.get("hiddenSSID"));
                hiddenSwitch.setChecked(ssidHidden);
            }
        }
    }

}
