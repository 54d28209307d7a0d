/*
 * Covers two drawer rows of the main list. The feedback form is checked in the app first, then
 * sent to the stub server; because the reply arrives on a network thread, the test waits in real
 * time with Host.await for the success toast. The ICP row must start a view intent for the record
 * page.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixravo.remindauto.acitivity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import java.util.List;
import java.util.Map;

import server.StubServer;

/** Drawer rows outside the account: feedback and the ICP record link. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsCheckedThenStoredByTheServer() throws Exception {
        MainActivity main = Host.main();
        StubServer server = Host.serve();
        // The stub server is started once and shared by every test, so earlier feedback may
        // already be stored; only the growth by one is checked.
        int before = server.feedback().size();
        main.findViewById(R.id.rel_feedback).performClick();
        FeedBackActivity feedback = Host.next(main);

        submit(feedback, "", "user@example.com");
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        // A three-character body padded with spaces is refused as too short.
        submit(feedback, "  不响铃  ", "user@example.com");
        assertEquals("问题描述过短，请重新编辑", ShadowToast.getTextOfLatestToast());
        submit(feedback, "提醒到时间没有响铃", "user@example.com");
        // await polls for up to 10 seconds of real time while idling the main looper.
        Host.await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));

        List<Map<String, String>> stored = server.feedback();
        assertEquals(before + 1, stored.size());
        Map<String, String> last = stored.get(stored.size() - 1);
        assertEquals("提醒到时间没有响铃", last.get("content"));
        assertEquals("user@example.com", last.get("contact"));
        // After success the form clears its body field.
        assertEquals("", text(feedback, R.id.feed_body));
    }

    @Test
    public void icpRecordRowOpensTheRecordPage() throws Exception {
        MainActivity main = Host.main();
        main.findViewById(R.id.beian).performClick();
        // getNextStartedActivity takes the intent the tap started off the queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", intent.getDataString());
        assertTrue(text(main, R.id.appBeiAn).startsWith("粤ICP备"));
    }

    private static void submit(FeedBackActivity feedback, String body, String email) {
        ((TextView) feedback.findViewById(R.id.feed_body)).setText(body);
        ((TextView) feedback.findViewById(R.id.email)).setText(email);
        feedback.findViewById(R.id.ok).performClick();
        // Idling lets the work posted by the click run before the toast is read.
        Host.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
