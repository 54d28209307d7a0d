/*
 * Robolectric tests of the account flows, run against a stub server that Host starts.
 * MainActivity's drawer opens LoginActivity, which registers or resets a password through
 * RegisterOrFindActivity, logs in by phone or QQ, and returns to a drawer that pause/resume
 * refreshes. The delete dialog, the logout dialog and the VIP purchase are driven by tapping their
 * views. The results are read from toasts, SPUtil keys and view state. Other tests call the phone
 * and password rules, the request signature and the stored VIP state directly.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.acitivity.BuyVipActivity;
import com.ixravo.remindauto.acitivity.LoginActivity;
import com.ixravo.remindauto.acitivity.RegisterOrFindActivity;
import com.ixravo.remindauto.ads.WebViewPayActivity;
import com.ixravo.remindauto.base.BaseOkhttp;
import com.ixravo.remindauto.feedback.util.ApiMapUtil;
import com.ixravo.remindauto.feedback.util.Md5Util;
import com.ixravo.remindauto.feedback.util.SortMapUtil;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.HttpUtils;
import com.ixravo.remindauto.utils.RegularUtils;
import com.ixravo.remindauto.utils.SPUtil;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.StubServer;

/** From the main screen's drawer: mobile login, register/reset, QQ/WeChat, delete account, buy VIP. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void mobileLoginShowsTheUserThenAutoLoginAndLogOut() throws Exception {
        ActivityController<MainActivity> main = main();
        LoginActivity login = open(main.get(), R.id.tv_main_login);
        // Each test that registers uses its own number (…15, …16, …18, …19); registering first
        // makes the number known to the server.
        register(login, "add", "13900000015", "abc123");
        click(login, R.id.tv_login);
        // Before the agreement box is checked, the login button only toasts; no input has been
        // entered yet.
        assertToast("请先勾选同意隐私政策");
        // selectorA stays checked for the rest of the test.
        click(login, R.id.selectorA);
        enter(login, "13900000015", "");
        click(login, R.id.tv_login);
        // assertToast reads this toast right after the click, so the empty-password rejection
        // shows up without any waiting.
        assertToast("请输入正确的账号或密码");
        enter(login, "13900000015", "abc999");
        click(login, R.id.tv_login);
        // The server's refusal comes back asynchronously, so awaitRefused waits for it instead of
        // asserting at once.
        awaitRefused("密码错误");
        assertFalse(login.isFinishing());
        enter(login, "13900000015", "abc123");
        click(login, R.id.tv_login);
        awaitToast("登录成功");
        // A successful login finishes LoginActivity. The drawer only shows the user after the
        // pause/resume of MainActivity below.
        Host.await(login::isFinishing);

        main.pause().resume();
        assertEquals("13900000015", text(main.get(), R.id.tv_user_name));
        // A logged-in user who is not VIP gets the 开通VIP tip; the VIP case in
        // vipStateFromTheStoredUser shows the expiry date instead.
        assertEquals("开通VIP享受更多服务", text(main.get(), R.id.tv_me_tip));

        // Reopening the login screen logs in again with the remembered account.
        ShadowToast.reset();
        // The earlier 登录成功 toast has been reset, so awaitToast can only be satisfied by this
        // second, automatic login.
        Activity again = Host.launch(new Intent(Host.app(), LoginActivity.class));
        awaitToast("登录成功");
        Host.await(again::isFinishing);

        // Tapping the avatar while logged in shows the logout dialog under the tag 退出登录, which
        // confirm finds by that tag.
        click(main.get(), R.id.iv_user_avatar);
        confirm(main.get(), "退出登录");
        assertToast("退出成功");
        // Logout resets islogin, empties userpwd and swaps the drawer back to the login entry.
        assertFalse(SPUtil.getInstance().getBoolean("islogin"));
        assertEquals("", SPUtil.getInstance().getString("userpwd"));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tv_main_login).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_user_name).getVisibility());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        ActivityController<MainActivity> main = main();
        LoginActivity login = open(main.get(), R.id.tv_main_login);
        register(login, "add", "13900000016", "old123");
        // The same number is reset here. register waits for a code that differs from the one the
        // add step received, so the old code is never resubmitted.
        register(login, "reset", "13900000016", "new456");
        click(login, R.id.selectorA);
        enter(login, "13900000016", "old123");
        click(login, R.id.tv_login);
        // After the reset, the old password must be refused.
        awaitRefused("密码错误");
        enter(login, "13900000016", "new456");
        click(login, R.id.tv_login);
        awaitToast("登录成功");
        Host.await(login::isFinishing);
    }

    @Test
    public void qqLoginEndsLoggedInAndWeChatIsNotInstalled() throws Exception {
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.tv_main_login);
        Tencent.setIsPermissionGranted(true); // as SplashActivity does on consent
        ActivityController<LoginActivity> login = controller(main.get());
        Thread.sleep(300); // the user reads the screen: the first resume's 100 ms check is over
        click(login.get(), R.id.selectorA);
        // The WeChat tap ends in the not-installed toast, and the screen stays open.
        click(login.get(), R.id.iv_login_wx);
        assertToast("您的设备未安装微信客户端");

        click(login.get(), R.id.iv_login_qq);
        // isloginbythird being set shows that the QQ sign-in returned. The login itself completes
        // only on the resume below.
        Host.await(() -> SPUtil.getInstance().getBoolean("isloginbythird"));
        // Back from the QQ screen: the resume check finishes the login.
        login.pause().resume();
        Host.await(() -> login.get().isFinishing());
        awaitToast("登录成功");
        // The closed screen is not kept by a static reference.
        login.pause().stop().destroy();
        assertNotSame(login.get(), UMSLEnvelopeBuild.mContext);

        main.pause().resume();
        assertTrue(SPUtil.getInstance().getBoolean("islogin"));
        assertEquals("qq", SPUtil.getInstance().getString("logintype"));
        // A QQ user has no phone number, so the drawer shows 用户 followed by digits.
        assertTrue(text(main.get(), R.id.tv_user_name).matches("用户\\d+"));
        assertEquals("开通VIP享受更多服务", text(main.get(), R.id.tv_me_tip));
    }

    @Test
    public void deletingTheAccountLogsOut() throws Exception {
        ActivityController<MainActivity> main = loggedIn("13900000018");
        click(main.get(), R.id.rel_zx);
        // confirm taps dialog_yes in the fragment tagged 注销. YesNoDialog binds that button to the
        // listener's yes.
        confirm(main.get(), "注销");
        awaitToast("注销成功");
        assertFalse(SPUtil.getInstance().getBoolean("islogin"));
        // Deleting the account clears the stored user JSON as well as islogin.
        assertEquals("", SPUtil.getInstance().getString("userbean"));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tv_main_login).getVisibility());
    }

    @Test
    public void deletingWithoutAnAccountSaysItFailed() throws Exception {
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.rel_zx);
        // With nobody logged in, the same dialog still appears, and confirming it reports failure.
        confirm(main.get(), "注销");
        awaitToast("注销失败");
    }

    @Test
    public void buyingVipOrdersThePlanAndEndsUnpaid() throws Exception {
        ActivityController<MainActivity> main = loggedIn("13900000019");
        click(main.get(), R.id.rel_vip);
        ActivityController<BuyVipActivity> buy = controller(main.get());
        RecyclerView plans = buy.get().findViewById(R.id.recycler_view_vip);
        // findViewHolderForAdapterPosition finds a holder because setup() has already laid out the
        // list.
        plans.findViewHolderForAdapterPosition(1).itemView.performClick(); // 一个月
        click(buy.get(), R.id.ck_wechat_pay);
        click(buy.get(), R.id.tv_btn_buy);
        assertToast("请先同意《会员服务协议》");
        // Without the agreement, the buy button only toasts and no activity is started.
        assertNull(shadowOf(buy.get()).peekNextStartedActivity());

        click(buy.get(), R.id.payAgreement);
        click(buy.get(), R.id.tv_btn_buy);
        // The order is placed over the network, so the pay screen's intent only appears later.
        Host.await(() -> shadowOf(buy.get()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy.get()).getNextStartedActivity();
        assertEquals("pay", pay.getStringExtra("type"));
        String page;
        // The pay URL is fetched directly to check that the server rendered the chosen plan, its
        // price and the WX pay method into the page.
        try (InputStream in = new URL(pay.getStringExtra(WebViewPayActivity.URL_KEY)).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("一个月VIP ￥17.0（WX）"));

        // The pay page opens and closes itself; then the user comes back from the payment app.
        buy.pause();
        assertTrue(Host.launch(pay).isFinishing());
        buy.resume();
        buy.pause().resume();
        awaitToast("支付失败");
        // With no payment made, the stored user stays non-VIP.
        assertFalse(GetDataUtils.isVip());
    }

    /** Rules: phone and password formats at their bounds. */
    @Test
    public void phoneAndPasswordRules() {
        // Valid phones have 11 digits, starting from 13… up to 19…. 12000000000 fails on its
        // second digit, 1300000000 (10 digits) and 130000000000 (12) fail on length, 23… fails on
        // its first digit, and the trailing letter fails on the character set. null and empty are
        // rejected rather than throwing.
        assertTrue(RegularUtils.validatePhoneNumber("13000000000"));
        assertTrue(RegularUtils.validatePhoneNumber("19999999999"));
        for (String phone : new String[]{null, "", "12000000000", "1300000000", "130000000000", "23000000000", "1300000000a"}) {
            assertFalse(phone, RegularUtils.validatePhoneNumber(phone));
        }
        // Passwords are letters and digits, 6 to 16 long. abc12 (5) and ABCDEFGH123456789 (17)
        // fail at the bounds; a space, a ! or Chinese characters fail on the character set.
        assertTrue(RegularUtils.isPassword("abc123"));
        assertTrue(RegularUtils.isPassword("ABCDEFGH12345678"));
        for (String pwd : new String[]{null, "", "abc12", "ABCDEFGH123456789", "abc 123", "abc12!", "密码123456"}) {
            assertFalse(pwd, RegularUtils.isPassword(pwd));
        }
    }

    /** Rule: HttpUtils' signature (form-encoded awkward values included) passes the server's check; a changed value does not. */
    @Test
    public void signedRequestIsAcceptedAndTamperedOneRefused() throws Exception {
        Host.serve();
        Map<String, String> params = new TreeMap<>();
        // This value carries a space, +, &, =, % and a Chinese character, all of which must
        // survive form encoding for the server's recomputed signature to match.
        params.put("mobile", "1 39+0&0=0%中");
        params.put("password", "x");
        // Replies arrive on HTTP callback threads, so the list is synchronized. collect adds
        // failures too, so a broken request shows up as a mismatching entry.
        List<String> replies = Collections.synchronizedList(new ArrayList<>());
        HttpUtils.getData(params, "passport.loginMobile", collect(replies));
        Host.await(() -> !replies.isEmpty());
        // 该手机号未注册 means the signature passed and the server went on to look up the number; a bad
        // signature gives 签名错误, as below.
        assertEquals("{\"msg\":\"该手机号未注册\"}", replies.get(0));

        long timestamp = System.currentTimeMillis() / 1000;
        // The signature is built by hand over the params while password is still x. Sending
        // password y under it makes the server's recomputation differ. The timestamp is in whole
        // seconds, and the same 1 goes into both the signature string and the request map.
        String signature = Md5Util.md5("YOUR_SIGN_KEY" + timestamp + 1 + "passport.loginMobile" + SortMapUtil.sortMapByValue(params));
        params.put("password", "y");
        BaseOkhttp.getInstance().post(BaseOkhttp.host(BuildConfig.AD_HOST + "/usercenter/api"),
                ApiMapUtil.setMapValues("passport.loginMobile", timestamp, 1, signature, params), collect(replies));
        Host.await(() -> replies.size() == 2);
        assertEquals("{\"msg\":\"签名错误\"}", replies.get(1));
    }

    /** Rule: VIP state and expiry come from the stored login reply; the drawer shows the expiry date. */
    @Test
    public void vipStateFromTheStoredUser() throws Exception {
        Host.serve();
        // With no userbean stored, isVip is false and vipExpireTime gives an empty string rather
        // than null.
        assertFalse(GetDataUtils.isVip());
        assertEquals("", GetDataUtils.vipExpireTime());
        // A stored refusal reply without data and a user with isvip false both read as not VIP.
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"密码错误\"}");
        assertFalse(GetDataUtils.isVip());
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"OK\",\"data\":{\"id\":7,\"isvip\":false,\"vipexptime\":\"\"}}");
        assertFalse(GetDataUtils.isVip());
        SPUtil.getInstance().putString("userbean", "{\"msg\":\"OK\",\"data\":{\"id\":7,\"isvip\":true,\"vipexptime\":\"2099-12-31 23:59:59\"}}");
        assertTrue(GetDataUtils.isVip());
        assertEquals("2099-12-31 23:59:59", GetDataUtils.vipExpireTime());

        SPUtil.getInstance().putBoolean("islogin", true);
        SPUtil.getInstance().putString("username", "13900000099");
        MainActivity main = Host.main();
        // The drawer keeps only the date part of vipexptime, cutting 2099-12-31 23:59:59 to
        // 2099-12-31.
        assertEquals("会员到期时间： 2099-12-31", text(main, R.id.tv_me_tip));
        click(main, R.id.rel_vip);
        assertToast("您已是VIP");
    }

    // ---- helpers ----

    private static ActivityController<MainActivity> main() throws Exception {
        // The stub server is started before MainActivity is built, so the activity's first
        // requests reach it.
        Host.serve();
        // setup() takes the activity through create, start, post-create and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.runServices();
        return main;
    }

    /** Registers through the login screen, logs in and returns to the refreshed drawer. */
    private static ActivityController<MainActivity> loggedIn(String mobile) throws Exception {
        ActivityController<MainActivity> main = main();
        LoginActivity login = open(main.get(), R.id.tv_main_login);
        register(login, "add", mobile, "abc123");
        click(login, R.id.selectorA);
        enter(login, mobile, "abc123");
        click(login, R.id.tv_login);
        Host.await(login::isFinishing);
        main.pause().resume();
        return main;
    }

    /** workType "add" (tv_add_user) or "reset" (tv_reset_pwd): code from the server, then submit. */
    private static void register(LoginActivity login, String workType, String mobile, String pwd) throws Exception {
        // The two entry links differ only in the workType extra. peek leaves the intent in place
        // for Host.next.
        click(login, "add".equals(workType) ? R.id.tv_add_user : R.id.tv_reset_pwd);
        Intent intent = shadowOf(login).peekNextStartedActivity();
        assertEquals(workType, intent.getStringExtra("workType"));
        RegisterOrFindActivity page = Host.next(login);
        StubServer server = Host.serve();
        // The last code is read before requesting, so the wait below only accepts a newly issued
        // code. On a first add, old is null and any code passes.
        String old = server.lastCode(mobile);
        ((TextView) page.findViewById(R.id.et_register_mobile)).setText(mobile);
        click(page, R.id.tv_register_get_code);
        Host.await(() -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(old));
        ((TextView) page.findViewById(R.id.et_register_code)).setText(server.lastCode(mobile));
        ((TextView) page.findViewById(R.id.et_register_pwd)).setText(pwd);
        click(page, R.id.tv_register_submit);
        awaitToast("add".equals(workType) ? "注册成功" : "密码已重置");
        // Submitting closes RegisterOrFindActivity, which leaves LoginActivity in front.
        assertTrue(page.isFinishing());
    }

    private static void enter(LoginActivity login, String mobile, String pwd) {
        ((TextView) login.findViewById(R.id.tv_user_name)).setText(mobile);
        ((TextView) login.findViewById(R.id.tv_user_pwd)).setText(pwd);
    }

    /**
     * The return type is an unchecked generic, so T must match the class that the click starts, or
     * a ClassCastException follows at the call site.
     */
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        return Host.next(from);
    }

    /** The activity {@code from} started last, created and resumed, kept under its controller. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> controller(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns. The class is resolved by name so
        // the builder gets the real type, along with the intent and its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        Host.idle();
        return c;
    }

    /** Taps 确定 in the DialogFragment shown under tag. */
    private static void confirm(MainActivity main, String tag) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Works for any YesNoDialog subclass, since onCreateView requires a dialog_yes in each
        // layout.
        dialog.getView().findViewById(R.id.dialog_yes).performClick();
        Host.idle();
    }

    private static void click(Activity activity, int id) {
        // Every click is followed by an idle, so the work it posts has run before the next
        // assertion.
        activity.findViewById(id).performClick();
        Host.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertToast(String text) {
        // Only the newest toast counts, so a later toast hides an earlier one.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void awaitToast(String text) {
        // Used for toasts that follow network replies, which land after the click's idle.
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A refused login toasts first, then clears the stored account (userpwd last): wait for both. */
    private static void awaitRefused(String msg) {
        awaitToast(msg);
        // The check is on the key's presence, read from the preference file directly, so an
        // emptied userpwd still satisfies it.
        Host.await(() -> Host.app().getSharedPreferences("remind_auto_sp", 0).contains("userpwd"));
    }

    /**
     * Turns each callback into a list entry: the reply body as it is, or the failure message with
     * a failure prefix, so tests only compare strings.
     */
    private static HttpUtils.RequestCallback collect(List<String> replies) {
        return new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                replies.add(data);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                replies.add("failure " + msg);
            }
        };
    }
}
