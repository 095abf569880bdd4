/*
 * Lazily created singleton that starts update checks and relays their results. checkUpdate records
 * the context, silent flag and an optional callback, marks a check in progress, and calls c.b when
 * silent or c.a otherwise. a(status, info) clears the in-progress flag and handles status 0 as an
 * update, 1 as none and 3 as a timeout, toasting on timeout unless silent; any other status only
 * clears the flag.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.widget.Toast;

public class UpdateManager implements com.umeng.update.l {

	private static UpdateManager instance;

	/**
	 * While set, a further checkUpdate returns early, after its own toast if it is not silent.
	 */
	private boolean checking = false;

	private Context context;

	private boolean silent = false;

	private boolean hasUpdate = false;

	private UpdateCallback updateCallback;

	private com.umeng.update.p updateInfo;

	private UpdateManager() {
		com.umeng.update.c.a();
		com.umeng.update.c.a(false);
		com.umeng.update.c.a(this);
	}

	public static UpdateManager getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			synchronized (UpdateManager.class) {
				if (instance == null) {
					instance = new UpdateManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void a(int status, com.umeng.update.p info) {
		// Cleared before the switch, so every status, including ones not handled below, allows a
		// new check.
		checking = false;
		switch (status) {
		case 0: // has update
			hasUpdate = true;
			// Kept for getUpdateInfo and not cleared by later statuses.
			updateInfo = info;
			if (updateCallback != null) {
				updateCallback.onUpdateChecked(status, info, true);
			}
			break;
		case 1: // has no update
			if (updateCallback != null) {
				updateCallback.onUpdateChecked(status, info, false);
			}
			break;
		case 3: // time out
			if (!silent) {
				Toast.makeText(context, "检查更新连接超时", Toast.LENGTH_SHORT)
						.show();
			}
			if (updateCallback != null) {
				updateCallback.onUpdateChecked(status, info, false);
			}
			break;
		}

	}

	public void checkUpdate(Context context, boolean silent) {
		checkUpdate(context, silent, null);
	}

	public void checkUpdate(Context context, boolean silent,
			UpdateCallback updateCallback) {
		if (!silent) {
			Toast.makeText(context, "正在检查，请稍候...", Toast.LENGTH_SHORT).show();
		}
		if (checking) {
			return;
		}
		// A null callback keeps the one already stored, so the two-argument overload still
		// notifies an earlier caller.
		if (updateCallback != null) {
			this.updateCallback = updateCallback;
		}
		checking = true;
		this.silent = silent;
		this.context = context;
		if (silent) {
			com.umeng.update.c.b(context);
		} else {
			com.umeng.update.c.a(context);
		}
	}

	public com.umeng.update.p getUpdateInfo() {
		return updateInfo;
	}
}
