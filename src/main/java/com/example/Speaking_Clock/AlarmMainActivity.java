package com.example.Speaking_Clock;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

/**
 * Lists MainActivity.alarms, which is kept sorted by time. Edits come back from EditAlarmActivity
 * through onActivityResult.
 */
public class AlarmMainActivity extends AppCompatActivity implements AlarmAdapter.ItemClickListener {

    /**
     * This screen's adapter, made in onCreate; it holds the screen as its context and click
     * listener, so it goes with the screen.
     */
    public AlarmAdapter adapter;
    public static final String EXTRA_POSITION = "com.example.speaking_clock.POSITION";
    public static final String EXTRA_HOUR = "com.example.speaking_clock.HOUR";
    public static final String EXTRA_MIN = "com.example.speaking_clock.MIN";
    public static final String EXTRA_CANCEL = "com.example.speaking_clock.CANCEL";

    // Used by alarm handling activity.
    static final int EDIT_ACTIVITY = 1;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_main);

        // done and onBackPressed clear alarmActivityActive again.
        MainActivity.speakingClockRunning = true;
        MainActivity.alarmActivityActive = true;

        intent = getIntent();

        RecyclerView recyclerView = findViewById(R.id.alarmList);
        adapter = new AlarmAdapter(this, MainActivity.alarms);

        adapter.setClickListener(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        View.OnClickListener newAlarm = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newAlarm(view);
            }
        };
        findViewById(R.id.alarmButton).setOnClickListener(newAlarm);

        View.OnClickListener done = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done(view);
            }
        };
        findViewById(R.id.doneButton).setOnClickListener(done);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void newAlarm(View view) {
        // Position -1 marks a new alarm. EditAlarmActivity then ignores the hour and minute and
        // starts from the current time.
        startActivity(-1, -1, -1);
        }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter, so it indexes the same list the adapter shows.
        Calendar alarmCal = MainActivity.alarms.get(position).getCalendar();
        startActivity(position, alarmCal.get(Calendar.HOUR_OF_DAY),
                        alarmCal.get(Calendar.MINUTE));
    }

    public void startActivity(int position, int hours, int mins) {

        Intent intent = new Intent(this, com.example.Speaking_Clock.EditAlarmActivity.class);

        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_HOUR, hours);
        intent.putExtra(EXTRA_MIN, mins);

        // The result comes back in onActivityResult under EDIT_ACTIVITY.
        startActivityForResult(intent, EDIT_ACTIVITY);
    }

    // This handles return from edit activity.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String message = "";
        if (requestCode == EDIT_ACTIVITY) {
            if (resultCode == RESULT_OK) {

                // get data from intent
                int position = data.getIntExtra(EXTRA_POSITION, -999);
                int hours = data.getIntExtra(EXTRA_HOUR, -999);
                int mins = data.getIntExtra(EXTRA_MIN, -999);
                boolean cancel = data.getBooleanExtra(EXTRA_CANCEL, false);

                if (cancel) {
                    // A new alarm that is cancelled arrives with position -1. Nothing is removed,
                    // and the message stays empty.
                    if (position >= 0 && position < MainActivity.alarms.size()) {
                        MainActivity.alarms.remove(position);
                        adapter.notifyItemRemoved(position);
                        message = "Alarm cancelled.";
                    }
                }
                else {
                    // For an edit, the old entry is removed before the new time is inserted. This
                    // lets it move to its new sorted place, and the duplicate check never matches
                    // it against itself.
                    if (position >= 0) {  // i.e. Alarm is being updated. Remove old alarm.
                        MainActivity.alarms.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    // Insert the new or updated alarm into the correct sorted position
                    // following a duplicate check in searchList.
                    Calendar alarmCal, nowCal;
                    alarmCal = Calendar.getInstance();
                    // Uses today's date with the chosen hour and minute, and seconds and millis
                    // cleared, so equal times compare equal in searchList.
                    alarmCal.set(Calendar.HOUR_OF_DAY, hours);
                    alarmCal.set(Calendar.MINUTE, mins);
                    alarmCal.set(Calendar.SECOND, 0);
                    alarmCal.set(Calendar.MILLISECOND, 0);
                    String time = alarmTimeToText(hours, mins);
                    boolean addedTomorrow = false;
                    nowCal = Calendar.getInstance();
                    // A time already past today moves to the same time tomorrow. At 14:00, an
                    // alarm for 09:30 becomes 09:30 tomorrow.
                    if (alarmCal.getTimeInMillis() < nowCal.getTimeInMillis()) {
                        alarmCal.add(Calendar.DAY_OF_MONTH, 1); // set alarm for tomorrow
                        addedTomorrow = true;
                    }

                    if (addedTomorrow) {
                        time = time + ", tomorrow";
                    } else {
                        time = time + ", today";
                    }
                    message = "Alarm set four    " + time;

                    // Search to validate the times and discover where to add new entry.
                    int index = searchList(MainActivity.alarms, alarmCal);
                    // On this path, nothing is inserted or spoken and super.onActivityResult is
                    // not called. For an edit, the old entry stays removed.
                    if (index == -1) {
                        // exact time match so cancel new entry
                        return;
                    }
                    else {
                        MainActivity.alarms.add(index, new AlarmData(alarmCal));  // Insert new alarm entry into the list of alarms in correct place.
                        adapter.notifyItemInserted(index);
                    }
                }
                // stop drops any speech in progress, and QUEUE_FLUSH discards queued speech, so
                // only this message is heard.
                if (MainActivity.speakingClock != null) {
                    MainActivity.speakingClock.stop();
                    MainActivity.speakingClock.speak(message, TextToSpeech.QUEUE_FLUSH, null, "MYSPEACH");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // Create a new string describing the alarm time, after validation.
    String alarmTimeToText(int hours, int mins) {
        // Maps 0 to 12 a m, 12 to 12 p m and 13 to 1 p m.
        int clockHours = (hours == 0) ? 12 : hours; // hours of day of 0 and 12 both map to 12 o'clock
        clockHours = (clockHours > 12) ? clockHours-12 : clockHours; // Convert 24h clock to 12h clock

        String hourString = clockHours + ", ";
        String minuteString;
        if (mins == 0) {
            minuteString = " Oh Clock, ";
        } else {
            // The text is for speech. 7 minutes becomes " oh7, " and 0 becomes " Oh Clock, ".
            minuteString = (mins < 10 ? (" oh" + mins) : Integer.toString(mins)) + ", ";
        }
        String meridiem = (hours < 12) ? "a m" : "p m";
        return hourString + minuteString + meridiem;
    }


    // Searches list for required value.
    // Input: List to search
    //        Value to find
    // Returns index at which the value should be inserted
    // Returns -1 if this value already exists in the list.
    int searchList(List<AlarmData> list, Calendar value) {
        // Assumes the list is sorted ascending. With 08:00 and 10:00 listed, 09:00 gives 1, 11:00
        // gives 2 and 10:00 gives -1.
        long valueInMillis = value.getTimeInMillis();
        if (list.isEmpty()) return 0;

        for (int i = 0; i < list.size(); i++) {
            long timeInMillis = list.get(i).getCalendar().getTimeInMillis();
            if (valueInMillis == timeInMillis) {
                return -1; // exact match
            }
            if (valueInMillis < timeInMillis) {
                return i;
            }
        }
        return list.size();
    }

    // Used with Done button on Alarm screen.
    // Exit alarm setting or unsetting process.
    void done(View view) {

        // Returns the intent that started this screen, unchanged, as the result.
        setResult(RESULT_OK, intent);
        MainActivity.alarmActivityActive = false;
        finish();
    }

    // Used with Back button on Alarm screen.
    // Exit alarm setting or unsetting process.
    @Override
    public void onBackPressed() {

        setResult(RESULT_CANCELED, intent);
        MainActivity.alarmActivityActive = false;
        finish();
        super.onBackPressed();
    }

}
