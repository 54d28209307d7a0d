package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1 and 2: from the launcher through the consent dialog to the main list, whose countdown ticks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void agreeingOpensTheMainListWithTheDefaultReminderTicking() throws Exception {
        Host.serve();
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity splash = Host.launch(launcher);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runServices();
        Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Host.next(splash);
        Host.runServices();

        RecyclerView list = main.findViewById(R.id.recycler_view);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        TextView count = list.getChildAt(0).findViewById(R.id.tv_count_down_time);
        assertEquals("除夕倒计时还有", title.getText().toString());
        String before = count.getText().toString();
        Host.idleFor(1000);
        assertNotEquals(before, count.getText().toString());
    }
}
