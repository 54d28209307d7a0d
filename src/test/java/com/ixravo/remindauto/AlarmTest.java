/*
 * Robolectric tests of reminder alerts. AlarmService is started, reminders are written to
 * ReminderDatabase, and the test advances the looper clock while the wall clock passes the due
 * second. When a reminder's time minus its advance arrives, the service plays a ringtone, vibrates
 * and schedules a repeating RTC_WAKEUP alarm aimed at AlarmReceiver. Firing that alarm posts
 * notification 182 and starts CountDownService. Ringing is counted through the sources recorded by
 * ShadowMediaPlayer.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.receiver.AlarmReceiver;
import com.ixravo.remindauto.service.AlarmService;
import com.ixravo.remindauto.service.CountDownService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** AlarmService rings a reminder due now minus its advance; AlarmReceiver notifies and starts CountDownService. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    @Test
    public void aReminderDueNowMinusItsAdvanceRingsAndItsAlarmPostsTheNotification() throws Exception {
        // RINGTONE_FILE_PATH is what gets played, while ring_tone is the URI set on the
        // notification channel; the asserts below tell the two apart.
        SPUtils.getInstance().put("RINGTONE_FILE_PATH", "/ring/alarm.mp3");
        List<DataSource> played = new ArrayList<>();
        // Each source handed to a MediaPlayer is recorded. The info gives 1000 ms of media so that
        // Robolectric's player can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        SPUtils.getInstance().put("ring_tone", "content://media/internal/audio/media/7");
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class,
                new Intent(Host.app(), AlarmService.class).setAction(AlarmService.ACTION_START_ALARM_SERVICE)).create().startCommand(0, 1);
        // The foreground notification's channel stays quiet.
        NotificationManager notifications = Host.app().getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel("com.ixravo.remind.Id").getImportance());

        // Due 15 minutes after the coming alert second, with an advance of 15 minutes.
        long alert = (System.currentTimeMillis() / 1000 + 3) * 1000;
        ReminderDatabase db = new ReminderDatabase(Host.app());
        // Due 15 minutes after alert with an advance of 15, so it rings at alert itself. The
        // fourth argument becomes the notification text.
        db.addReminder(new Reminder("开会", at(alert + 15 * 60 * 1000), "0", "带电脑", "0000", "0", "", "", "", "", "",
                "15", "true", "", ""));

        // The service checks once a second (looper clock) against the wall clock.
        ShadowAlarmManager alarms = shadowOf(Host.app().getSystemService(AlarmManager.class));
        // Both clocks must move: the sleep lets wall time reach alert, and the idle runs the
        // service's looper-timed checks. The loop ends on the first scheduled alarm or once alert
        // has passed.
        while (alarms.getScheduledAlarms().isEmpty() && System.currentTimeMillis() < alert) {
            Thread.sleep(100);
            Host.idleFor(1000);
        }
        // Exactly one ring, played from the file path rather than from the ring_tone URI.
        assertEquals(List.of(DataSource.toDataSource("/ring/alarm.mp3")), played);
        assertTrue(shadowOf(Host.app().getSystemService(Vibrator.class)).isVibrating());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(alert, alarm.getTriggerAtMs());
        assertEquals(60000, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());

        // Firing delivers the saved broadcast to AlarmReceiver, and the idle lets it run.
        alarms.fireAlarm(alarm);
        Host.idle();
        Notification posted = shadowOf(notifications).getNotification(182);
        assertEquals("开会", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("带电脑", posted.extras.getString(Notification.EXTRA_TEXT));
        // The reminder's channel pops up (heads-up) with the chosen ringtone.
        NotificationChannel channel = notifications.getNotificationChannel(posted.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), channel.getSound());
        // Robolectric only records the service start, so CountDownService is built by hand from
        // that intent.
        Intent start = shadowOf(Host.app()).getNextStartedService();
        assertEquals(CountDownService.class.getName(), start.getComponent().getClassName());
        CountDownService countDown = Robolectric.buildService(CountDownService.class, start).create().startCommand(0, 1).get();
        Notification shown = shadowOf(countDown).getLastForegroundNotification();
        assertEquals("开会", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("带电脑", shown.extras.getString(Notification.EXTRA_TEXT));

        // A destroyed service checks no more: a reminder due afterwards does not ring.
        service.destroy();
        long later = (System.currentTimeMillis() / 1000 + 3) * 1000;
        // With an advance of 0 this reminder would ring at later itself. The loop runs past that
        // time, and the play count must stay at 1.
        db.addReminder(new Reminder("午饭", at(later), "0", "", "0000", "0", "", "", "", "", "", "0", "true", "", ""));
        while (System.currentTimeMillis() < later) {
            Thread.sleep(100);
            Host.idleFor(1000);
        }
        assertEquals(1, played.size());
    }

    @Test
    public void remindersDueTogetherWithTheirAlertOnRingOnALateCheckEachForItsWholeTime() throws Exception {
        // No ringtone picked yet: nothing cached to play.
        SPUtils.getInstance().remove("ring_tone");
        SPUtils.getInstance().remove("RINGTONE_FILE_PATH");
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // Only created, with no start command, yet the checks still run, as the scheduled alarms
        // below show.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create();
        long due = (System.currentTimeMillis() / 1000 + 3) * 1000;
        ReminderDatabase db = new ReminderDatabase(Host.app());
        db.addReminder(new Reminder("开会", at(due), "0", "", "0000", "0", "", "", "", "", "", "0", "true", "", ""));
        db.addReminder(new Reminder("打电话", at(due), "0", "", "0000", "0", "", "", "", "", "", "0", "true", "", ""));
        // This one's alert (开启提醒) is left off.
        db.addReminder(new Reminder("看书", at(due), "0", "", "0000", "0", "", "", "", "", "", "0", "false", "", ""));

        // The main thread is held up (the device slept) past the due time: the next check comes late.
        while (System.currentTimeMillis() < due + 500) {
            // Only Thread.sleep runs here, never the looper, so the due second passes without a
            // check until the idle below, 500 ms late.
            Thread.sleep(100);
        }
        Host.idleFor(1000);
        ShadowAlarmManager alarms = shadowOf(Host.app().getSystemService(AlarmManager.class));
        // One alarm for each reminder whose alert is on; 看书 gets none.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // With no ringtone stored, the system default ringtone plays, once for each reminder.
        DataSource ringtone = DataSource.toDataSource(Host.app(), Settings.System.DEFAULT_RINGTONE_URI);
        assertEquals(List.of(ringtone, ringtone), played);

        // Each rings for about 21 s, then its own repeating alarm is cancelled.
        Thread.sleep(23000);
        assertEquals(List.of(), alarms.getScheduledAlarms());
        service.destroy();
    }

    private static String at(long time) {
        // Uses the default time zone and drops milliseconds, which the whole-second due times
        // never carry.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
