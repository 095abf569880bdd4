/*
 * Edits the router's URL filter: a switch plus up to maxUrlCount addresses, kept both in urlList
 * and as rows in urlListLayout. loadFilterSettings requests type 21, and onTaskFinished fills the
 * switch and rows from the returned map. saveFilterSettings builds a parameter map from the switch
 * and urlList and writes it under the same type. String replies become a success or failure toast,
 * and the switch's change listener shows or hides the input area and the list together.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.RouterApi;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class UrlFilterActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ITaskFinishListener {

	private LinearLayout filterContainer;
	private CheckBox enableSwitch;
	LinkedList urlList;
	LinearLayout urlListLayout;
	EditText urlInput;
	private final int maxUrlCount = 8;

	@SuppressWarnings("unchecked")
	void addUrlItem(String str) {
		// The limit counts rows in urlListLayout, not entries in urlList.
		if (urlListLayout.getChildCount() < maxUrlCount) {
			if (urlList == null)
				urlList = new LinkedList();
			// The address is appended to urlList, but its row is inserted at position 0, so rows
			// appear in the reverse of list order.
			urlList.add(str);

			View itemView = inflateItemView();
			EditText input = (EditText) findViewInView(itemView,
					R.id.filter_url);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			input.setText(str);
			urlListLayout.addView(itemView, 0, params);
			urlInput.setText("");
			findViewInView(itemView, R.id.refuce_url).setOnClickListener(
					new UrlFilterRemoveClickListener(this, itemView));
		} else {
			Toast.makeText(this, "最多允许输入"+maxUrlCount+"条数据", Toast.LENGTH_SHORT).show();
		}
	}

	private View inflateItemView() {
		return getLayoutInflater().inflate(R.layout.url_filter_item, null);
	}

	private void updateVisibility() {
		if (!enableSwitch.isChecked()) {
			filterContainer.setVisibility(View.GONE);
			urlListLayout.setVisibility(View.GONE);
		} else {
			filterContainer.setVisibility(View.VISIBLE);
			urlListLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * When disabled or with no addresses, the map holds only urlFilterEnabled. Otherwise non-empty
	 * entries are joined with '|', so ["a.com", "", "b.com"] gives "a.com|b.com". If every entry
	 * is empty, urlFilterList is left out.
	 */
	private HashMap buildFilterParams() {
		HashMap map = new HashMap();
		boolean enabled = enableSwitch.isChecked();

		map.put("urlFilterEnabled", enabled ? "1" : "0");
		if (!enabled || (urlList == null) || (urlList.size() <= 0))
			return map;

		String str = "";
		int j = this.urlList.size();
		for (int i = 0; i < j; i++) {
			String url = (String) this.urlList.get(i);

			if (TextUtils.isEmpty(url))
				continue;
			if (!TextUtils.isEmpty(str)) {
				str = str + '|';
			}
			str = str + url;
		}
		if (!TextUtils.isEmpty(str)) {
			map.put("urlFilterList", str);
		}
		return map;
	}

	private void loadFilterSettings() {
		RouterApi.request(this, 21);
	}

	final void saveFilterSettings() {
		HashMap params = buildFilterParams();

		if (params != null)
			RouterApi.requestWriteFull(this, 21, params, true, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wifi_url_filter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateVisibility();
	}

	@Override
	public void onClick(View view) {
		if (view == this.titleLeftContainer)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.f.a(this, "UrlFilterActivity");
		initTitleBar(getIntent().getStringExtra("title"), false);
		this.filterContainer = (LinearLayout) findViewById(R.id.linear_filter_list);
		this.urlInput = (EditText) findViewById(R.id.edit_filter_item0);
		this.enableSwitch = (CheckBox) findView(R.id.wifi_url_filter_switchbutton);
		this.enableSwitch.setOnCheckedChangeListener(this);
		this.urlListLayout = (LinearLayout) findView(R.id.show_filter_list);
		// Runs before loading, so the list area starts hidden until the switch is on.
		updateVisibility();
		loadFilterSettings();
		findView(R.id.button_setup).setOnClickListener(
				new UrlFilterSaveClickListener(this));
		findView(R.id.add_url).setOnClickListener(
				new UrlFilterAddClickListener(this));
	}

	@Override
	public void onTaskFinished(TaskResult result) {
		dismissProgressDialog();
		// "ok", "doreboot" and "rebooting" count as success; any other string counts as failure.
		if ((result.retObj instanceof String)) {
			String str = (String) result.retObj;

			if ("ok".equals(str) || "doreboot".equals(str)
					|| "rebooting".equals(str))
				Toast.makeText(this, R.string.net_set_success, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();
		} else if ((result.retObj instanceof Map)) {
			Map info = (Map) result.retObj;

			if (result.task.getType() == 21) {
				String enabledFlag = (String) info
						.get("urlFilterEnabled");
				// A missing or non-numeric flag stays 0, so the switch is turned off.
				int enabled = 0;
				try {
					enabled = Integer.parseInt(enabledFlag);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// setChecked fires onCheckedChanged when the state changes, which in turn updates
				// visibility.
				if (enabled == 1) {//val=0关$val=1开
					this.enableSwitch.setChecked(true);
				} else {
					this.enableSwitch.setChecked(false);
				}
				String urlList = (String) info
						.get("urlFilterList");
				String[] urls = null;
				// Addresses are split on '|'. A single piece is split again on "%7C", the
				// percent-encoded '|', so "a.com%7Cb.com" yields two entries.
				if (!TextUtils.isEmpty(urlList)) {
					urls = urlList.split("\\|");
				}

				if (urls != null && urls.length==1) {
					urls = urlList.split("%7C");
				}
				
				// Old rows are removed first, so the row count checked in addUrlItem starts from
				// zero.
				this.urlListLayout.removeAllViews();
				if ((urls != null) && (urls.length > 0)) {
					int max = maxUrlCount;

					// At most maxUrlCount entries are added. Each addUrlItem call puts its row on
					// top, so the last address is shown first.
					max = urls.length > max ? max
							: urls.length;
					for (int i = 0; i < max; i++)
						addUrlItem(urls[i]);
				}
			}
		} else {
			Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();
		}
	}

}
