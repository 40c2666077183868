/*
 * Checks the main screen's start-up and its help button. Saved alarms are loaded, a passed one is
 * dropped, the earliest left is scheduled and the snooze counter is restored. The time is spoken
 * once the engine's init reports success. The help button opens the help screen, which shows the
 * help text followed by a fixed version line.
 */
package com.example.Speaking_Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearAlarms() {
        // Both fields are static and outlive each test, so they are reset first.
        MainActivity.alarms.clear();
        MainActivity.snoozeCounter = 0;
    }

    @Test
    public void startLoadsSavedAlarmsSetsTheNextAndSpeaksTheTime() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -1);
        Calendar next = AlarmData.createAlarmList(1).get(0).getCalendar();
        MainActivity.alarms.add(new AlarmData(past));
        MainActivity.alarms.add(new AlarmData(next));
        MainActivity.snoozeCounter = 2;
        // The list is saved and then cleared, so onCreate finds it empty and reads the file.
        new FileIO(context).saveAlarms();
        MainActivity.alarms.clear();
        MainActivity.snoozeCounter = 0;

        // onCreate's setNextAlarm drops the alarm an hour in the past, saves the rest and
        // schedules the one left.
        Robolectric.buildActivity(MainActivity.class).setup();

        // The alarm that has passed is dropped; the next one is set.
        assertEquals(1, MainActivity.alarms.size());
        assertEquals(2, MainActivity.snoozeCounter);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(next.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());

        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init listener is called by hand with SUCCESS, which runs the code that speaks the
        // time.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The "h:mm a" pattern gives the hour with no leading zero, so the hour has one or two
        // digits, as in 9:05 AM.
        assertTrue(speech.getLastSpokenText().matches("The time is \\d{1,2}:\\d\\d [AP]M"));
    }

    @Test
    public void helpButtonShowsTheHelpTextThenTheVersionLine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.helpButton).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();

        ShowHelpActivity screen = Robolectric.buildActivity(ShowHelpActivity.class, help).setup().get();

        // The fixed line follows the help string directly, with no separator added between them.
        assertEquals(main.getString(R.string.help) + "Speaking Clock - 25th October 2022 v1.4\n(c) Jordan Blake",
                ((TextView) screen.findViewById(R.id.show_help)).getText().toString());
    }
}
