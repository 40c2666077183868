/*
 * Opens the edit screen for row 2 set at 07:05, types a time into its field and presses its
 * buttons. A valid time finishes the screen with RESULT_OK and returns the hour, minute, the same
 * position and a false cancel flag. A bad time shows the number error toast and keeps the screen
 * open. Cancel returns RESULT_OK with the cancel flag set.
 */
package com.example.Speaking_Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditAlarmActivityTest {

    // The edit screen for the alarm at position 2, set for 07:05, with the time typed in.
    private EditAlarmActivity type(String time) {
        // No cancel extra is sent; the screen is given only the row and its current time.
        Intent intent = new Intent()
                .putExtra(AlarmMainActivity.EXTRA_POSITION, 2)
                .putExtra(AlarmMainActivity.EXTRA_HOUR, 7)
                .putExtra(AlarmMainActivity.EXTRA_MIN, 5);
        EditAlarmActivity screen = Robolectric.buildActivity(EditAlarmActivity.class, intent).setup().get();
        EditText field = screen.findViewById(R.id.edit_text_alarm_time);
        // The field starts with the hour and minute as two digits each, so 7 and 5 show as 07:05.
        assertEquals("07:05", field.getText().toString());
        field.setText(time);
        return screen;
    }

    @Test
    public void typedTimeIsReturnedWithItsPosition() {
        // A one-digit hour with a colon and four digits without one both parse to hour 7 and
        // minute 5.
        for (String time : new String[] {"7:05", "0705"}) {
            EditAlarmActivity screen = type(time);
            screen.findViewById(R.id.button_edit_time).performClick();

            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            Intent result = shadowOf(screen).getResultIntent();
            assertEquals(7, result.getIntExtra(AlarmMainActivity.EXTRA_HOUR, -1));
            assertEquals(5, result.getIntExtra(AlarmMainActivity.EXTRA_MIN, -1));
            assertEquals(2, result.getIntExtra(AlarmMainActivity.EXTRA_POSITION, -1));
            // The default is true, so this passes only when the result really carries false.
            assertFalse(result.getBooleanExtra(AlarmMainActivity.EXTRA_CANCEL, true));
        }
    }

    @Test
    public void badTimeShowsTheErrorAndStays() {
        // Each string fails a different way: too short, no hour, no minute, hour 24, minute 60 and
        // letters.
        for (String time : new String[] {"7", ":30", "7:", "24:00", "12:60", "ab:cd"}) {
            EditAlarmActivity screen = type(time);
            screen.findViewById(R.id.button_edit_time).performClick();

            assertFalse(time, screen.isFinishing());
            assertEquals(screen.getString(R.string.number_error), ShadowToast.getTextOfLatestToast());
            // Clearing the toast record keeps an earlier toast from passing the check for a later
            // string that showed none.
            ShadowToast.reset();
        }
    }

    @Test
    public void cancelAlarmReturnsACancel() {
        EditAlarmActivity screen = type("07:05");
        screen.findViewById(R.id.button_cancel_alarm).performClick();

        // Cancel also uses RESULT_OK, so the alarm list screen treats it as a result and reads the
        // flag from it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(AlarmMainActivity.EXTRA_CANCEL, false));
    }
}
