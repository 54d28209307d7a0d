/*
 * Collects a mobile number, verification code and password, checks them on the device, and posts
 * them through HttpUtils to a user-center service. Both sendCode() and submit() build a TreeMap of
 * fields and pass it to request(). request() parses the reply with msgOf() while still off the
 * main thread, then shows a toast on the UI thread. The screen closes only after a successful
 * submit.
 */
package com.ixravo.remindauto.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.bean.RegAndCheckCode;
import com.ixravo.remindauto.utils.GsonUtils;
import com.ixravo.remindauto.utils.HttpUtils;
import com.ixravo.remindauto.utils.MD5Utlis;
import com.ixravo.remindauto.utils.RegularUtils;
import com.ixravo.remindauto.utils.ToastUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Registers a mobile account (extra "workType" "add") or sets a new password ("reset"), both
 * confirmed by a verification code sent to the mobile.
 */
public class RegisterOrFindActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean isRegister;
    private EditText etMobile, etCode, etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_find);
        // Only the exact extra "add" selects registration; any other value, or no extra at all
        // ("add".equals(null) is false), selects the password reset.
        isRegister = "add".equals(getIntent().getStringExtra("workType"));
        ((TextView) findViewById(R.id.tv_register_title)).setText(isRegister ? "注册" : "找回密码");
        etMobile = findViewById(R.id.et_register_mobile);
        etCode = findViewById(R.id.et_register_code);
        etPwd = findViewById(R.id.et_register_pwd);
        findViewById(R.id.tv_register_back).setOnClickListener(this);
        findViewById(R.id.tv_register_get_code).setOnClickListener(this);
        findViewById(R.id.tv_register_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views whose id is not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_register_back:
                finish();
                break;
            case R.id.tv_register_get_code:
                sendCode();
                break;
            case R.id.tv_register_submit:
                submit();
                break;
        }
    }

    private void sendCode() {
        String mobile = etMobile.getText().toString().trim();
        if (!RegularUtils.validatePhoneNumber(mobile)) {
            toast("请输入正确的手机号");
            return;
        }
        // A TreeMap iterates its keys in sorted order, so here that is code, mobile, password.
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        // finishOnOk is false, so the screen stays open after the code is sent and the user can
        // type it in.
        request(map, "passport.sendCode", "验证码已发送", false);
    }

    private void submit() {
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The password is not trimmed: spaces count toward RegularUtils.isPassword and toward the
        // hash.
        String pwd = etPwd.getText().toString();
        // The checks run in order and only the first failure is shown; for example, with both the
        // mobile and the code empty, the user sees only the phone-number message.
        if (!RegularUtils.validatePhoneNumber(mobile)) {
            toast("请输入正确的手机号");
        } else if (code.isEmpty()) {
            toast("请输入验证码");
        } else if (!RegularUtils.isPassword(pwd)) {
            toast("请输入正确格式的密码");
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("mobile", mobile);
            map.put("code", code);
            // Only the result of MD5Utlis.md5 goes into the map, never the raw password text.
            map.put("password", MD5Utlis.md5(pwd));
            if (isRegister) {
                request(map, "passport.register", "注册成功", true);
            } else {
                request(map, "passport.resetPassword", "密码已重置", true);
            }
        }
    }

    /**
     * Shows okText when the reply's msg is "OK" (closing the screen if finishOnOk), else the msg.
     * The callbacks arrive off the main thread.
     */
    private void request(Map<String, String> map, String service, String okText, boolean finishOnOk) {
        HttpUtils.getData(map, service, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // The reply is parsed on the callback thread; the UI thread gets only the
                // resulting string.
                String reply = msgOf(data);
                runOnUiThread(() -> {
                    // The match is exact and case-sensitive; any other msg is shown to the user as
                    // it arrives.
                    if ("OK".equals(reply)) {
                        toast(okText);
                        if (finishOnOk) {
                            finish();
                        }
                    } else {
                        toast(reply);
                    }
                });
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // The error text and exception are dropped; the user sees the same message as for
                // an unparsable reply.
                runOnUiThread(() -> toast("请求失败，请检查网络"));
            }
        });
    }

    private static String msgOf(String data) {
        // Any exception here falls to the catch, including malformed JSON; if the parser returns
        // null, the getMsg call throws and lands there too.
        try {
            return GsonUtils.parseObject(data, RegAndCheckCode.class).getMsg();
        } catch (Exception e) {
            return "请求失败，请检查网络";
        }
    }

    private void toast(String text) {
        // Uses the application context rather than the activity.
        ToastUtils.getInstance(getApplicationContext()).showShortToast(text);
    }
}
