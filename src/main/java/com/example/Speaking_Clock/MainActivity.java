package com.example.Speaking_Clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The launcher and main screen. Holds the alarms and the state that the other screens and
 * AlarmReceiverActivity share, sets the next alarm and speaks the time once the speech engine
 * is ready.
 */
public class MainActivity extends AppCompatActivity {

    // Kept sorted by time by AlarmMainActivity; loaded and saved by FileIO.
    public static ArrayList<AlarmData> alarms = new ArrayList<>();
    public static int snoozeCounter = 0;
    public static AlarmManager alarmMgr;
    public static TextToSpeech speakingClock;
    public static boolean speakingClockRunning = false;
    public static boolean alarmActivityActive = false;
    public static boolean alarmSnoozeMode = false;

    // Used by onActivityResult for the return from AlarmMainActivity.
    static final int ALARM_ACTIVITY = 2;

    // This screen's engine. speakingClock may already hold a newer screen's, as when the alarm
    // opens MainActivity in a fresh task before the old screen is destroyed.
    private TextToSpeech engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // loadAlarms appends, so the file is read only when no alarms are held yet.
        if (alarms.isEmpty()) {
            new FileIO(this).loadAlarms();
        }
        setNextAlarm();

        View.OnClickListener openAlarms = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MainActivity.this, AlarmMainActivity.class), ALARM_ACTIVITY);
            }
        };
        findViewById(R.id.alarmsButton).setOnClickListener(openAlarms);

        View.OnClickListener openHelp = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ShowHelpActivity.class));
            }
        };
        findViewById(R.id.helpButton).setOnClickListener(openHelp);

        speakingClock = engine = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    String time = "The time is " + DateFormat.format("h:mm a", Calendar.getInstance());
                    engine.speak(time, TextToSpeech.QUEUE_FLUSH, null, "MYSPEACH");
                }
            }
        });
    }

    // Done on the alarm screen sets the next alarm; Back (RESULT_CANCELED) leaves it as it was.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALARM_ACTIVITY && resultCode == RESULT_OK) {
            setNextAlarm();
        }
    }

    // Drops the alarms that have fired, saves the rest and sets the earliest of them, or cancels
    // the alarm when none is left. The PendingIntent is the one AlarmReceiverActivity snoozes with.
    void setNextAlarm() {
        long now = Calendar.getInstance().getTimeInMillis();
        while (!alarms.isEmpty() && alarms.get(0).getCalendar().getTimeInMillis() <= now) {
            alarms.remove(0);
        }
        new FileIO(this).saveAlarms();

        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, AlarmReceiverActivity.class), PendingIntent.FLAG_IMMUTABLE);
        if (alarms.isEmpty()) {
            alarmMgr.cancel(alarmPendingIntent);
        } else {
            long alarmInTime = alarms.get(0).getCalendar().getTimeInMillis();
            alarmMgr.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(alarmInTime, alarmPendingIntent), alarmPendingIntent);
        }
    }

    // AlarmReceiverActivity takes the wake lock; leaving the screen gives it back.
    @Override
    public void onPause() {
        super.onPause();
        WakeLocker.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        engine.shutdown();
    }

    // Shows a long toast of the text on the background for an input error (colour 0) or for an
    // alarm (colour 1).
    public static void colouredToast(Context context, String text, int colour) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 24, 32, 24);
        view.setBackgroundColor(ContextCompat.getColor(context,
                colour == 0 ? R.color.toast_error : R.color.toast_alarm));
        toast.setView(view);
        toast.show();
    }
}
