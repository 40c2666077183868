/*
 * Checks that AlarmData.createAlarmList gives the requested count, each alarm on a whole minute
 * and one hour later than the one before, starting an hour after now, and an empty list for zero.
 */
package com.example.Speaking_Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmDataTest {

    @Test
    public void alarmsAreAnHourApartAfterNowWithSecondsCleared() {
        Calendar now = Calendar.getInstance();
        ArrayList<AlarmData> alarms = AlarmData.createAlarmList(3);

        assertEquals(3, alarms.size());
        for (int i = 0; i < 3; i++) {
            Calendar alarm = alarms.get(i).getCalendar();
            assertEquals(0, alarm.get(Calendar.SECOND));
            assertEquals(0, alarm.get(Calendar.MILLISECOND));
            // Cleared seconds can leave an alarm just short of a whole hour, so a minute is added
            // before dividing: 3,580,000 ms on gives (3,580,000 + 60,000) / 3,600,000 = 1.
            long hoursOn = (alarm.getTimeInMillis() - now.getTimeInMillis() + 60000) / 3600000;
            assertEquals(i + 1, hoursOn);
        }
        assertTrue(AlarmData.createAlarmList(0).isEmpty());
    }
}
