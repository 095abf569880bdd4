/*
 * Shows and edits a daily Wi-Fi schedule. onCreate fills both time fields with 23:00 and 06:00,
 * disables them and starts loadSchedule, whose parsed result goes to SleepModeTaskListener.
 * applySchedule sets the switch and fields from a ScheduleSettings, putting the router's start
 * value in endTimeView and its end value in startTimeView; timeRangeParam uses the same reversed
 * pairing when it builds the request. The picker dialog is seeded from a field's tag, and
 * submitSchedule turns the switch and both tags into one GET request whose result goes to
 * SleepModeRebootListener.
 */
package com.galdarix.router.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.model.ScheduleSettings;
import com.galdarix.router.parser.WlanScheduleParser;
import com.galdarix.router.util.RouterUrls;
import com.galdarix.router.view.DialogBuilderHelper;

/**
 * Screen for a daily Wi-Fi schedule. Each time field keeps its hour and minute in a PickedTime
 * tag, and submission reads only these tags; the visible text is for display.
 */
public class SleepModeActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox enableSwitch;
	TextView startTimeView, endTimeView;

	/**
	 * Returns 0 when the view is null or has no tag, so an unset field counts as hour 0.
	 */
	private int getHourFromTag(TextView view) {
		PickedTime tag = (PickedTime) (view == null ? null : view.getTag());

		return tag == null ? 0 : tag.hour;
	}

	private PickedTime createTimeTag(int hour, int minute) {
		PickedTime tag = new PickedTime();

		tag.hour = hour;
		tag.minute = minute;
		return tag;
	}

	/**
	 * For example, 6 and 0 show "06 : 00". The new tag replaces any earlier one, so later reads
	 * see these values.
	 */
	final void setTimeText(TextView view, int hour, int minute) {
		PickedTime tag = createTimeTag(hour, minute);
		String str = formatTwoDigits(hour) + " : " + formatTwoDigits(minute);

		view.setText(str);
		view.setTag(tag);
	}

	/**
	 * A null result only shows the data-error toast and leaves the fields unchanged. When the
	 * schedule is disabled, the stored times are not applied and the fields keep their current
	 * tags.
	 */
	void applySchedule(ScheduleSettings info) {
		if (info != null) {
			if (info.enabled) {
				enableSwitch.setChecked(true);
				setTimeEnabled(true);
				// Start values go to endTimeView and end values to startTimeView. timeRangeParam
				// sends endTimeView first, so a loaded schedule is sent back in the same order it
				// arrived.
				setTimeText(endTimeView, info.toHours(info.startMinutes),
						info.toMinutes(info.startMinutes));
				setTimeText(startTimeView, info.toHours(info.endMinutes),
						info.toMinutes(info.endMinutes));
			} else {
				enableSwitch.setChecked(false);
				setTimeEnabled(false);
			}
		} else {
			showDataErrorToast();
		}
	}

	private void setTimeEnabled(boolean enable) {
		setTimeViewsEnabled(enable);
	}

	private int getMinuteFromTag(TextView view) {
		PickedTime tag = (PickedTime) (view == null ? null : view.getTag());

		return tag == null ? 0 : tag.minute;
	}

	/**
	 * Pads single digits: 5 becomes "05", while 12 stays "12".
	 */
	private String formatTwoDigits(int time) {
		return time >= 10 ? String.valueOf(time) : "0" + time;
	}

	private void setTimeViewsEnabled(boolean enable) {
		startTimeView.setEnabled(enable);
		endTimeView.setEnabled(enable);
	}

	/**
	 * The view's tag must already hold a PickedTime; setTimeText in onCreate sets one on both
	 * fields.
	 */
	final void showTimePicker(TextView viewOfTime) {
		if (viewOfTime != null) {
			PickedTime tag = (PickedTime) viewOfTime.getTag();
			Dialog dialog = DialogBuilderHelper.createDialog_FullWidth(this,
					R.layout.layout_timepicker, true, Gravity.BOTTOM);
			TimePicker timePicker = (TimePicker) dialog
					.findViewById(R.id.general_timepicker);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(tag.hour);
			timePicker.setCurrentMinute(tag.minute);
			dialog.setOnDismissListener(new SleepModeDismissListener(this,
					timePicker, viewOfTime));
			dialog.show();
		}
	}

	/**
	 * Gives minutes since midnight from the tag; 23:00 gives 23 * 60 + 0 = 1380.
	 */
	private int getMinutesOfDay(TextView tv) {
		return getHourFromTag(tv) * 60 + getMinuteFromTag(tv);
	}

	private void loadSchedule() {
		String url = RouterUrls.getUrl + "?wlanSch_getentry_1";
		RequestTask task = new RequestTask(new WlanScheduleParser());
		TaskParams params = new TaskParams();

		params.put("url", url);
		task.setTaskFinishListener(new SleepModeTaskListener(this));
		task.execute(params);
	}

	final void submitSchedule() {
		String url = RouterUrls.setUrl + "?wlanSch_getentry_1=wlanSchedule";
		// With the switch on, a start field of 23:00 and an end field of 06:00 give the suffix
		// "-1-1-127-0-360-1380". With the switch off, the suffix is "-0-0-0-0-0-0" and the times
		// are not sent. The enabled flag is appended twice.
		StringBuffer sb = new StringBuffer(url).append(enabledFlag())
				.append(enabledFlag())
				.append(isScheduleEnabled() ? "-127" : "-0").append("-0")
				.append(isScheduleEnabled() ? timeRangeParam() : "-0-0");
		RequestTask task = new RequestTask(true);
		TaskParams params = new TaskParams();

		params.put("url", sb);
		params.put("httpmethod", "GET");
		task.setTaskFinishListener(new SleepModeRebootListener(this));
		task.execute(params);
	}

	/**
	 * Compares minutes since midnight only, so a range that crosses midnight returns true: start
	 * 23:00 and end 06:00 compare 360 against 1380.
	 */
	final boolean isEndBeforeStart() {
		int startTotal = getMinutesOfDay(startTimeView);
		int endTotal = getMinutesOfDay(endTimeView);

		return endTotal < startTotal;
	}

	final boolean isScheduleEnabled() {
		return enableSwitch.isChecked();
	}

	private String enabledFlag() {
		return isScheduleEnabled() ? "-1" : "-0";
	}

	/**
	 * Builds "-<endTimeView minutes>-<startTimeView minutes>"; an end field of 06:00 and a start
	 * field of 23:00 give "-360-1380".
	 */
	private String timeRangeParam() {
		String startMinutes = "-" + getMinutesOfDay(endTimeView) + "-";
		String endMinutes = String.valueOf(getMinutesOfDay(startTimeView));

		return startMinutes + endMinutes;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_sleep_mode;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		// Only the enable switch toggles the fields. Unchecking it disables them without touching
		// their tags.
		if (view == enableSwitch) {
			contentView.requestFocus();
			setTimeEnabled(checked);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == titleLeftContainer) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.f.a(this, "SleepModeActivity");
		initTitleBar(getIntent().getStringExtra("title"), false);
		enableSwitch = (CheckBox) findView(R.id.wifi_close_timing_enable);
		startTimeView = (TextView) findView(R.id.wifi_close_timing_start_time);
		endTimeView = (TextView) findView(R.id.wifi_close_timing_end_time);

		// Default tags are set before any load or click, so showTimePicker finds a PickedTime even
		// if the load never returns.
		setTimeText(startTimeView, 23, 0);
		setTimeText(endTimeView, 6, 0);
		startTimeView.setOnClickListener(new SleepStartClickListener(this));
		endTimeView.setOnClickListener(new SleepEndClickListener(this));
		enableSwitch.setOnCheckedChangeListener(this);
		// The fields stay disabled until the switch is checked, either by the user or by
		// applySchedule.
		setTimeEnabled(false);
		loadSchedule();
		findView(R.id.button_setup).setOnClickListener(
				new SleepSaveClickListener(this));
	}

}
