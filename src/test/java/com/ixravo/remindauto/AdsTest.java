/*
 * Robolectric tests of the ad flow against the stub server. The splash screen fetches the ad
 * configuration and saves each page's JSON under its key in SPUtil, asks for consent, then
 * requests a splash ad and opens MainActivity. The stub ads answer with no ad, so the tests follow
 * the request and error counters kept in SPUtil and check that each page carries on with an empty
 * container. A refused consent, an unreachable server and the channel meta data are covered too.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixravo.remindauto.ads.AdsManager;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.ads.TypeBean;
import com.ixravo.remindauto.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** The ad configuration, the splash ad with its fallback, and the native ads on the pages. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The config is saved under the page keys; after consent TT then GDT (once) answer no ad; main list opened once. */
    @Test
    public void startSavesTheAdConfigAndTheSplashFallsBackOnceThenOpensTheMainListOnce() throws Exception {
        Host.serve();
        Activity splash = Host.launch(launcher());
        // The configuration arrives asynchronously; a non-empty ad_keys marks that it has been
        // saved.
        Host.await(() -> !sp().getString("ad_keys").isEmpty());
        // Each page key holds TypeBean JSON whose spread_screen or native_screen section names the
        // ad origin.
        assertEquals("toutiao", page("start_page").spread_screen.ad_origin);
        assertTrue(sp().getBoolean("ad_splash_status"));
        assertEquals("toutiao", page("home_page_list1").native_screen.ad_origin);
        assertEquals("gdt", page("release_event_page").native_screen.ad_origin);
        assertEquals("gdt", page("exit_page").native_screen.ad_origin);
        assertTrue(sp().getBoolean("has_video"));
        assertTrue(sp().getString("ad_keys").contains("kGDTMobSDKNativeKey"));

        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The latest dialog is the consent prompt, and BUTTON_POSITIVE accepts it.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runServices();
        // idleFor(5000) moves the looper clock far enough for both splash attempts and the move to
        // the main list.
        Host.idleFor(5000);
        // start_page names TT: its "no ad" hands over to GDT once (once = true), whose "no ad" goes home.
        assertEquals(1, sp().getLong("spreadRequest_toutiao"));
        assertEquals(1, sp().getLong("spreadRequest_gdt"));
        assertEquals(1, sp().getLong("spreadRequestError_gdt"));
        assertOpensMainOnce(splash);

        // A second start asks no consent and reaches the main list again.
        Activity again = Host.launch(launcher());
        Host.idleFor(5000);
        // The latest dialog is still the first consent prompt, so the second start showed no new
        // dialog.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertOpensMainOnce(again);
    }

    /** 不同意 closes the app; with the server down (no saved config) the splash still reaches the main list. */
    @Test
    public void refusingClosesTheAppAndWithTheServerDownTheSplashStillGoesHome() throws Exception {
        int closed;
        // Binding port 0 picks a free port, and closing it at once leaves nothing listening there,
        // so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("remind.server", "http://127.0.0.1:" + closed);
        try {
            Activity splash = Host.launch(launcher());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // 不同意 is the negative button. Refusing finishes the splash and starts nothing.
            Host.idle();
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());

            Activity second = Host.launch(launcher());
            // The refusal stored no consent, so the next start prompts again.
            AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(consent.isShowing());
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.runServices();
            Host.idleFor(5000);
            // No configuration was saved, so start_page is empty and no splash ad is requested at
            // all, yet the main list still opens.
            assertEquals("", sp().getString("start_page"));
            assertEquals(0, sp().getLong("spreadRequest_toutiao") + sp().getLong("spreadRequest_gdt"));
            assertOpensMainOnce(second);
        } finally {
            // Runs whether or not an assertion failed, so the stub server is back for later tests.
            Host.serve();
        }
    }

    /**
     * The main list, each editor and the exit dialog ask for their native ad (GDT, then TT once), keep an
     * empty container and go on; with the page's status off nothing is asked.
     */
    @Test
    public void pagesAskForTheirNativeAdAndGoOnEmpty() throws Exception {
        Host.serve();
        Map<String, String> params = new HashMap<>();
        params.put("name", Host.app().getPackageName());
        // Calls getState directly, with the package name as name, to save the configuration
        // without going through the splash.
        new AdsManager().getState(params);
        Host.await(() -> !sp().getString("ad_keys").isEmpty());

        MainActivity main = Host.main();
        Host.idleFor(1000);
        assertAsked(1, main.findViewById(R.id.ll_ad_native));
        // The counters build up across pages: the main list makes 1, the three editors 2 to 4, and
        // the exit dialog 5.
        String[] editors = {"工作", "纪念日", "生日"};
        for (int i = 0; i < editors.length; i++) {
            click(main.findViewById(R.id.title_right_text));
            // The editors are picked by their label in the add popup's content view, not by
            // position.
            click(byText(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), editors[i]));
            Activity editor = Host.next(main);
            Host.idleFor(1000);
            assertAsked(i + 2, editor.findViewById(R.id.ll_ad_native));
            assertFalse(editor.isFinishing());
        }

        Dialog exit = back(main);
        assertAsked(5, exit.findViewById(R.id.ll_native_ad));
        click(exit.findViewById(R.id.exit_cancel));
        assertFalse(exit.isShowing());

        // With exit_page's native status switched off, the exit dialog asks nothing, so every
        // counter stays at 5.
        sp().putString("exit_page", "{\"native_screen\":{\"status\":false,\"ad_origin\":\"gdt\"}}");
        assertAsked(5, back(main).findViewById(R.id.ll_native_ad));
    }

    /** PackageUtils.getAppMetaData reads the manifest's channel and never gives null. */
    @Test
    public void metaDataIsTheChannelOrEmpty() {
        assertEquals("_vivo", PackageUtils.getAppMetaData(Host.app(), "UMENG_CHANNEL"));
        assertEquals("", PackageUtils.getAppMetaData(Host.app(), "NO_SUCH_KEY"));
    }

    // --- helpers ---

    private static Intent launcher() {
        return Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
    }

    private static SPUtil sp() {
        return SPUtil.getInstance();
    }

    private static TypeBean page(String key) {
        return new Gson().fromJson(sp().getString(key), TypeBean.class);
    }

    private static void assertOpensMainOnce(Activity splash) {
        // Started intents are taken in order, so a null second call shows MainActivity was started
        // once only.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /** n pages so far asked GDT, got no ad and asked TT once; the container stays empty. */
    private static void assertAsked(int n, FrameLayout container) {
        // Each counter equals n only if every page asked GDT once, saw it fail, and then asked TT
        // exactly once.
        assertEquals(n, sp().getLong("nativeRequest_gdt"));
        assertEquals(n, sp().getLong("nativeRequestError_gdt"));
        assertEquals(n, sp().getLong("nativeRequest_toutiao"));
        assertEquals(0, container.getChildCount());
    }

    private static Dialog back(MainActivity main) {
        // Only ACTION_DOWN is sent; the exit dialog is expected from that alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idleFor(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(View v) {
        v.performClick();
        Host.idle();
    }

    private static View byText(View root, String text) {
        // A depth-first search that returns the first TextView whose whole text matches, or null
        // if none does. Buttons match too, since they are TextViews.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
