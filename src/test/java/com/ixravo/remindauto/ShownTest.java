/*
 * Robolectric tests that check what a user actually sees on a 360×640dp xhdpi screen drawn with
 * native graphics. The UI is driven through the helpers of EditorsTest, ScreensTest and Host. One
 * test needs every background preset thumbnail to get a drawable. Another decodes the shared
 * screenshot PNG and checks its alpha at the edge and at the centre. The third needs the VIP
 * agreement and buy button to sit wholly on screen. Conditions that settle later are handed to
 * Host.await as boolean lambdas.
 */
package com.ixravo.remindauto;

import static com.ixravo.remindauto.EditorsTest.add;
import static com.ixravo.remindauto.EditorsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.acitivity.BuyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** What a user sees at the start's own size and drawing (360×640dp, native graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShownTest {

    @Test
    public void backgroundPresetsShowTheirImages() throws Exception {
        Activity editor = add(Host.main(), "工作");
        click(editor.findViewById(R.id.ll_setbackground));
        RecyclerView presets = Host.next(editor).findViewById(R.id.rv_image);
        // Checking the count first matters: with no children the lambda below would return true at
        // once, and the test would pass on an empty list.
        assertTrue(presets.getChildCount() > 0);
        Host.await(() -> {
            for (int i = 0; i < presets.getChildCount(); i++) {
                // Any preset whose iv_photo still has no drawable makes the condition false.
                if (((ImageView) presets.getChildAt(i).findViewById(R.id.iv_photo)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void sharedScreenshotHasItsTransparentEdge() throws Exception {
        Activity full = ScreensTest.openRow(Host.main(), 0);
        click(full.findViewById(R.id.title_right_share));
        // The share click starts an activity whose EXTRA_STREAM Uri ends in the screenshot's file
        // name, and that name is looked up under getExternalFilesDir("").
        Uri image = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        File png = new File(full.getExternalFilesDir(""), image.getLastPathSegment());
        // Decoding a partly written file could fail, so the test first waits until written() sees
        // the closing chunk.
        Host.await(() -> written(png));
        Bitmap shot = BitmapFactory.decodeFile(png.getPath());
        // For a 100×200 bitmap the three checks read pixels (0,0) and (99,100), which must have
        // alpha 0, and (50,100), which must have alpha 255.
        assertEquals(0, Color.alpha(shot.getPixel(0, 0)));
        assertEquals(0, Color.alpha(shot.getPixel(shot.getWidth() - 1, shot.getHeight() / 2)));
        assertEquals(255, Color.alpha(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)));
    }

    @Test
    public void buyVipAgreementAndButtonShowWhole() throws Exception {
        MainActivity main = Host.main();
        click(main.findViewById(R.id.rel_vip));
        Activity buy = Host.next(main);
        assertTrue(buy instanceof BuyVipActivity);
        // The agreement tick gates the button: both show whole.
        for (int id : new int[]{R.id.payAgreement, R.id.tv_btn_buy}) {
            View view = buy.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect gives false when no part of the view is on screen, and equal
            // heights then rule out a view clipped at the top or bottom.
            assertTrue(view.getGlobalVisibleRect(shown));
            assertEquals(view.getHeight(), shown.height());
        }
    }

    /** The PNG is written on another thread: true once it ends with its IEND chunk. */
    private static boolean written(File png) {
        // A PNG ends with its IEND chunk type followed by a 4-byte CRC, so the first 4 of the last
        // 8 bytes spell IEND only once the file is complete.
        try (RandomAccessFile file = new RandomAccessFile(png, "r")) {
            byte[] end = new byte[8];
            // A file shorter than 8 bytes makes readFully throw EOFException, and a missing file
            // makes the constructor throw FileNotFoundException; both are IOExceptions and give
            // false.
            file.seek(Math.max(0, file.length() - 8));
            file.readFully(end);
            return "IEND".equals(new String(end, 0, 4, StandardCharsets.US_ASCII));
        } catch (IOException e) {
            return false;
        }
    }
}
