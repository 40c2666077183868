/*
 * Sends the alarm broadcast to AlarmReceiverActivity and checks everything the first firing does:
 * the alarm toast, a held wake lock, an audio focus request, the playing sound, snooze mode on and
 * a snooze scheduled. It then fires the scheduled snooze until snooze mode ends with the counter
 * back at zero. The main looper is idled after every send so the receiver runs before the checks.
 */
package com.example.Speaking_Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverActivityTest {

    @Test
    public void alarmRingsThenSnoozesFourTimes() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The host plays the raw resource; the shadow player needs to know of it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.time_short),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // The counter is static and may hold another test's count. Starting from zero makes the
        // fifth firing the one that ends snooze mode.
        MainActivity.snoozeCounter = 0;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        context.sendBroadcast(new Intent(context, AlarmReceiverActivity.class));
        // sendBroadcast only queues the intent; idling the main looper delivers it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.alarm_message), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotNull(shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
        assertTrue(AlarmReceiverActivity.mp.isPlaying());
        assertTrue(MainActivity.alarmSnoozeMode);
        Calendar snooze = Calendar.getInstance();
        snooze.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // The snooze is set on second 35, a few minutes on. Whole minutes from now come out as 4
        // or 5 depending on how far into the current minute the test runs: 290,000 ms gives 4,
        // 300,000 gives 5.
        assertEquals(35, snooze.get(Calendar.SECOND));
        long minutesOn = (snooze.getTimeInMillis() - System.currentTimeMillis()) / 60000;
        assertTrue(minutesOn == 4 || minutesOn == 5);

        // Each snooze fires the same broadcast; the fifth firing ends snooze mode.
        for (int firing = 2; firing <= 5; firing++) {
            // operation is the PendingIntent the receiver scheduled, so sending it repeats the
            // broadcast the system would fire at snooze time.
            alarms.peekNextScheduledAlarm().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(MainActivity.alarmSnoozeMode);
        assertEquals(0, MainActivity.snoozeCounter);
    }
}
