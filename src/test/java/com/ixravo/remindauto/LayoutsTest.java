/*
 * Inflates each layout in the app's own res/layout folder through its generated R.layout id, into
 * a detached FrameLayout under AppTheme. Failures are collected rather than stopping at the first
 * one. The count of ids matched must equal the folder's file count.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout in src/main/res/layout inflates in a themed activity context. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Theme attributes that the layouts reference are looked up in AppTheme through this
        // wrapper.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AppTheme));
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        int count = 0;
        // R.layout also holds the ids of library layouts, so each field name is checked against a
        // file path relative to the test's working directory.
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) {
                continue; // a library's layout
            }
            count++;
            try {
                // With attachToRoot false, the parent only supplies layout params, and no view is
                // added to it between rounds.
                inflater.inflate(field.getInt(null), parent, false);
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        assertEquals(new File("src/main/res/layout").list().length, count);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
