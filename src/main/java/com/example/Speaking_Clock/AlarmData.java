/*
 * Holds one alarm as a Calendar, and builds sample lists of alarms spaced an hour apart starting
 * from the current minute.
 */
package com.example.Speaking_Clock;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmData {

    private Calendar mCalendar;

    public AlarmData(Calendar calendar) {
        this.mCalendar = calendar;
    }

    public Calendar getCalendar() {
        return this.mCalendar;
    }

    public static ArrayList<AlarmData> createAlarmList(int numAlarms) {
        ArrayList<AlarmData> alarmSettings = new ArrayList<>();

        if (numAlarms > 0) {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            now.getTimeInMillis();
            Calendar calendar;
            // Each entry gets its own clone of now, with seconds zeroed, plus i hours. At 09:17:42
            // with numAlarms 2 this gives 10:17:00 and 11:17:00.
            for (int i = 1; i <= numAlarms; i++) {
                calendar = (Calendar) now.clone();
                calendar.add(Calendar.HOUR_OF_DAY, i);
                alarmSettings.add(new AlarmData(calendar));
            }
        }
        return alarmSettings;
    }
}
