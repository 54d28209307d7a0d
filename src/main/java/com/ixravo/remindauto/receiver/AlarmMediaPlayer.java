package com.ixravo.remindauto.receiver;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

/**
 * Holds one static player shared by all callers. playing() always stops the previous one first.
 */
public class AlarmMediaPlayer {

    private static final String KEY_RINGTONE = "ring_tone";
    private static MediaPlayer mMediaPlayer;

    public static void playing(Context context) {
        stop();
        try {
            Uri uri = Uri.parse(SPUtils.getInstance().getString("ring_tone",""));
            Log.e("AlarmMediaPlayer", "铃声："+SPUtils.getInstance().getString("ring_tone",""));
            mMediaPlayer=new MediaPlayer();
            // Plays the cached copy written by SettingsFragment; without one, the "ring_tone" Uri,
            // or the default ringtone when none was picked.
            String cachedCopy = SPUtils.getInstance().getString("RINGTONE_FILE_PATH","");
            if (cachedCopy.isEmpty()) {
                mMediaPlayer.setDataSource(context, uri.toString().isEmpty() ? Settings.System.DEFAULT_RINGTONE_URI : uri);
            } else {
                mMediaPlayer.setDataSource(cachedCopy);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // Looping means the sound only ends through stop().
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void stop() {
        // Stops it while playing, releases it in any state (also one that failed to start), and
        // then clears the field so the next playing() starts fresh.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
