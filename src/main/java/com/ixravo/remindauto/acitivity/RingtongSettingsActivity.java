/*
 * Shows a settings fragment and keeps one ringtone title in mRingtong, set through setRingtong.
 * Both exits read that field: the tv_back view and the hardware Back key. Each exit sends the same
 * result intent and then finishes the activity.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.fragment.SettingsFragment;

/**
 * Hosts the settings fragment and hands the chosen ringtone title back to the caller under
 * "ring_tong" with result code 3.
 */
public class RingtongSettingsActivity extends AppCompatActivity {

    /**
     * Stays null until setRingtong runs. If nothing was ever set, both exit paths put a null
     * "ring_tong" extra in the result.
     */
    private String mRingtong;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rington_settings);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ring_tong", mRingtong);
                setResult(3, intent);
                finish();
            }
        });
        // Using replace instead of add means content_frame holds only this one SettingsFragment,
        // even when onCreate runs again after the activity is recreated.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
    }
    /**
     * Stores the title returned on exit; a later call overwrites an earlier one.
     */
    public void setRingtong(String title) {
        mRingtong = title;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish without a result never runs. The
        // caller gets the same result as tapping tv_back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("ring_tong", mRingtong);
            setResult(3, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
