/*
 * Handles the alarm broadcast: shows a toast, takes a wake lock, asks for audio focus and plays a
 * short sound. It then either opens MainActivity after a delay (Android P and older) or schedules
 * another broadcast five minutes later (newer). mCanPlayAudio is written by the focus listener and
 * by the grant result in onReceive, and read by the completion listener, which releases the player
 * and gives focus back. The static mp is replaced on every broadcast.
 */
package com.example.Speaking_Clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import java.util.Calendar;

public class AlarmReceiverActivity extends BroadcastReceiver {

    private static final String TAG = "log_AlarmReceiver";
    AudioManager mAudioManager = null;
    static public MediaPlayer mp;
    boolean mCanPlayAudio;
    public AudioFocusRequest mFocusRequest;

    /**
     * Delay in milliseconds before MainActivity is started, so 8000 gives 8 seconds.
     */
    private final long START_ACTIVITY_DELAY = 8000;

    Calendar alarmTime;
    Intent alarmIntent;
    PendingIntent alarmPendingIntent;

    private final AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mAudioManager != null) {
                // Only a permanent loss clears mCanPlayAudio; any other change, including a
                // transient loss, sets it. Before API 26 focus is given up here through the same
                // listener.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        mAudioManager.abandonAudioFocus(afChangeListener);
                    }
                    mCanPlayAudio = false;
                } else {
                    mCanPlayAudio = true;
                }
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mpCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The parameter shadows the static mp. The player is always released, but focus is
            // given back only while mCanPlayAudio is still true.
            if (mp != null && mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            if (!mCanPlayAudio) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAudioManager.abandonAudioFocusRequest(mFocusRequest);
            } else {
                mAudioManager.abandonAudioFocus(afChangeListener);
            }
        }
    };

    /**
     * With no argument the Handler binds to the looper of the thread that builds the receiver, so
     * delayed posts run there.
     */
    private final Handler genericHandler = new Handler();

    public AlarmReceiverActivity() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String text = context.getResources().getString(R.string.alarm_message);
        MainActivity.colouredToast(context, text, 1);

        WakeLocker.acquire(context);

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();

        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(afChangeListener)
                    .build();
            result = mAudioManager.requestAudioFocus(mFocusRequest);
        } else {
            result = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // The sound starts whether or not focus was granted; the flag only decides whether focus
        // is abandoned on completion.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) mCanPlayAudio = true;
        else mCanPlayAudio = false;

        mp = MediaPlayer.create(context, R.raw.time_short);
        mp.setVolume(1.0f, 1.0f);
        mp.setOnCompletionListener(mpCompleteListener);
        mp.start();

        MainActivity.alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent timerIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        timerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);  // opens in a new task.
        // Marks the launch intent with an extra set to true, and sets the static snooze flag read
        // elsewhere.
        timerIntent.putExtra("com.example.speaking_clock.ALARM_FIRED", true);
        MainActivity.alarmSnoozeMode = true; // Now makes stopping the alarm act like hitting snooze.

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // This delay allows the media broadcast to be heard,
            // otherwise it is immediately replaced by clock activity time speaking.
            startSpeakingClockActivitydelayed(context, timerIntent, START_ACTIVITY_DELAY);
        }
        else {
            // On newer Android versions the activity is not started from here;
            // a snooze alarm is scheduled instead.
            if (MainActivity.snoozeCounter < 4) {
                // Can be 4 snoozes.
                MainActivity.snoozeCounter++;
                // Seconds are set to 35 and five minutes are added, so a broadcast at 07:00:10
                // schedules the next one for 07:05:35.
                alarmTime = Calendar.getInstance();
                alarmTime.set(Calendar.SECOND, 35); // Ensure time speech announces aligns with snooze time.
                alarmTime.add(Calendar.MINUTE, 5);
                long alarmInTime = alarmTime.getTimeInMillis();
                alarmIntent = new Intent(context, AlarmReceiverActivity.class);
                // The same intent and request code 0 are used each time, so setting the alarm
                // again replaces an earlier pending snooze for that PendingIntent.
                alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                MainActivity.alarmMgr.setAlarmClock(
                        new AlarmManager.AlarmClockInfo(alarmInTime, alarmPendingIntent), alarmPendingIntent);
            }
            else { // Snooze stops after the final snooze cycle.
                // Counts 0 to 3 each schedule one more broadcast, so there are four snoozes. On
                // the fifth broadcast the count is 4, and snooze mode and the counter reset.
                MainActivity.alarmSnoozeMode = false;
                MainActivity.snoozeCounter = 0;
            }
        }
    }

    // Use handler to start activity after delay.
    // This delay allows the media broadcast to be heard,
    // otherwise it is immediately replaced by clock activity time speaking.
    void startSpeakingClockActivitydelayed(final Context context, final Intent intent, final long delay) {

        class waitTimerRunnable implements Runnable {
            @Override
            public void run() {
                // The new thread only posts to genericHandler. The startActivity call runs on the
                // handler's thread once the delay has passed.
                genericHandler.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             context.startActivity(intent);
                                         }
                                     }
                        , delay); // run after waiting
            }
        }

        waitTimerRunnable waitRunnable = new waitTimerRunnable();
        Thread waitThread = new Thread(waitRunnable);
        waitThread.start();
    }

}
