/*
 * Saves alarms and the snooze counter through FileIO into the test application's files and loads
 * them back. Also writes a file by hand with a bad line to check what loading keeps and the toast
 * it shows. The static alarm list is cleared before each test because loadAlarms appends to it.
 */
package com.example.Speaking_Clock;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FileIOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearAlarms() {
        MainActivity.alarms.clear();
    }

    @Test
    public void alarmsAndSnoozeCounterAreSavedAndLoaded() {
        ArrayList<AlarmData> saved = AlarmData.createAlarmList(2);
        MainActivity.alarms.addAll(saved);
        MainActivity.snoozeCounter = 3;
        // The counter is saved with the alarms, so it must come back as 3 after being zeroed.
        new FileIO(context).saveAlarms();

        MainActivity.alarms.clear();
        MainActivity.snoozeCounter = 0;
        new FileIO(context).loadAlarms();

        assertEquals(3, MainActivity.snoozeCounter);
        assertEquals(2, MainActivity.alarms.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(saved.get(i).getCalendar().getTimeInMillis(),
                    MainActivity.alarms.get(i).getCalendar().getTimeInMillis());
        }
    }

    @Test
    public void badLineKeepsTheAlarmsBeforeIt() throws Exception {
        // The file is written under the name FileIO reads, with mode 0 (MODE_PRIVATE), which
        // replaces any earlier file.
        try (PrintWriter file = new PrintWriter(context.openFileOutput("SpeakingClockAlarmsData.txt", 0))) {
            file.println("1");
            file.println("05-03-2023 07:30:00");
            file.println("not a time");
            file.println("06-03-2023 07:30:00");
        }
        new FileIO(context).loadAlarms();

        // Reading stops at the bad line: the alarm before it is kept, and the well-formed one
        // after it is never read.
        assertEquals(1, MainActivity.alarms.size());
        assertEquals("Parse error.", ShadowToast.getTextOfLatestToast());
    }
}
