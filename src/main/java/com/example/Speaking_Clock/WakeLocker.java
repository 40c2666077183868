/*
 * Keeps at most one wake lock in a static field, set up to wake the device and keep the screen on;
 * acquire replaces any held lock and release drops it.
 */
package com.example.Speaking_Clock;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker
{
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context)
    {
        // Releasing the old lock first stops a repeat call from leaving a lock held with no
        // reference to it.
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "SpeakingClock:WakeTag");
        wakeLock.acquire();
    }

    public static void release()
    {
        if (wakeLock != null) wakeLock.release();
        // Clearing the field makes a second release call do nothing.
        wakeLock = null;
    }
}
