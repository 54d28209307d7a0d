/*
 * Drives the screens reached from the main list and the drawer through Robolectric. Covered are a
 * reminder's full screen, the live wallpaper service, the text size and background pickers, the
 * ringtone preference, the policy and agreement pages, the pay link and the exit dialog. Each test
 * starts from Host.main and clicks through to the screen under test. Results a real screen would
 * hand back are delivered by hand with receiveResult. VIP features are unlocked by storing a login
 * reply with isvip true under userbean in SPUtil, and locked again by storing an empty string.
 */
package com.ixravo.remindauto;

import static com.ixravo.remindauto.EditorsTest.add;
import static com.ixravo.remindauto.EditorsTest.back;
import static com.ixravo.remindauto.EditorsTest.click;
import static com.ixravo.remindauto.EditorsTest.find;
import static com.ixravo.remindauto.EditorsTest.pickSolar;
import static com.ixravo.remindauto.EditorsTest.rowText;
import static com.ixravo.remindauto.EditorsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.material.tabs.TabLayout;
import com.ixravo.remindauto.acitivity.BackgroundActivity;
import com.ixravo.remindauto.acitivity.BuyVipActivity;
import com.ixravo.remindauto.acitivity.DeclaimActivity;
import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.acitivity.ReminderEditActivity;
import com.ixravo.remindauto.acitivity.RingtongSettingsActivity;
import com.ixravo.remindauto.acitivity.TextSettingActivity;
import com.ixravo.remindauto.ads.WebViewPayActivity;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.WallPaperService;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.wiget.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

