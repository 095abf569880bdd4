/*
 * Edits the router's admin user name and password. onCreate builds the form and fills it from the
 * credentials held in RequestTask's static fields. A tap on the setup button validates the input
 * and sends both values in one type-24 request. PsManagerSaveCallback and PsManagerFailureCallback
 * handle the outcome of that request.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.HttpUtil;
import com.galdarix.router.util.InputValidator;
import com.galdarix.router.util.RequestApi;

public class PSmanagerActivity extends BaseActivity implements ITaskFinishListener, View.OnClickListener {

	private Button setupButton;
	private EditText nameEdit;
	private EditText passwordEdit;

	@Override
	public void onClick(View v) {
		if (v == setupButton) {
			// Both checks pass the limit 31 and a string resource naming the field to
			// InputValidator.checkInput.
			boolean isNameValid = InputValidator.checkInput(this, nameEdit.getEditableText(),
					31, R.string.user_name);
			if (isNameValid) {
				String password = passwordEdit.getEditableText().toString();
				boolean isPasswordValid = InputValidator.checkInput(this, password, 31,
						R.string.user_pw);
				// An empty password is sent even when the validator rejects it, while a non-empty
				// one must pass the check.
				if (TextUtils.isEmpty(password) || isPasswordValid) {
					String name = nameEdit.getEditableText().toString();
					// Both values go through HttpUtil.encodeValue before they are joined into the
					// userName and passWord query pairs.
					String command = "userName=" + HttpUtil.encodeValue(name)
							+ "&passWord=" + HttpUtil.encodeValue(password);
					RequestApi.INSTANCE.performRequest(command, false, 24,
							new PsManagerSaveCallback(this), new PsManagerFailureCallback(this));
				}
			} else {
				// Reached only when the name fails validation; a rejected non-empty password gets
				// no message from this branch.
				Toast.makeText(this, R.string.toast_manager_name_empty, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.f.a(this, PSmanagerActivity.class.getSimpleName());
		setContentView(R.layout.layout_manager);
		initTitleBar(getResources().getString(R.string.settings_admin_name_password), false);
		nameEdit = (EditText) findViewById(R.id.manager_edit_name);
		passwordEdit = (EditText) findViewById(R.id.manager_edit_password);
		setupButton = (Button) findViewById(R.id.button_setup);
		setupButton.setOnClickListener(this);
		// Stored values that are empty are skipped, which leaves the fields with the text the
		// layout gives them.
		if (!TextUtils.isEmpty(RequestTask.mAuthName)) {
			nameEdit.setText(RequestTask.mAuthName);
		}
		if (!TextUtils.isEmpty(RequestTask.mAuthPassword)) {
			passwordEdit.setText(RequestTask.mAuthPassword);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskFinished(TaskResult result) {

	}
}
