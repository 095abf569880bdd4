package com.galdarix.router.model;

public class ScheduleSettings {
	public boolean enabled;

	public boolean allDays;
	public boolean weekdaysOnly;

	// times are stored in minutes of the day
	public int startMinutes;
	public int endMinutes;

	// one flag per weekday
	public int[] dayValues;

	public ScheduleSettings() {
		dayValues = new int[7];
	}

	/**
	 * Hour part of a minute-of-day value, e.g. 570 gives 9.
	 */
	public int toHours(int minutes) {
		return (minutes / 60);
	}

	/**
	 * Minute part of a minute-of-day value, e.g. 570 gives 30.
	 */
	public int toMinutes(int minutes) {
		return (minutes % 60);
	}

}