/** The full screen, the settings screens, the text pages and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void fullScreenTicksSharesGatesWallpaperAndEdits() throws Exception {
        MainActivity main = Host.main();
        // With no reminders added, row 0 is the default 除夕 row.
        Activity full = openRow(main, 0);
        assertTrue(text(full, R.id.tv_remind_title).startsWith("除夕倒计时"));
        // One simulated second must change the countdown text.
        String before = text(full, R.id.tv_remind_countdowntime);
        Host.idleFor(1000);
        assertNotEquals(before, text(full, R.id.tv_remind_countdowntime));

        click(full.findViewById(R.id.title_right_share));
        Intent share = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Share sends an image through the app's file provider. Only the trailing
        // remindauto_<number>.png file name may vary.
        assertEquals("content://com.twx.timeghj.app_file_provider/external_files/", image.toString().replaceAll("remindauto_\\d+\\.png$", ""));
        File png = new File(full.getExternalFilesDir(""), image.getLastPathSegment());
        // The PNG under external files is written after the click, so the test waits for it to
        // have content.
        Host.await(() -> png.length() > 0);

        click(full.findViewById(R.id.btn_setbackground));
        // As a free user, the background button opens BuyVipActivity instead.
        assertEquals(BuyVipActivity.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
        // A VIP user (as the login reply stores it) gets the live wallpaper picker with this reminder.
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"OK\",\"data\":{\"id\":1,\"isvip\":true}}");
        click(full.findViewById(R.id.btn_setbackground));
        Intent picker = shadowOf(full).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(WallPaperService.class.getName(), ((ComponentName) picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        // The reminder's id reaches the wallpaper side through RemindApplication, and a preview
        // file has already been written.
        assertEquals(Integer.parseInt(full.getIntent().getStringExtra("reminder_id")), RemindApplication.getSelectReminderId());
        assertTrue(new File(WallPaperService.getPreviewWallPaper()).length() > 0);
        // Clears VIP so the rest of the test acts as a free user.
        SPUtil.getInstance().putString("userbean", "");

        click(full.findViewById(R.id.title_right_edit));
        // Edit finishes the full screen and opens ReminderEditActivity with this reminder's title.
        assertTrue(full.isFinishing());
        Activity editor = Host.next(full);
        assertTrue(editor instanceof ReminderEditActivity);
        assertEquals("除夕倒计时", text(editor, R.id.edit_title));
        ((TextView) editor.findViewById(R.id.edit_title)).setText("过年");
        click(editor.findViewById(R.id.img_confirm));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(main, full);
        // After saving and going back, row 0 carries the new title.
        assertTrue(rowText(main, 0, R.id.tv_title).startsWith("过年"));
    }

    /** A birthday's full screen, left open until the birthday is more than a day past, counts down to the next one. */
    @Test
    public void fullScreenBirthdayMoreThanADayPastCountsDownToTheNextOne() throws Exception {
        Calendar born = Calendar.getInstance();
        // 60 - 86400 seconds puts the birth 60 s short of a day ago: the screen still greets, and
        // 70 s later it is more than a day past.
        born.add(Calendar.SECOND, 60 - 86400);
        int[] lunar = EditorsTest.lunar(born);
        new ReminderDatabase(Host.app()).addReminder(new Reminder("生日", String.format("%tF %<tT", born), "2", "", "0000", "1",
                "", String.valueOf(lunar[1]), String.valueOf(lunar[2]), "", "", "0", "true", "#FFFFFF", ""));
        Activity full = openRow(Host.main(), 0);
        assertEquals("生日快乐！", text(full, R.id.tv_remind_countdowntime));
        // 70000 ms covers the 60 s left and the tick after them.
        Host.idleFor(70000);
        String shown = text(full, R.id.tv_remind_countdowntime);
        // The next birthday is at least eleven lunar months (over 300 days) away, even from a leap month.
        assertTrue(shown, Long.parseLong(shown.substring(0, shown.indexOf("天"))) > 300);
    }

    /**
     * A VIP user sets a reminder as wallpaper whose background file is gone (a gallery copy that clearing the cache
     * removed). Native graphics decode files as a device does: a missing one gives no bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperOfAReminderWhoseBackgroundFileIsGone() throws Exception {
        new ReminderDatabase(Host.app()).addReminder(new Reminder("旅行", "2090-01-01 00:00:00", "3", "", "0000", "0", "", "", "",
                "", "", "0", "true", "#FFFFFF", new File(Host.app().getCacheDir(), "1700000000000").getPath()));
        // The background path names a cache file that is not there.
        Activity full = openRow(Host.main(), 0);
        assertTrue(text(full, R.id.tv_remind_title).startsWith("旅行"));
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"OK\",\"data\":{\"id\":1,\"isvip\":true}}");
        click(full.findViewById(R.id.btn_setbackground));
        Intent picker = shadowOf(full).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // RESULT_OK from the picker is what the system sends once a wallpaper is set. The toast
        // shows the screen handled it without a bitmap.
        shadowOf(full).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals("设置背景成功", ShadowToast.getTextOfLatestToast());
        SPUtil.getInstance().putString("userbean", "");
    }

    @Test
    public void liveWallpaperDrawsTheCountdownUntilItsEngineIsDestroyed() throws Exception {
        Activity full = openRow(Host.main(), 0);
        Host.idleFor(1000);
        // Only the click needs VIP: it opens the picker and prepares the chosen reminder.
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"OK\",\"data\":{\"id\":1,\"isvip\":true}}");
        click(full.findViewById(R.id.btn_setbackground));
        SPUtil.getInstance().putString("userbean", "");

        // The system's part: the engine, which here has no window, so its background cannot be read
        // (as when the file is missing); the countdown is drawn all the same, once a second.
        WallpaperService.Engine engine = Robolectric.setupService(WallPaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // isWallPaperShow is a static flag on RemindApplication, and the test waits for the engine
        // to raise it.
        Host.await(() -> RemindApplication.isWallPaperShow);
        engine.onDestroy();
        Host.idle();
        // After onDestroy the flag is reset by hand and left for 1.5 s. A draw loop still running
        // would raise it again within its one-second period.
        RemindApplication.isWallPaperShow = false;
        Thread.sleep(1500);
        Host.idle();
        assertFalse(RemindApplication.isWallPaperShow);
    }

    @Test
    public void textSizeReturnsToTheListAndColoursNeedVip() throws Exception {
        MainActivity main = Host.main();
        click(main.findViewById(R.id.rel_textSize));
        Activity settings = Host.next(main);
        assertTrue(settings instanceof TextSettingActivity);
        // Dot 5 picks size "5", seen at the end as the full screen's text_size extra.
        click(settings.findViewById(R.id.iv_dot_size5));
        ((TabLayout) settings.findViewById(R.id.tab)).getTabAt(1).select();
        Host.idle();
        RecyclerView colours = settings.findViewById(R.id.rv_color);
        click(colours.getChildAt(3).findViewById(R.id.iv_photo));
        assertEquals(BuyVipActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings.findViewById(R.id.img_confirm));
        back(main, settings);

        // The full screen gets the size chosen.
        assertEquals("5", openRow(main, 0).getIntent().getStringExtra("text_size"));
    }

    @Test
    public void backgroundChoiceReturnsToTheEditor() throws Exception {
        MainActivity main = Host.main();
        Activity editor = add(main, "工作");
        click(editor.findViewById(R.id.ll_setbackground));
        Activity background = Host.next(editor);
        assertTrue(background instanceof BackgroundActivity);
        click(background.findViewById(R.id.iv_open_picture));
        // As a free user, opening a picture leads to BuyVipActivity.
        assertEquals(BuyVipActivity.class.getName(), shadowOf(background).getNextStartedActivity().getComponent().getClassName());

        // A VIP user (as the login reply stores it) may take the presets.
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"OK\",\"data\":{\"id\":1,\"isvip\":true}}");
        // With VIP, the second preset image and the fourth colour are taken; the save shows them
        // as sky1.jpg and #FF1A6B.
        click(((RecyclerView) background.findViewById(R.id.rv_image)).getChildAt(1).findViewById(R.id.iv_photo));
        click(((RecyclerView) background.findViewById(R.id.rv_color)).getChildAt(3).findViewById(R.id.iv_photo));
        click(background.findViewById(R.id.img_confirm));
        // The background screen's result is handed to the editor as the system would on finishing.
        shadowOf(editor).receiveResult(background.getIntent(), shadowOf(background).getResultCode(), shadowOf(background).getResultIntent());

        ((TextView) editor.findViewById(R.id.edit_title)).setText("开会");
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, 1);
        pickSolar(editor, time);
        click(editor.findViewById(R.id.img_confirm));
        // Read before returning to the list: index 0 is the default row stored at first start, and
        // the new reminder follows it.
        Reminder saved = new ReminderDatabase(main).getAllReminders().get(1);
        assertEquals("#FF1A6B " + new File(main.getFilesDir(), "sky1.jpg"), saved.getmTextColor() + " " + saved.getmBackImage());
    }

    /** A VIP user picks one gallery picture and then another in the same visit: the second one is shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondGalleryPickIsShown() throws Exception {
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"OK\",\"data\":{\"id\":1,\"isvip\":true}}");
        Activity editor = add(Host.main(), "工作");
        click(editor.findViewById(R.id.ll_setbackground));
        Activity background = Host.next(editor);
        ImageView shown = background.findViewById(R.id.iv_background);
        // A red then a blue picture; the second must replace the first on the preview.
        for (int colour : new int[]{Color.RED, Color.BLUE}) {
            click(background.findViewById(R.id.iv_open_picture));
            Intent pick = shadowOf(background).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // A 40x40 single-colour bitmap, compressed to PNG and registered behind a media uri,
            // is the picture the gallery returns.
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            // colour & 0xFFFFFF gives each round its own uri: 16711680 for red, 255 for blue.
            Uri uri = Uri.parse("content://media/external/images/media/" + (colour & 0xFFFFFF));
            shadowOf(background.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            shadowOf(background).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            // Both sides are opaque ARGB ints, so the loaded picture's centre pixel matches the
            // colour exactly.
            Host.await(() -> centre(shown) == colour);
        }
    }

    /** The centre pixel of the picture an image view shows (the loaded one, not its placeholder), or 0. */
    private static int centre(ImageView view) {
        // A cross-fade leaves a TransitionDrawable whose layer 1 is the loaded image.
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        if (!(drawable instanceof GlideBitmapDrawable)) {
            // Anything but a GlideBitmapDrawable counts as not loaded. The 0 returned equals
            // neither test colour.
            return 0;
        }
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void ringtoneTitleReturnsToTheEditor() throws Exception {
        // The device's sounds: every ringtone can be opened by the media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity editor = add(Host.main(), "工作");
        click(editor.findViewById(R.id.ll_ring_tong));
        Activity ringtones = Host.next(editor);
        assertTrue(ringtones instanceof RingtongSettingsActivity);
        PreferenceFragment fragment = (PreferenceFragment) ringtones.getFragmentManager().findFragmentById(R.id.content_frame);
        Preference preference = fragment.findPreference("ring_tone");
        // The change listener is called directly with the default alarm uri, as picking that
        // ringtone would.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
        // The listener finishes the screen, stores the uri under ring_tone, and returns the
        // ringtone's title (not 默认铃声) as ring_tong.
        assertTrue(ringtones.isFinishing());
        String title = shadowOf(ringtones).getResultIntent().getStringExtra("ring_tong");
        assertNotEquals("默认铃声", title);
        assertEquals(Settings.System.DEFAULT_ALARM_ALERT_URI.toString(), SPUtils.getInstance().getString("ring_tone"));
        shadowOf(editor).receiveResult(ringtones.getIntent(), shadowOf(ringtones).getResultCode(), shadowOf(ringtones).getResultIntent());
        // Once the result is handed back, the editor shows that title.
        assertEquals(title, text(editor, R.id.tv_ringtong));
    }

    @Test
    public void agreementAndPrivacyPagesAndThePayAgreementLink() throws Exception {
        MainActivity main = Host.main();
        click(main.findViewById(R.id.rel_yszc));
        Activity privacy = Host.next(main);
        assertTrue(privacy instanceof DeclaimActivity);
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        // The privacy text is the privacyStatement string filled with the app name and
        // DeclaimActivity's com and email.
        assertEquals(main.getString(R.string.privacyStatement, "时间规划局", DeclaimActivity.com, DeclaimActivity.email), text(privacy, R.id.tv_content));
        click(main.findViewById(R.id.rel_fwxy));
        Activity agreement = Host.next(main);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        assertTrue(text(agreement, R.id.tv_content).contains(DeclaimActivity.email));

        click(main.findViewById(R.id.rel_vip));
        Activity vip = Host.next(main);
        TextView link = vip.findViewById(R.id.agreementText);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity page = Host.next(vip);
        assertTrue(page instanceof WebViewPayActivity);
        String url = page.getIntent().getStringExtra(WebViewPayActivity.URL_KEY);
        assertTrue(url, url.contains("/com.twx.timeghj/pay_protocol.html"));
        WebView web = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
        // The pay page gets a pay_protocol.html url under URL_KEY, and its WebView loads exactly
        // that url.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backShowsExitDialogAndExitClosesEveryScreen() throws Exception {
        MainActivity main = Host.main();
        // Another screen the app still has open.
        click(main.findViewById(R.id.rel_yszc));
        Activity privacy = Host.next(main);
        // Back on the main screen shows ExitDialog instead of finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.exit_confirm));
        // Confirming finishes both open screens and dismisses the dialog.
        assertTrue(main.isFinishing() && privacy.isFinishing() && !dialog.isShowing());
    }

    /** Taps a row of the main list and launches the full screen it opens. */
    static Activity openRow(MainActivity main, int row) throws Exception {
        // getChildAt counts attached children, so it matches the row position only while the list
        // is at its top.
        click(((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(row));
        Activity full = Host.next(main);
        assertTrue(full instanceof FullScreenEditActivity);
        return full;
    }
}
