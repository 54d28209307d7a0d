/*
 * Shows the preference screen with a ringtone picker, labels it with the saved ringtone's title,
 * and on a new pick saves it, returns the title to the calling activity and closes it. Both paths
 * go through getRingtonName, which does more than look up a name. Each call stores the Uri under
 * "ring_tone" and passes the title to the host RingtongSettingsActivity. It also copies the sound
 * into the external cache dir and saves that copy's path under "RINGTONE_FILE_PATH", which
 * AlarmMediaPlayer plays.
 */
package com.ixravo.remindauto.fragment;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.acitivity.RingtongSettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SettingsFragment extends PreferenceFragment {
    private static final String TAG = "setting";
    private PreferenceScreen preferenceScreen;

    private RingtonePreference mRingtone;
    private String mRingtongName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        intView();
        setChangeListener();
    }

    public void intView() {
        preferenceScreen = getPreferenceScreen();
        mRingtone = (RingtonePreference) preferenceScreen.findPreference("ring_tone");
        // Reads the Uri saved by earlier picks; getRingtonName rewrites the same key on every
        // call.
        Uri uri = Uri.parse(SPUtils.getInstance().getString("ring_tone",""));
        Log.i(TAG, "铃声"+getRingtonName(uri));
        // When the title lookup gives the unknown-ringtone text, the summary shows the
        // default-ringtone label instead.
        if(getRingtonName(uri).equals("未知铃声")){
            mRingtone.setSummary("默认铃声");
        }else {
            mRingtone.setSummary(getRingtonName(uri));
        }

    }

    public void setChangeListener() {
        mRingtone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference == mRingtone) {
                    // The Uri goes into SPUtils by hand because returning false below tells the
                    // framework not to persist the new value itself.
                    SPUtils.getInstance().put("ring_tone",newValue.toString());
                    Log.i(TAG, newValue.toString());
                    mRingtone.setSummary(getRingtonName(Uri.parse(newValue.toString())));
                    Intent mIntent = new Intent();
                    // getRingtonName runs again here, so the cache copy and the SPUtils writes are
                    // repeated for the same Uri.
                    mIntent.putExtra("ring_tong", getRingtonName(Uri.parse(newValue.toString()))); // 回传信息给主页面
                    // Result code 3 with the "ring_tong" title extra is what the caller receives;
                    // finish() closes the screen right after the pick.
                    getActivity().setResult(3, mIntent); // 设置返回的参数

                    getActivity().finish();
                }
                return false;
            }
        });
    }

    /**
     * Precondition: the host activity must be a RingtongSettingsActivity, or the cast below throws
     * ClassCastException.
     */
    public String getRingtonName(Uri pickedUri) {
        Ringtone pickedRingtone;

        pickedRingtone = RingtoneManager.getRingtone(getActivity(), pickedUri);
        mRingtongName = pickedRingtone.getTitle(getActivity());
        SPUtils.getInstance().put("ring_tone", pickedUri.toString());

        RingtongSettingsActivity ringtongSettingsActivity = (RingtongSettingsActivity) getActivity();
        ringtongSettingsActivity.setRingtong(mRingtongName);
        // 把选中的铃声复制到外部缓存目录，供闹钟播放
        InputStream in = null;
        OutputStream out = null;
        try{
            // The title is the file name, so two ringtones with the same title write to the same
            // cache file.
            File file = new File(getActivity().getExternalCacheDir(),mRingtongName);
            in = getActivity().getContentResolver().openInputStream(pickedUri);
            byte[] buffer=new byte[1024*8];
            // read returns -1 at end of stream, which ends the loop; a source with no bytes still
            // leaves an empty file, because the output opens before the loop.
            int len=in.read(buffer);
            out = new FileOutputStream(file);
            while (len>0){
                out.write(buffer,0,len);
                len=in.read(buffer);
            }
            out.flush();
            out.close();
            in.close();
            // Reached only after a full copy; any exception skips it and keeps the previously
            // saved path.
            SPUtils.getInstance().put("RINGTONE_FILE_PATH",file.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Closes whatever an exception left open; closeIOQuietly ignores errors from closing.
            CloseUtils.closeIOQuietly(in, out);
        }

        return mRingtongName;
    }
}
