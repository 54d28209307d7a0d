package com.ixravo.remindauto;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn test -Dtest=AppStart` launches the app from the manifest's launcher intent, with the
 * stub backend on loopback, and saves the screen it reaches as target/start.png. With -Dagree=true it
 * also accepts the consent dialog and goes on to the main list (target/main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.serve();
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity splash = Host.launch(launcher);
        System.out.println("started " + splash.getClass().getName() + ", screen: " + Host.screenshot(splash, "start"));
        if (Boolean.getBoolean("agree")) {
            android.app.AlertDialog consent = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            consent.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Host.runServices();
            Activity main = Host.next(splash);
            Host.runServices();
            Host.idleFor(3000);
            System.out.println("reached " + main.getClass().getName() + ", screen: " + Host.screenshot(main, "main"));
        }
    }
}
