/*
 * Shows short messages for one BaseActivity at a time: getInstance keeps a single static helper
 * and replaces it whenever a different activity asks. show either feeds a what=1 Message straight
 * into the activity's handler.handleMessage on the calling thread, without queueing it, or makes a
 * Toast directly.
 */
package com.galdarix.router.util;

import android.content.res.Resources;
import android.os.Message;
import android.widget.Toast;

import com.galdarix.router.activity.BaseActivity;

public class ToastHelper {
	private BaseActivity activity;
	private static ToastHelper instance;
	
	private Resources resources;
	
	private ToastHelper(BaseActivity activity) {
		this.activity = activity;
		if (activity != null) {
			resources = this.activity.getResources();
		}
	}
	
	public static ToastHelper getInstance(BaseActivity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new ToastHelper(activity);
		}
		return instance;
	}
	
	public void show(String msg, boolean isSync) {
		if (isSync) {
			Message message = new Message();
			message.obj = msg;
			message.what = 1;
			activity.handler.handleMessage(message);
		} else {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
