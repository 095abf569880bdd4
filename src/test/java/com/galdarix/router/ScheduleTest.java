/*
 * Tests the three Wi-Fi schedule screens. Each test seeds the router's wlanSch_getentry_1 setting,
 * opens a screen, checks the fields it fills in, edits through its pickers and checks the exact
 * entry string written back. The entry holds six dash-separated numbers after wlanSchedule:
 * enabled flag, every-day flag, weekday bit mask, 24-hour flag, then two times as minutes since
 * midnight. For example, 420 is 07:00 and 1320 is 22:00. Refusal cases confirm with sets() that no
 * write was sent, and the failure tests stop the server to reach the data-error toast.
 */
package com.galdarix.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galdarix.router.activity.MainActivity;
import com.galdarix.router.activity.SleepModeActivity;
import com.galdarix.router.activity.SleepModeNumberPickerActivity;
import com.galdarix.router.activity.WifiTimingActivity;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi schedule screens against the stand-in. */
public class ScheduleTest extends RouterTestBase {
    /**
     * The router setting that all three screens read and write.
     */
    private static final String KEY = "wlanSch_getentry_1";

    private static <T extends Activity> T open(Class<T> type) {
        // Every screen here takes its title from this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", "T");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Saves and expects the entry stored, the update-success toast and the reboot prompt. */
    private void saveExpecting(Activity a, String entry) throws InterruptedException {
        click(a, R.id.button_setup);
        // Polls the server's own stored value, so it passes only once the write has arrived, not
        // merely been sent.
        waitFor(() -> entry.equals(router.settings().get(KEY)));
        waitForToast(str(R.string.toast_text_update_success));
        // The loading dialog is a ProgressDialog and so also an AlertDialog; comparing the message
        // keeps it from matching as the reboot prompt.
        waitFor(() -> latestAlert() != null && str(R.string.dlg_msg_router_doreboot)
                .equals(org.robolectric.Shadows.shadowOf(latestAlert()).getMessage().toString()));
    }

    /** Types a value into a number picker's field and leaves it, as a user would. */
    private static void pick(NumberPicker picker, String value) {
        EditText input = picker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
        input.setText(value);
        // The typed text reaches the picker through its focus-loss callback, the same path a user
        // leaving the field takes.
        input.getOnFocusChangeListener().onFocusChange(input, false);
    }

    @Test
    public void numberPickerScheduleFromMainMenuReadsEditsAndSaves() throws Exception {
        // Router start 420 (07:00) and end 1320 (22:00), every day.
        router.settings().put(KEY, "wlanSchedule-1-1-127-0-420-1320");
        MainActivity main = openMain(1);
        Button button = main.findViewById(R.id.btn_settings_wifi_closetime);
        button.performClick();
        SleepModeNumberPickerActivity a = startNext(main);
        // The title is the button's own text, which the main menu passes along.
        assertEquals(button.getText().toString(), a.titleView.getText().toString());

        waitFor(() -> checked(a, R.id.wifi_close_timing_enable));
        // the router's start goes to the end field and its end to the start field
        assertEquals("22 : 00", text(a, R.id.wifi_close_timing_start_time));
        assertEquals("07 : 00", text(a, R.id.wifi_close_timing_end_time));
        assertTrue(enabled(a, R.id.wifi_close_timing_start_time));
        assertTrue(enabled(a, R.id.wifi_close_timing_end_time));

        click(a, R.id.wifi_close_timing_start_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker hours = dialog.findViewById(R.id.numberPicker_start);
        NumberPicker minutes = dialog.findViewById(R.id.numberPicker_end);
        // Hours run 0 to 23, and minutes have 12 slots with index 11 showing 55, so 5-minute steps
        // with 00 at index 0.
        assertEquals(23, hours.getMaxValue());
        assertEquals("23", hours.getDisplayedValues()[23]);
        assertEquals(11, minutes.getMaxValue());
        assertEquals("55", minutes.getDisplayedValues()[11]);
        assertEquals(22, hours.getValue());
        assertEquals(0, minutes.getValue());
        pick(hours, "21");
        pick(minutes, "35");
        // Cancelling still applies the picked time: the field changes to 21:35 below.
        dialog.cancel();
        waitFor(() -> "21 : 35".equals(text(a, R.id.wifi_close_timing_start_time)));

        // 21:35 is 21*60+35 = 1295, and by the swap it replaces the router end; the router start
        // 420 is untouched.
        saveExpecting(a, "wlanSchedule-1-1-127-0-420-1295");
    }

    @Test
    public void numberPickerSaveChecksAndFailures() throws Exception {
        // end field 23:00 not before start field 06:00: refused, nothing sent
        router.settings().put(KEY, "wlanSchedule-1-1-127-0-1380-360");
        SleepModeNumberPickerActivity a = open(SleepModeNumberPickerActivity.class);
        // Waiting for the field shows that the read reply has been applied before Save is tried.
        waitFor(() -> "23 : 00".equals(text(a, R.id.wifi_close_timing_end_time)));
        click(a, R.id.button_setup);
        // Gives any stray request time to show up before sets() is checked.
        idleFor(500);
        assertEquals(str(R.string.timepicker_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sets());

        // switched off, the same times are not checked and the off entry is sent
        click(a, R.id.wifi_close_timing_enable);
        assertFalse(enabled(a, R.id.wifi_close_timing_start_time));
        // Off saves an all-zero entry, which drops the stored mask and times.
        saveExpecting(a, "wlanSchedule-0-0-0-0-0-0");

        // a failed save and a failed read show the data error
        ShadowToast.reset();
        // With the server stopped, both the next save and the next screen's read fail.
        router.stop();
        click(a, R.id.button_setup);
        waitForToast(str(R.string.toast_text_data_error));
        ShadowToast.reset();
        open(SleepModeNumberPickerActivity.class);
        waitForToast(str(R.string.toast_text_data_error));
    }

    @Test
    public void timePickerScheduleReadsEditsAndSaves() throws Exception {
        router.settings().put(KEY, "wlanSchedule-1-1-127-0-420-1320");
        SleepModeActivity a = open(SleepModeActivity.class);
        assertEquals("T", a.titleView.getText().toString());
        waitFor(() -> checked(a, R.id.wifi_close_timing_enable));
        assertEquals("22 : 00", text(a, R.id.wifi_close_timing_start_time));
        assertEquals("07 : 00", text(a, R.id.wifi_close_timing_end_time));
        assertTrue(enabled(a, R.id.wifi_close_timing_end_time));

        click(a, R.id.wifi_close_timing_end_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.general_timepicker);
        assertTrue(picker.is24HourView());
        assertEquals(7, (int) picker.getCurrentHour());
        // End field 05:47 is 5*60+47 = 347, which goes back to the router start slot, the fifth
        // number.
        picker.setCurrentHour(5);
        picker.setCurrentMinute(47);
        // Dismissing, with no button, is enough for the picked time to reach the field.
        dialog.dismiss();
        waitFor(() -> "05 : 47".equals(text(a, R.id.wifi_close_timing_end_time)));

        saveExpecting(a, "wlanSchedule-1-1-127-0-347-1320");
    }

    @Test
    public void timePickerSaveChecksAndFailures() throws Exception {
        // equal times: the end is not before the start, so Save refuses
        router.settings().put(KEY, "wlanSchedule-1-1-127-0-600-600");
        SleepModeActivity a = open(SleepModeActivity.class);
        waitFor(() -> "10 : 00".equals(text(a, R.id.wifi_close_timing_end_time)));
        click(a, R.id.button_setup);
        idleFor(500);
        assertEquals(str(R.string.timepicker_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sets());

        click(a, R.id.wifi_close_timing_enable);
        saveExpecting(a, "wlanSchedule-0-0-0-0-0-0");

        ShadowToast.reset();
        router.stop();
        click(a, R.id.button_setup);
        waitForToast(str(R.string.toast_text_data_error));
        ShadowToast.reset();
        open(SleepModeActivity.class);
        waitForToast(str(R.string.toast_text_data_error));
    }

    private static final int[] WEEK = { R.id.wifi_close_timing_week_0, R.id.wifi_close_timing_week_1,
            R.id.wifi_close_timing_week_2, R.id.wifi_close_timing_week_3, R.id.wifi_close_timing_week_4,
            R.id.wifi_close_timing_week_5, R.id.wifi_close_timing_week_6 };

    private static boolean[] week(Activity a, boolean enabledState) {
        boolean[] out = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // One helper serves both views of the boxes: their enabled states or their checked
            // states.
            out[i] = enabledState ? enabled(a, WEEK[i]) : checked(a, WEEK[i]);
        }
        return out;
    }

    private static boolean[] all(boolean b) {
        return new boolean[] { b, b, b, b, b, b, b };
    }

    @Test
    public void weekTimingReadsEditsAndSaves() throws Exception {
        // Monday, Wednesday and Friday (mask 42), user-set 08:00 to 20:00
        router.settings().put(KEY, "wlanSchedule-1-0-42-0-480-1200");
        WifiTimingActivity a = open(WifiTimingActivity.class);
        waitFor(() -> checked(a, R.id.wifi_close_timing_enable));
        assertFalse(checked(a, R.id.wifi_close_timing_everyday));
        assertTrue(enabled(a, R.id.wifi_close_timing_everyday));
        // 42 is binary 0101010, bits 1, 3 and 5, so week_1, week_3 and week_5 are checked; bit i
        // maps to week_i.
        assertArrayEquals(new boolean[] { false, true, false, true, false, true, false }, week(a, false));
        // With every-day off, all seven boxes stay editable.
        assertArrayEquals(all(true), week(a, true));
        assertTrue(((RadioButton) a.findViewById(R.id.wifi_close_timing_limittime_userset)).isChecked());
        TimePicker start = a.findViewById(R.id.wifi_close_timing_timepicker_start);
        TimePicker end = a.findViewById(R.id.wifi_close_timing_timepicker_end);
        assertTrue(start.isEnabled() && end.isEnabled());
        assertEquals(8, (int) start.getCurrentHour());
        // This screen does not swap the times: 480 fills the start picker and 1200 the end.
        assertEquals(20, (int) end.getCurrentHour());

        // Checking week_0 sets bit 0, so the mask becomes 43.
        click(a, R.id.wifi_close_timing_week_0);
        end.setCurrentHour(21);
        end.setCurrentMinute(15);
        // 21:15 is 1275 minutes, written as the end; the start stays 480.
        saveExpecting(a, "wlanSchedule-1-0-43-0-480-1275");
    }

    @Test
    public void weekTimingBoxesChecksAndFailures() throws Exception {
        // Every day, all seven bits, 24 hours, from 0 to 1435 (23:55).
        router.settings().put(KEY, "wlanSchedule-1-1-127-1-0-1435");
        WifiTimingActivity a = open(WifiTimingActivity.class);
        waitFor(() -> checked(a, R.id.wifi_close_timing_enable));
        TimePicker start = a.findViewById(R.id.wifi_close_timing_timepicker_start);
        TimePicker end = a.findViewById(R.id.wifi_close_timing_timepicker_end);
        // every day and 24 hours: week boxes and pickers are off
        assertTrue(checked(a, R.id.wifi_close_timing_everyday));
        assertArrayEquals(all(true), week(a, false));
        assertArrayEquals(all(false), week(a, true));
        assertTrue(((RadioButton) a.findViewById(R.id.wifi_close_timing_limittime_24hours)).isChecked());
        assertFalse(start.isEnabled() || end.isEnabled());

        // Unchecking every-day enables the boxes and leaves all seven checked.
        click(a, R.id.wifi_close_timing_everyday);
        assertArrayEquals(all(true), week(a, true));
        click(a, R.id.wifi_close_timing_limittime_userset);
        assertTrue(start.isEnabled() && end.isEnabled());

        // a user-set range must end after it starts
        start.setCurrentHour(9);
        start.setCurrentMinute(30);
        end.setCurrentHour(9);
        end.setCurrentMinute(30);
        click(a, R.id.button_setup);
        // This screen's range error is a fixed string, not timepicker_error, and it appears at
        // once with no request.
        assertEquals("时间无效", ShadowToast.getTextOfLatestToast());
        end.setCurrentHour(8);
        end.setCurrentMinute(45);
        click(a, R.id.button_setup);
        assertEquals("时间无效", ShadowToast.getTextOfLatestToast());
        // Both refusals must have sent nothing; the check runs after time for a stray write.
        idleFor(500);
        assertEquals(0, sets());

        // 24 hours is saved without the range check
        click(a, R.id.wifi_close_timing_limittime_24hours);
        assertFalse(start.isEnabled());
        // The every-day flag is now 0 while all seven mask bits stay set, and the 0-1435 range is
        // saved unchanged.
        saveExpecting(a, "wlanSchedule-1-0-127-1-0-1435");

        // switched off, everything is disabled
        click(a, R.id.wifi_close_timing_enable);
        assertFalse(enabled(a, R.id.wifi_close_timing_everyday));
        assertArrayEquals(all(false), week(a, true));
        assertFalse(enabled(a, R.id.wifi_close_timing_limittime_userset));

        ShadowToast.reset();
        router.stop();
        // Only the read failure is checked on this screen.
        open(WifiTimingActivity.class);
        waitForToast(str(R.string.toast_text_data_error));
    }
}
