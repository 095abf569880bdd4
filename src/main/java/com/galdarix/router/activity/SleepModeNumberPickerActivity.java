/*
 * A variant of the sleep-mode screen that edits times with two NumberPicker wheels, one over
 * hourLabels and one over minuteLabels. Values are converted at the edges: applySchedule and
 * onCreate turn clock values into label indices with getIndexOf, and getMinutesOfDay turns indices
 * back into minutes since midnight for the request. Loading, the reversed start/end pairing and
 * the request layout match SleepModeActivity, but this class uses its own listener classes.
 */
package com.galdarix.router.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.model.ScheduleSettings;
import com.galdarix.router.parser.WlanScheduleParser;
import com.galdarix.router.util.RouterUrls;
import com.galdarix.router.view.DialogBuilderHelper;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Same schedule screen as SleepModeActivity, but each tag holds indices into hourLabels and
 * minuteLabels, not clock values. Minutes are therefore limited to steps of 5.
 */
public class SleepModeNumberPickerActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox enableSwitch;
	TextView startTimeView, endTimeView;
	private String hourLabels[] = { "00", "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23" };

	private String minuteLabels[] = { "00", "05", "10", "15", "20", "25", "30",
			"35", "40", "45", "50", "55" };

	private int getHourFromTag(TextView view) {
		PickedTime tag = (PickedTime) (view == null ? null : view.getTag());

		return tag == null ? 0 : tag.hour;
	}

	/**
	 * Finds the label equal to the zero-padded value, and a value with no label gives index 0. For
	 * example, hour 23 gives 23 and minute 30 gives 6, but minute 7 gives 0 because "07" has no
	 * label, so it is shown as "00".
	 */
	private int getIndexOf(String array[], int hit) {
		String hitStr = formatTwoDigits(hit);

		for (int index = 0; index < array.length; index++) {
			if (array[index].equals(hitStr))
				return index;
		}

		return 0;
	}

	private PickedTime createPickerTag(int hourIndex, int minuteIndex) {
		PickedTime tag = new PickedTime();

		tag.hour = hourIndex;
		tag.minute = minuteIndex;
		return tag;
	}

	/**
	 * Here hour and minute are label indices, not clock values; indices 23 and 6 display "23 :
	 * 30".
	 */
	final void setTimeText(TextView view, int hour, int minute) {
		PickedTime tag = createPickerTag(hour, minute);
		String str = formatTimeText(hour, minute);

		view.setText(str);
		view.setTag(tag);
	}

	void applySchedule(ScheduleSettings info) {
		if (info != null) {
			if (info.enabled) {
				enableSwitch.setChecked(true);
				setTimeEnabled(true);

				int startHour = info.toHours(info.startMinutes);
				int startMinute = info.toMinutes(info.startMinutes);
				int endHour = info.toHours(info.endMinutes);
				int endMinute = info.toMinutes(info.endMinutes);

				// Router minutes that are not a multiple of 5 fall back to index 0, so 06:07 shows
				// as 06:00. Start values go to endTimeView and end values to startTimeView,
				// matching the reversed order in timeRangeParam.
				setTimeText(endTimeView, getIndexOf(hourLabels, startHour),
						getIndexOf(minuteLabels, startMinute));
				setTimeText(startTimeView, getIndexOf(hourLabels, endHour),
						getIndexOf(minuteLabels, endMinute));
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

	private String formatTwoDigits(int time) {
		return time >= 10 ? String.valueOf(time) : "0" + time;
	}

	/**
	 * An out-of-range index shows as label 0; for example, hour index 24 shows "00". The tag still
	 * keeps the raw index, because only these local copies are reset.
	 */
	private String formatTimeText(int hour, int minute) {
		if (hour < 0 || hour >= hourLabels.length)
			hour = 0;
		if (minute < 0 || minute >= minuteLabels.length)
			minute = 0;

		return hourLabels[hour] + " : " + minuteLabels[minute];
	}

	private void setTimeViewsEnabled(boolean enable) {
		startTimeView.setEnabled(enable);
		endTimeView.setEnabled(enable);
	}

	/**
	 * The view's tag must already hold a PickedTime; onCreate sets one on both fields.
	 */
	final void showTimePicker(TextView viewOfTime) {
		if (viewOfTime != null) {
			PickedTime tag = (PickedTime) viewOfTime.getTag();
			Dialog dialog = DialogBuilderHelper.createDialog_FullWidth(this,
					R.layout.layout_numberpicker, true, Gravity.BOTTOM);
			// The same tag object goes to this listener and to both value-change listeners below,
			// so all three share one PickedTime.
			dialog.setOnDismissListener(new NumberPickerDismissListener(this,
					tag, viewOfTime));

			NumberPicker hourPicker = (NumberPicker) dialog
					.findViewById(R.id.numberPicker_start);
			hourPicker.setDisplayedValues(hourLabels);
			// Wheel values are label indices, 0 to 23 for hours and 0 to 11 for minutes; the
			// labels only change what is shown.
			hourPicker.setMaxValue(hourLabels.length - 1);
			hourPicker.setMinValue(0);
			hourPicker.setFocusable(true);
			hourPicker.setFocusableInTouchMode(true);

			NumberPicker minutePicker = (NumberPicker) dialog
					.findViewById(R.id.numberPicker_end);
			minutePicker.setDisplayedValues(minuteLabels);
			minutePicker.setMaxValue(minuteLabels.length - 1);
			minutePicker.setMinValue(0);
			minutePicker.setFocusable(true);
			minutePicker.setFocusableInTouchMode(true);

			// The value is set after the range, since the picker keeps its value inside its
			// min–max bounds.
			hourPicker.setValue(tag.hour);
			minutePicker.setValue(tag.minute);

			hourPicker.setOnValueChangedListener(new HourChangeListener(this,
					tag));
			minutePicker.setOnValueChangedListener(new MinuteChangeListener(
					this, tag));

			dialog.show();
		}
	}

	// tags hold picker indices; minute index steps by 5 minutes
	private int getMinutesOfDay(TextView tv) {
		// For example, hour index 6 and minute index 6 give 6 * 60 + 6 * 5 = 390, which is 06:30.
		return getHourFromTag(tv) * 60 + getMinuteFromTag(tv) * 5;
	}

	private void loadSchedule() {
		String url = RouterUrls.getUrl + "?wlanSch_getentry_1";
		RequestTask task = new RequestTask(new WlanScheduleParser());
		TaskParams params = new TaskParams();

		params.put("url", url);
		task.setTaskFinishListener(new SleepModeNumberPickerTaskListener(this));
		task.execute(params);
	}

	final void submitSchedule() {
		String url = RouterUrls.setUrl + "?wlanSch_getentry_1=wlanSchedule";
		// With the switch on, start indices 23/0 and end indices 6/0 give the suffix
		// "-1-1-127-0-360-1380". With the switch off, the suffix is "-0-0-0-0-0-0".
		StringBuffer sb = new StringBuffer(url).append(enabledFlag())
				.append(enabledFlag())
				.append(isScheduleEnabled() ? "-127" : "-0").append("-0")
				.append(isScheduleEnabled() ? timeRangeParam() : "-0-0");
		RequestTask task = new RequestTask(true);
		TaskParams params = new TaskParams();

		params.put("url", sb);
		params.put("httpmethod", "GET");
		task.setTaskFinishListener(new SleepModeNumberPickerRebootListener(this));
		task.execute(params);
	}

	/**
	 * Uses the raw minute index without the * 5 of getMinutesOfDay. For indices 0 to 11 the order
	 * still matches, because the index stays below an hour's 60: 06:30 gives 366 and 06:25 gives
	 * 365.
	 */
	final boolean isEndBeforeStart() {
		int startTotal = getHourFromTag(startTimeView) * 60
				+ getMinuteFromTag(startTimeView);
		int endTotal = getHourFromTag(endTimeView) * 60
				+ getMinuteFromTag(endTimeView);

		return endTotal < startTotal;
	}

	final boolean isScheduleEnabled() {
		return enableSwitch.isChecked();
	}

	private String enabledFlag() {
		return isScheduleEnabled() ? "-1" : "-0";
	}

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

		com.umeng.a.f.a(this, "SleepModeNumberPickerActivity");
		initTitleBar(getIntent().getStringExtra("title"), false);
		enableSwitch = (CheckBox) findView(R.id.wifi_close_timing_enable);

		startTimeView = (TextView) findView(R.id.wifi_close_timing_start_time);
		endTimeView = (TextView) findView(R.id.wifi_close_timing_end_time);

		// The defaults 23:00 and 06:00 are converted to indices 23/0 and 6/0, so both fields have
		// tags before any load or click.
		setTimeText(startTimeView, getIndexOf(hourLabels, 23),
				getIndexOf(minuteLabels, 0));
		setTimeText(endTimeView, getIndexOf(hourLabels, 6),
				getIndexOf(minuteLabels, 0));

		startTimeView.setOnClickListener(new SleepModeNumberPickerStartClickListener(this));
		endTimeView.setOnClickListener(new SleepModeNumberPickerEndClickListener(this));

		enableSwitch.setOnCheckedChangeListener(this);
		// The fields stay disabled until the switch is checked.
		setTimeEnabled(false);
		loadSchedule();
		findView(R.id.button_setup).setOnClickListener(
				new SleepModeNumberPickerSaveClickListener(this));

	}

}
