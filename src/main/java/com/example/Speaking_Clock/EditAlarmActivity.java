package com.example.Speaking_Clock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.List;

// The activity for creating a new alarm or editing an existing one.
// After creating the alarm information, puts this information in
// an intent and returns this to the Alarm Main activity.
public class EditAlarmActivity extends FragmentActivity {

    Intent intent;
    boolean newAlarm;
    int position, hours, mins;
    private List<AlarmData> mAlarms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_alarm);

        MainActivity.speakingClockRunning = true;

        // Get the Intent that started this activity and extract the alarm position.
        intent = getIntent();
        // -1 means a new alarm and 0 or more an existing one. A missing extra gives -999, which
        // takes the new-alarm branch and uses the current time.
        position = intent.getIntExtra(AlarmMainActivity.EXTRA_POSITION, -999);
        newAlarm = (position == -1);
        mAlarms = MainActivity.alarms;

        // If this is not a new alarm, load in the hours and mins values, otherwise, create defaults.
        if (position >= 0) { // i.e. Alarm is being updated
            hours = intent.getIntExtra(AlarmMainActivity.EXTRA_HOUR, -999);
            mins = intent.getIntExtra(AlarmMainActivity.EXTRA_MIN, -999);
        }
        else {
            Calendar cal = Calendar.getInstance();
            hours = cal.get(Calendar.HOUR_OF_DAY);
            mins = cal.get(Calendar.MINUTE);
        }

        TextView tv = findViewById(R.id.edit_text_alarm_time);
        // Prefills in the hh:mm form that updateAlarm accepts, e.g. 7 and 5 show "07:05".
        tv.setText(hoursMins(hours, mins));

        // Sets up the update button.
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAlarm(view);
            }
        };
        findViewById(R.id.button_edit_time).setOnClickListener(update);

        // Sets up the cancel button.
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAlarm(view);
            }
        };
        findViewById(R.id.button_cancel_alarm).setOnClickListener(cancel);
    }

    // Update Alarm.
    // Accepts the time as hours:mins, or without a colon where the first two
    // characters are the hours and the rest the mins.
    // Hours must be in the range 0-23 and mins in the range 0-59.
    public void updateAlarm(View view) {
        // "7:05" gives 7 and 5, and "0705" splits as "07" and "05". "705" splits as "70" and "5"
        // and fails the hour range.
        String timeInput = ((EditText) findViewById(R.id.edit_text_alarm_time)).getText().toString();
        String sHours = "";
        String sMins = "";
        int colonPosition;
        boolean colonMissing, numbersWrong, parseError;
        int hours_int = -1;
        int mins_int = -1;

        // Split the input in to two parts.
        colonMissing = true;
        numbersWrong = false;
        colonPosition = timeInput.indexOf(":");
        if (colonPosition >= 0) {
            colonMissing = false;
            // The colon needs at least one character on each side, so ":30" and "7:" are rejected.
            if (colonPosition < 1 || colonPosition >= (timeInput.length() - 1)) { // colon in first or last position
                numbersWrong = true;
            }
        }
        if (!colonMissing) {
            if (!numbersWrong) {
                sHours = timeInput.substring(0, colonPosition);
                sMins = timeInput.substring(colonPosition + 1, timeInput.length());
            }
        }
        else { // alternative time format without colon, the first two characters are the hours.
            // Without a colon, at least three characters are needed so both parts are non-empty.
            if (timeInput.length() < 3) {
                numbersWrong = true;
            }
            if (!numbersWrong) {
                sHours = timeInput.substring(0,2);
                sMins = timeInput.substring(2, timeInput.length());
            }
        }

        // Try to parse two halves to check they are integers.
        parseError = numbersWrong;
        // An empty part makes parseInt throw, so a skipped split also ends as a parse error. A
        // leading minus parses but then fails the range check.
        try {
            hours_int = Integer.parseInt(sHours);
        }
        catch (NumberFormatException nfe) {
            parseError = true;
        }
        try {
            mins_int = Integer.parseInt(sMins);
        }
        catch (NumberFormatException nfe) {
            parseError = true;
        }
            // Check integers are in valid range.
        if (parseError || hours_int < 0 || hours_int > 23 ||
                mins_int < 0|| mins_int > 59) {
            // Error message in form of Toast.
            Context context = getApplicationContext();
            MainActivity.colouredToast(context, getString(R.string.number_error), 0);
            return;
        }

        // Writes into the starting intent, so the position travels back to AlarmMainActivity
        // unchanged.
        intent.putExtra(AlarmMainActivity.EXTRA_HOUR, hours_int);
        intent.putExtra(AlarmMainActivity.EXTRA_MIN, mins_int);
        intent.putExtra(AlarmMainActivity.EXTRA_POSITION, position);
        intent.putExtra(AlarmMainActivity.EXTRA_CANCEL, false);

        // Apply these changes
        setResult(RESULT_OK, intent);

        //return to alarm selection screen
        finish();
    }

    // Cancel button action
    public void cancelAlarm(View view) {
        // Cancelling a new alarm sends position -1, and AlarmMainActivity then removes nothing.
        intent.putExtra(AlarmMainActivity.EXTRA_CANCEL, true);
        intent.putExtra(AlarmMainActivity.EXTRA_POSITION, position);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Back button
    @Override
    public void onBackPressed() {
        // Don't send any new information to the Alarm Main Screen,
        // apart from original details.
        // Return to alarm selection screen
        setResult(RESULT_CANCELED, intent);
        // The result is set before finish so that it is delivered.
        finish();

        super.onBackPressed();
    }

    // Converts time to string
    String hoursMins(int hours, int mins) {
        String hourString = hours < 10 ? ("0" + hours) : Integer.toString(hours);
        String minutesString = mins < 10 ? ("0" + mins) : Integer.toString(mins);
        return hourString + ":" + minutesString;
    }
}
