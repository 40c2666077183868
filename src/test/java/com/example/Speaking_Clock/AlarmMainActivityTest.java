/*
 * Drives the alarm list screen as the main screen opens it, then plays the edit screen's part by
 * feeding results straight back through Robolectric's shadows. Rows are read from the laid-out
 * list, speech from the last speech engine, and the next scheduled alarm from the shadow
 * AlarmManager. All tests share the static MainActivity.alarms, which is cleared before each one.
 * A result then has to be handed back to the main screen before any alarm is scheduled.
 */
package com.example.Speaking_Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmMainActivityTest {

    private MainActivity main;
    private AlarmMainActivity screen;

    @Before
    public void openAlarmsFromTheMainScreen() {
        // onCreate reads the saved file only when the list is empty, so clearing it here makes
        // each test start from the file.
        MainActivity.alarms.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button calls startActivityForResult, so the intent it started is taken from the
        // shadow and used to build the alarm screen.
        main.findViewById(R.id.alarmsButton).performClick();
        screen = Robolectric.buildActivity(AlarmMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // Opens the edit screen for the alarm at position, and returns what it gives back.
    private void editResult(int position, Calendar time, boolean cancel) {
        screen.startActivity(position, 0, 0);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // Position -1 stands for a new alarm, as the Add button sends; any other position names an
        // existing row.
        Intent result = new Intent()
                .putExtra(AlarmMainActivity.EXTRA_POSITION, position)
                .putExtra(AlarmMainActivity.EXTRA_HOUR, time.get(Calendar.HOUR_OF_DAY))
                .putExtra(AlarmMainActivity.EXTRA_MIN, time.get(Calendar.MINUTE))
                .putExtra(AlarmMainActivity.EXTRA_CANCEL, cancel);
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, result);
    }

    private String row(int position) {
        RecyclerView list = screen.findViewById(R.id.alarmList);
        // The list has no real window here, so it is measured and laid out by hand to get bound
        // rows to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void newAlarmIsInsertedInOrderSpokenAndSetByDone() {
        // The second alarm of a two-alarm list is two hours on. The one-hour alarm added later
        // must therefore be inserted before it, at index 0.
        Calendar later = AlarmData.createAlarmList(2).get(1).getCalendar();
        MainActivity.alarms.add(new AlarmData(later));
        screen.findViewById(R.id.alarmButton).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditAlarmActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(-1, edit.getIntExtra(AlarmMainActivity.EXTRA_POSITION, 0));

        Calendar sooner = AlarmData.createAlarmList(1).get(0).getCalendar();
        editResult(-1, sooner, false);
        editResult(-1, sooner, false);  // an exact duplicate is ignored

        assertEquals(2, MainActivity.alarms.size());
        assertEquals(sooner.getTimeInMillis(), MainActivity.alarms.get(0).getCalendar().getTimeInMillis());
        // An hour after a late-evening start falls on the next day, so the expected suffix follows
        // the day of the month.
        String day = sooner.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                ? "today" : "tomorrow";
        assertEquals("Alarm time: " + AlarmAdapter.hoursMins(sooner.get(Calendar.HOUR_OF_DAY),
                sooner.get(Calendar.MINUTE)) + " " + day, row(0));
        assertTrue(spoken(), spoken().startsWith("Alarm set four") && spoken().endsWith(", " + day));

        // Done finishes the screen with its result. Handing that result to the main screen runs
        // onActivityResult, and through it setNextAlarm.
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, AlarmMainActivity.class),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        AlarmManager alarmManager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(sooner.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        MainActivity.alarms.clear();
        // setNextAlarm saved the list, so reloading the file into the cleared list gives both
        // alarms back.
        new FileIO(main).loadAlarms();
        assertEquals(2, MainActivity.alarms.size());
    }

    @Test
    public void pastTimeMovesToTomorrowAndCancelsRemoveOnlyExistingRows() {
        Calendar now = Calendar.getInstance();
        // A time equal to now, with no future left in today, is moved to the same minute tomorrow.
        editResult(-1, now, false);
        Calendar alarm = MainActivity.alarms.get(0).getCalendar();
        assertEquals(now.get(Calendar.MINUTE), alarm.get(Calendar.MINUTE));
        assertTrue(alarm.after(now));
        assertTrue(row(0), row(0).endsWith(" tomorrow"));
        assertTrue(spoken(), spoken().endsWith(", tomorrow"));

        // A cancel for position -1 has no row to remove, so the list keeps its one alarm. The
        // cancel for row 0 then empties it.
        editResult(-1, now, true);  // a new alarm cancelled
        assertEquals(1, MainActivity.alarms.size());
        editResult(0, now, true);
        assertEquals(0, MainActivity.alarms.size());
        assertEquals("Alarm cancelled.", spoken());
    }

    @Test
    public void backLeavesTheNextAlarmAsItWas() {
        editResult(-1, AlarmData.createAlarmList(1).get(0).getCalendar(), false);
        // Back ends with RESULT_CANCELED, so onActivityResult skips setNextAlarm and nothing is
        // scheduled.
        screen.onBackPressed();
        shadowOf(main).receiveResult(new Intent(main, AlarmMainActivity.class),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertNull(alarmManager.peekNextScheduledAlarm());
    }

    @Test
    public void alarmTimeIsSpokenOnTheTwelveHourClock() {
        // Hours go to the twelve-hour clock: 0 to 12 a m, 12 to 12 p m and 13 to 1 p m. A zero
        // minute and minutes under ten take the forms shown.
        assertEquals("12,  Oh Clock, a m", screen.alarmTimeToText(0, 0));
        assertEquals("12,  oh7, p m", screen.alarmTimeToText(12, 7));
        assertEquals("1, 30, p m", screen.alarmTimeToText(13, 30));
    }

    @Test
    public void searchListAppendsATimeAfterTheLast() {
        // The later time sorts after both held alarms, so its insertion index is 2, the list's
        // size.
        MainActivity.alarms.addAll(AlarmData.createAlarmList(2));
        Calendar last = AlarmData.createAlarmList(3).get(2).getCalendar();
        assertEquals(2, screen.searchList(MainActivity.alarms, last));
    }
}
