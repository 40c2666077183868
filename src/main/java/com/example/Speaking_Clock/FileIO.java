/*
 * Saves and restores the snooze counter and the alarm list, both held in static fields of
 * MainActivity, in a private app file with one value per line. saveAlarms writes the counter first
 * and then each alarm's time; loadAlarms reads them back in that order with the same date pattern.
 * loadAlarms appends to the list rather than replacing it, so it should run when the list is
 * empty. Failures show a toast and stop reading, and alarms added before the failure stay in the
 * list.
 */
package com.example.Speaking_Clock;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileIO
{
    private Context context;

    public FileIO(Context context)
    {
        this.context = context;
    }

    public void loadAlarms()
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        BufferedReader bufferedReader = null;
        try
        {
            // A missing file, as before the first save, throws FileNotFoundException, which is
            // caught with no toast, so the counter and list keep their current values.
            FileInputStream inputStream = context.openFileInput("SpeakingClockAlarmsData.txt");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // The first line must be the snooze counter, matching the order saveAlarms writes,
            // e.g. "3" sets the counter to 3.
            String snoozeCounterStr = bufferedReader.readLine();
            if (snoozeCounterStr != null)
            {
                MainActivity.snoozeCounter = Integer.parseInt(snoozeCounterStr);
            }
            String dateStr;
            // Each later line is one alarm, e.g. a line ending "07:30:00" becomes an alarm at
            // 7:30:00 on that day in the default time zone.
            while ((dateStr = bufferedReader.readLine()) != null)
            {
                // A malformed line throws ParseException and ends the loop, so alarms on earlier
                // lines stay added and later lines are never read.
                Date date = simpleDateFormat.parse(dateStr);
                if (date != null)
                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    MainActivity.alarms.add(new AlarmData(calendar));
                }
            }
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException e)
        {
            // Any other read failure also ends loading early, keeping whatever was already added.
            Toast.makeText(context, "EOException error.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        catch (ParseException e)
        {
            Toast.makeText(context, "Parse error.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        catch(NumberFormatException e)
        {
            // A counter line that is not an integer stops loading before any alarm line is read.
            Toast.makeText(context, "Integer parse error.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        finally
        {
            // The reader is null only when opening the file failed; closing it also closes the
            // wrapped stream.
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    void saveAlarms()
    {
        PrintWriter printWriter = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try
        {
            // MODE_PRIVATE truncates the file, so each save replaces the whole previous contents.
            FileOutputStream outputStream = context.openFileOutput("SpeakingClockAlarmsData.txt", Context.MODE_PRIVATE);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            printWriter = new PrintWriter(bufferedWriter);
            // The snooze counter is written even with no alarms, so a restart keeps it.
            printWriter.println(String.valueOf(MainActivity.snoozeCounter));
            if (!MainActivity.alarms.isEmpty())
            {
                for (int i = 0; i < MainActivity.alarms.size(); i++)
                {
                    // Uses the same pattern as loadAlarms, including seconds, so each saved line
                    // parses back to the same time.
                    printWriter.println(simpleDateFormat.format(MainActivity.alarms.get(i).getCalendar().getTime()));
                }
            }
        }
        catch (IOException e)
        {
            Toast.makeText(context, "Write file error.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        finally
        {
            if (printWriter != null)
            {
                // Closing flushes the buffered writer; without it the lines might not reach the
                // file.
                printWriter.close();
            }
        }
    }

}
