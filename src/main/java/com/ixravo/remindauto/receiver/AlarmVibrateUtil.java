package com.ixravo.remindauto.receiver;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Alarm vibration. repeat is the pattern index to loop from, or -1 for once; a looping
 * vibration runs until cancelVirate().
 */
public class AlarmVibrateUtil {
    private static Vibrator sVibrator;

    public static void vibrate(Context context, long[] pattern, int repeat) {
        sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sVibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
        } else {
            sVibrator.vibrate(pattern, repeat);
        }
    }

    public static void cancelVirate() {
        if (sVibrator != null) {
            sVibrator.cancel();
        }
    }
}
