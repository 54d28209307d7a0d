/*
 * Runs the startup screen. It first sends the package name, the UMENG_CHANNEL meta-data value and
 * the version name to AdsManager.getState, then shows the agreement dialog. All later startup work
 * happens inside the dialog callback: the Tencent permission flag is set, AlarmService is started,
 * askPermission initialises UMeng analytics and the TT and GDT ad SDKs, and a "start_page" ad is
 * shown in the splash container with the skip view. goHome opens MainActivity and closes this
 * screen. MobclickAgent is notified on every resume and pause.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixravo.remindauto.AgreementDialog;
import com.ixravo.remindauto.MainActivity;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.ads.AdController;
import com.ixravo.remindauto.ads.AdsManager;
import com.ixravo.remindauto.ads.GDT_AD;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.ads.TT_AD;
import com.ixravo.remindauto.service.AlarmService;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SplashActivity extends AppCompatActivity {
    /**
     * Assigned only in askPermission, so it stays null until the agreement callback has run.
     */
    private AdController adController;
    /**
     * ButterKnife.bind assigns these three fields through SplashActivity_ViewBinding, which sets
     * them directly. That is why they are not private.
     */
    @BindView(R.id.skip_view)
    TextView skip_view;

    @BindView(R.id.splash_container)
    FrameLayout container;

    @BindView(R.id.app_logo)
    ImageView rootIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // supportRequestWindowFeature has to come before setContentView, because the window
        // feature cannot be requested once content is installed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        String channel = PackageUtils.getAppMetaData(this, "UMENG_CHANNEL");
        String version = PackageUtils.getVersionName(this);
        Map<String,String> map = new HashMap<>();
        map.put("name", getPackageName());
        map.put("channel", channel);
        map.put("version", version);
        AdsManager adsManager = new AdsManager();
        adsManager.getState(map);
        // Nothing after this point runs until the dialog invokes the callback. The callback
        // returns null where Kotlin expects Unit.
        AgreementDialog.Companion.showDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Tencent.setIsPermissionGranted(true);
                Intent alarmService = new Intent(getApplicationContext(), AlarmService.class);
                alarmService.setAction("ACTION_START_ALARM_SERVICE");
                // From Android O (API 26) onward, a service started while the app may not be in
                // the foreground has to go through startForegroundService. Older versions use
                // plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(alarmService);
                } else {
                    startService(alarmService);
                }
                askPermission();
                return null;
            }
        });
    }
    public void askPermission() {
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        TT_AD.Companion.init(getApplication());
        GDT_AD.Companion.initGDT(getApplication());
        // The AdController is built only after the analytics and both ad SDKs have been
        // initialised just above. The ad is placed in container, and skip_view is passed as its
        // skip control.
        adController = new AdController.Builder(this).setPage("start_page").setContainer(container).setSkipView(skip_view).create();
        adController.show();
    }
    public void goHome() {
        // Calling finish after startActivity takes the splash out of the back stack, so pressing
        // Back in MainActivity does not come back here.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume is paired with the onPause call below, so each visible period of
        // this screen is reported.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
