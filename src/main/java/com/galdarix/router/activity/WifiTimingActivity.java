/*
 * Edits the router's Wi-Fi schedule with an on/off box, an every-day box, seven day boxes, a
 * choice between 24 hours and a custom range, and start and end time pickers. loadSchedule reads
 * the entry with a WlanScheduleParser, and applySchedule copies a ScheduleSettings into the
 * controls. setScheduleEnabled keeps the enabled states consistent: the day boxes stay off while
 * every-day is checked, and the pickers stay off while 24 hours is chosen. Saving checks the time
 * range, then appends five dash-prefixed values to the set URL in a fixed order.
 */
package com.galdarix.router.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.model.ScheduleSettings;
import com.galdarix.router.parser.WlanScheduleParser;
import com.galdarix.router.util.RouterUrls;

public class WifiTimingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox enableCheckBox, everydayCheckBox, 
    weekCheckBox0, weekCheckBox1, weekCheckBox2, 
    weekCheckBox3, weekCheckBox4, weekCheckBox5, weekCheckBox6;
    private TimePicker startTimePicker, endTimePicker;
    private RadioGroup limitTimeGroup;
    
    /**
     * Minutes since midnight from the picker's 0 to 23 hour: 08:30 gives 8*60+30 = 510.
     */
    private int toMinutes(TimePicker timeSetter){
    	int hours, minutes;
    	hours = timeSetter.getCurrentHour();
    	minutes = timeSetter.getCurrentMinute();
    	return hours*60 + minutes;
    }
    
    void applySchedule(ScheduleSettings schedule){
		if (schedule != null){
			if (schedule.enabled){
				// 已开启定时
				setScheduleEnabled(true);
				enableCheckBox.setChecked(true);
				// The every-day box follows schedule.weekdaysOnly; when its state changes,
				// onCheckedChanged enables or disables the day boxes to match.
				everydayCheckBox.setChecked(schedule.weekdaysOnly);
				setWeekChecks(schedule.dayValues);
				
				boolean allDays = schedule.allDays;
				int checkIndex = allDays ? 0 : 1;
				// Child 0 must be the 24-hour button and child 1 the custom one, because is24Hours
				// checks by id while this code picks by position.
				int id = limitTimeGroup.getChildAt(checkIndex).getId();
				limitTimeGroup.check(id);
				if (allDays){
					// 开放时间为0-24:00
					setTimePickersEnabled(false);
				}else{
					setTimePickersEnabled(true);
					startTimePicker.setCurrentHour(schedule.toHours(schedule.startMinutes));
					startTimePicker.setCurrentMinute(schedule.toMinutes(schedule.startMinutes));
					endTimePicker.setCurrentHour(schedule.toHours(schedule.endMinutes));
					endTimePicker.setCurrentMinute(schedule.toMinutes(schedule.endMinutes));
				}
			}else{
				// 没有定时
				enableCheckBox.setChecked(false);
				setScheduleEnabled(false);
			}
		}else{
			// A null schedule leaves every control as it was and only shows the data error toast.
			showDataErrorToast();
		}
    }

    /**
     * 几个控件使能
     */
    private void setScheduleEnabled(boolean enabled){
    	// 设置几个子项是否可用
    	everydayCheckBox.setEnabled(enabled);
    	// Every-day overrides the enable flag: while it is checked, the day boxes stay disabled
    	// even when the schedule is on.
    	if (isEverydayChecked()){
    		setWeekBoxesEnabled(false);
    	}else{
    		setWeekBoxesEnabled(enabled);
    	}
		for (int i = 0; i < limitTimeGroup.getChildCount(); i++) {
			View child = limitTimeGroup.getChildAt(i);
			child.setEnabled(enabled);
		}
		// Likewise, a 24-hour choice keeps both pickers disabled whatever the enable flag is.
		if (is24Hours()){
			setTimePickersEnabled(false);
		}else{
			setTimePickersEnabled(enabled);
		}
    }

    /**
     * 设置一周中是否选中
     * @param values
     */
    private void setWeekChecks(int[] values){
		// Accepts only a seven-entry array, with index i mapped to weekCheckBox i; an entry of 1
		// checks the box and anything else unchecks it. A null array or any other length changes
		// nothing.
		if (values != null && values.length == 7){
			weekCheckBox0.setChecked(values[0] == 1);
			weekCheckBox1.setChecked(values[1] == 1);
			weekCheckBox2.setChecked(values[2] == 1);
			weekCheckBox3.setChecked(values[3] == 1);
			weekCheckBox4.setChecked(values[4] == 1);
			weekCheckBox5.setChecked(values[5] == 1);
			weekCheckBox6.setChecked(values[6] == 1);
		}
    }

    /**
     * 设置一周是否可选
     * @param enabled
     */
    private void setWeekBoxesEnabled(boolean enabled){
    	weekCheckBox0.setEnabled(enabled);
    	weekCheckBox1.setEnabled(enabled);
    	weekCheckBox2.setEnabled(enabled);
    	weekCheckBox3.setEnabled(enabled);
    	weekCheckBox4.setEnabled(enabled);
    	weekCheckBox5.setEnabled(enabled);
    	weekCheckBox6.setEnabled(enabled);
    }

    final void setTimePickersEnabled(boolean enabled) {
		startTimePicker.setEnabled(enabled);
		endTimePicker.setEnabled(enabled);
	}

	private void loadSchedule(){
    	String url = RouterUrls.getUrl + "?wlan_idx=0&wlanSch_getentry_1";
    	WlanScheduleParser parser = new WlanScheduleParser();
		RequestTask req = new RequestTask(parser, true);
		TaskParams params = new TaskParams();
		params.put("url", url);
		req.setTaskFinishListener(new WifiTimingTaskListener(this));
		req.execute(params);
    }

    final void saveSchedule() {
		String url = RouterUrls.setUrl + "?wlanSch_getentry_1=wlanSchedule";
		StringBuffer buffer = new StringBuffer(url);
		// The five parts must stay in this order: enable, every-day, day mask, limit, range.
		// Example: enabled, not every day, boxes 0 and 2, custom 08:30 to 22:00 appends
		// -1-0-5-0-510-1320.
		buffer.append(enableParam()).append(everydayParam());
		buffer.append(weekMaskParam()).append(limitParam());
		buffer.append(timeRangeParam());
		RequestTask req = new RequestTask(true);
		TaskParams params = new TaskParams();
		params.put("url", buffer);
		params.put("httpmethod", "GET");
		req.setTaskFinishListener(new WifiTimingRebootListener(this));
		req.execute(params);
	}

    /**
     * 时间范围验证：结束时间须晚于开始时间
     */
    final boolean isTimeRangeValid(){
    	int startHour = startTimePicker.getCurrentHour();
		int startMinute = startTimePicker.getCurrentMinute();
		int endHour = endTimePicker.getCurrentHour();
		int endMinute = endTimePicker.getCurrentMinute();
		// True only when the end is strictly later on the same day: 08:30 to 08:45 and 08:30 to
		// 09:10 pass, while 08:30 to 08:30 and 22:00 to 06:00 fail.
		return endHour > startHour
				|| (endHour >= startHour && endMinute > startMinute);
    }

    // 是否开启定时
    private boolean isEnableChecked(){
    	return enableCheckBox.isChecked();
    }

    private String enableParam(){
    	// -1表示开启，-0表示不开启
    	return isEnableChecked() ? "-1" : "-0";
    }

    private boolean isEverydayChecked(){
    	return everydayCheckBox.isChecked();
    }

    private String everydayParam(){
    	// -1表示选中，-0表示未选中
    	return isEverydayChecked() ? "-1" : "-0";
    }

    /**
     * Box i is worth 2 to the power i: boxes 0 and 2 give 1+4 = 5, and all seven give 127.
     */
    private String weekMaskParam(){
		int param = 0;
		if (weekCheckBox0.isChecked()){
			param += 1;
		}
		if (weekCheckBox1.isChecked()){
			param += 2;
		}
		if (weekCheckBox2.isChecked()){
			param += 4;
		}
		if (weekCheckBox3.isChecked()){
			param += 8;
		}
		if (weekCheckBox4.isChecked()){
			param += 16;
		}
		if (weekCheckBox5.isChecked()){
			param += 32;
		}
		if (weekCheckBox6.isChecked()){
			param += 64;
		}
		return "-" + param;
    }

    final boolean is24Hours(){
    	boolean is24Hr = false;
		int id = limitTimeGroup.getCheckedRadioButtonId();
		// A custom choice, or no selection at all (id -1), counts as not 24 hours.
		if (id == R.id.wifi_close_timing_limittime_24hours){
			is24Hr = true;
		}
		return is24Hr;
    }

    private String limitParam(){
    	// -1为24小时，-0为自定义时间段
    	return is24Hours() ? "-1" : "-0";
    }

    /**
     * For example, a custom range from 08:30 to 22:00 gives -510-1320.
     */
    private String timeRangeParam(){
    	// 24小时时固定为-0-1435，否则为开始和结束的分钟数
    	return is24Hours() ? "-0-1435" : "-" + toMinutes(startTimePicker) + "-" + toMinutes(endTimePicker);
    }

	@Override
	protected int getLayoutId() {
		return R.layout.wifi_close_timing;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == enableCheckBox){
			contentView.requestFocus();
			setScheduleEnabled(isChecked);
		}else if (buttonView == everydayCheckBox){
			// Only the enabled state of the day boxes changes; their checked states are kept and
			// still go into the day mask on save.
			if (isChecked){
				setWeekBoxesEnabled(false);
			}else{
				setWeekBoxesEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleLeftContainer){
			finish();
		}else if (v == titleRightContainer){
			// A 24-hour choice skips the range check, since the range sent is then fixed.
			boolean timeValid = is24Hours() || isTimeRangeValid();
			if (timeValid){
				saveSchedule();
			}else{
				Toast.makeText(WifiTimingActivity.this, "时间无效", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// umeng统计
		com.umeng.a.f.a(this, "WifiTimingActivity");
		initTitleBar(getIntent().getStringExtra("title"), false);
		enableCheckBox = (CheckBox) findView(R.id.wifi_close_timing_enable);
		everydayCheckBox = (CheckBox) findView(R.id.wifi_close_timing_everyday);
		weekCheckBox0 = (CheckBox) findView(R.id.wifi_close_timing_week_0);
		weekCheckBox1 = (CheckBox) findView(R.id.wifi_close_timing_week_1);
		weekCheckBox2 = (CheckBox) findView(R.id.wifi_close_timing_week_2);
		weekCheckBox3 = (CheckBox) findView(R.id.wifi_close_timing_week_3);
		weekCheckBox4 = (CheckBox) findView(R.id.wifi_close_timing_week_4);
		weekCheckBox5 = (CheckBox) findView(R.id.wifi_close_timing_week_5);
		weekCheckBox6 = (CheckBox) findView(R.id.wifi_close_timing_week_6);
		limitTimeGroup = (RadioGroup) findView(R.id.wifi_close_timing_limittime);
		startTimePicker = (TimePicker) findView(R.id.wifi_close_timing_timepicker_start);
		endTimePicker = (TimePicker) findView(R.id.wifi_close_timing_timepicker_end);
		enableCheckBox.setOnCheckedChangeListener(this);
		everydayCheckBox.setOnCheckedChangeListener(this);
		limitTimeGroup.setOnCheckedChangeListener(new WifiTimingCheckedListener(this));
		// Both pickers display 24-hour time.
		startTimePicker.setIs24HourView(true);
		endTimePicker.setIs24HourView(true);
		// Controls start disabled so nothing can be edited until applySchedule enables them from
		// router data.
		setScheduleEnabled(false);
		loadSchedule();
		// button_setup gets its own listener instead of this activity's onClick, which handles
		// only the title bar containers.
		findView(R.id.button_setup).setOnClickListener(
				new WifiTimingSaveClickListener(this));
	}
}
