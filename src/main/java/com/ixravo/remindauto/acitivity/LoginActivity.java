/*
 * Runs a login screen that offers phone-and-password sign-in plus QQ and WeChat sign-in, each
 * gated by a toggle the user must select to accept the privacy policy. Password login validates
 * input, posts the mobile number and an MD5 hash of the password to "passport.loginMobile", and
 * then either saves the login state and credentials through SPUtil or clears them. Every outcome
 * goes through msg() to the Handler, which dismisses the loading dialog and shows a toast. QQ and
 * WeChat only start the SDK flow; their result is read in onResume by a Timer that checks the
 * "isloginbythird" preference. onResume also refills saved credentials and logs in again, and
 * onPause cancels the timer.
 */
package com.ixravo.remindauto.acitivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.WebViewActivity;
import com.ixravo.remindauto.base.ForegroundObserver;
import com.ixravo.remindauto.bean.RegAndCheckCode;
import com.ixravo.remindauto.bean.UserBean;
import com.ixravo.remindauto.utils.BaseUiListener;
import com.ixravo.remindauto.utils.GsonUtils;
import com.ixravo.remindauto.utils.HttpUtils;
import com.ixravo.remindauto.utils.MD5Utlis;
import com.ixravo.remindauto.utils.RegularUtils;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.ToastUtils;
import com.feisukj.base.widget.loaddialog.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvLogin, tvAddUser, tvResetPwd, tvUserName, tvUserPwd, tvTip;

    private ImageView ivLoginByQQ, ivLoginByWX;

    private ImageView ivBack;
    private IWXAPI api;                                          // 微信api
    private Tencent mTencent;                                   // QQ的腾讯api
    private BaseUiListener mIUiListener;                         // QQ使用的接口
    private LoadingDialog loadingDialog;

    /**
     * Counts onResume calls, so the first visit can use a shorter third-party check delay than
     * later ones.
     */
    int count = 0;
    /**
     * Delay in milliseconds before the third-party login check runs: 100 on the first resume, 3000
     * after that.
     */
    int time = 0;
    private Timer timer;                                          // 第三方登录检查，onPause时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * Registers with WeChat first, so api is ready before the WeChat button can be tapped. The
     * loading dialog cannot be cancelled, so only the Handler closes it.
     */
    private void initView() {
        regToWx();
        // The toasts in login() and the Handler read this shared context.
        UMSLEnvelopeBuild.mContext = getApplicationContext();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);

        tvLogin = findViewById(R.id.tv_login);
        tvAddUser = findViewById(R.id.tv_add_user);
        tvResetPwd = findViewById(R.id.tv_reset_pwd);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPwd = findViewById(R.id.tv_user_pwd);
        tvTip = findViewById(R.id.tv_login_bottom_tip);

        ivLoginByQQ = findViewById(R.id.iv_login_qq);
        ivLoginByWX = findViewById(R.id.iv_login_wx);

        ivBack = findViewById(R.id.iv_login_back);

        tvLogin.setOnClickListener(this);
        tvAddUser.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        tvTip.setOnClickListener(this);
        ivLoginByQQ.setOnClickListener(this);
        ivLoginByWX.setOnClickListener(this);

        ivBack.setOnClickListener(this);

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // selectorA serves as the privacy-policy checkbox: each tap flips its selected state, and
        // onClick reads that state before any of the three login paths.
        findViewById(R.id.selectorA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The three login branches return early with a toast while selectorA is unselected, so
        // login(), loginByQQ() and loginBYWX() only run after the user has agreed.
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.tv_login://登录按钮

                boolean checked = findViewById(R.id.selectorA).isSelected();
                if (!checked) {
                    Toast.makeText(this, "请先勾选同意隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
                break;
            case R.id.tv_reset_pwd://重置密码按钮
                // RegisterOrFindActivity picks its mode from the "workType" extra, "reset" here
                // and "add" for registration.
                Intent intent1 = new Intent(this, RegisterOrFindActivity.class);
                intent1.putExtra("workType", "reset");
                startActivity(intent1);
                break;
            case R.id.tv_add_user://注册按钮
                Intent intent = new Intent(this, RegisterOrFindActivity.class);
                intent.putExtra("workType", "add");
                startActivity(intent);
                break;
            case R.id.iv_login_qq:
                boolean checked1 = findViewById(R.id.selectorA).isSelected();
                if (!checked1) {
                    Toast.makeText(this, "请先勾选同意隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                loginByQQ();                                     // qq登录
                break;

            case R.id.iv_login_wx:
                boolean checked2 = findViewById(R.id.selectorA).isSelected();
                if (!checked2) {
                    Toast.makeText(this, "请先勾选同意隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                loginBYWX();                                     // 微信登录
                break;

            case R.id.tv_login_bottom_tip:
                WebViewActivity.Companion.gotoPrivacyPolicy(this);
                break;
        }
    }

    /**
     * Nothing here reads WeChat's reply; this activity only sees the outcome through the
     * "isloginbythird" preference checked by the onResume timer.
     */
    private void loginBYWX() {
        ForegroundObserver.isNoAd = true;

        if (!api.isWXAppInstalled()) {                          // 没有安装微信
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";                      // 发送请求授权微信
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);                                   // 获取返回的Code
            // The dialog stays up until the Handler gets a message, which for this path comes from
            // the timer after the user returns.
            loadingDialog.show();
        }
    }

    /**
     * A fresh BaseUiListener is kept in mIUiListener so onActivityResult can hand the QQ result to
     * the same listener that started the login.
     */
    private void loginByQQ() {
        ForegroundObserver.isNoAd = true;

        mIUiListener = new BaseUiListener(getApplicationContext());
        mTencent.login(LoginActivity.this, "all", mIUiListener);      // qq登录接口
        loadingDialog.show();
    }

    /**
     * Sends a request only when the name passes the phone-number check and the password passes the
     * password check. Otherwise it only shows a toast and never opens the loading dialog. The
     * password goes out as an MD5 hash, while the plain text is what gets saved locally on
     * success.
     */
    private void login() {//登录
        String name = tvUserName.getText().toString();
        String pwd = tvUserPwd.getText().toString();
        if (RegularUtils.validatePhoneNumber(name) && RegularUtils.isPassword(pwd)) {//通过检查
            Map<String, String> map = new TreeMap<>();
            map.put("mobile", tvUserName.getText().toString());//账号
            map.put("password", MD5Utlis.md5(tvUserPwd.getText().toString()));//密码
            loadingDialog.setTitleText("请稍后...");
            loadingDialog.show();
            HttpUtils.getData(map, "passport.loginMobile", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String t) {
                    // A reply that cannot be parsed as UserBean is reported as a server error
                    // (code 3). Only a msg of "OK" counts as success.
                    Log.e("test", t);
                    String msg = "";
                    try {
                        msg = GsonUtils.parseObject(t, UserBean.class).getMsg();
                    } catch (Exception e) {
                        msg(3);//回复无法读取
                        return;
                    }
                    if ("OK".equals(msg)) {//登录成功
                        // The toast is queued first. The preference writes then run at once, and
                        // the full reply JSON is kept under "userbean" before the screen closes.
                        msg(1);
                        SPUtil.getInstance().putBoolean("islogin", true);
                        SPUtil.getInstance().putBoolean("isrememberuser", true);//记住用户和密码
                        SPUtil.getInstance().putBoolean("isrememberpwd", true);
                        SPUtil.getInstance().putString("username", tvUserName.getText().toString());
                        SPUtil.getInstance().putString("userpwd", tvUserPwd.getText().toString());
                        SPUtil.getInstance().putString("userbean", t);
                        finish();
                    } else {//登录失败,修改存储的用户名和密码状态
                        // The reply is parsed again as RegAndCheckCode for its message. errmsg
                        // must be set before msg(2), because the Handler reads it later when it
                        // shows the toast.
                        RegAndCheckCode reply = GsonUtils.parseObject(t, RegAndCheckCode.class);
                        errmsg = reply.getMsg();
                        msg(2);//登录失败
                        // Clearing the remember flags and the saved name and password stops
                        // onResume from logging in again with credentials the server rejected.
                        SPUtil.getInstance().putBoolean("islogin", false);
                        SPUtil.getInstance().putBoolean("isrememberuser", false);
                        SPUtil.getInstance().putBoolean("isrememberpwd", false);
                        SPUtil.getInstance().putString("username", "");
                        SPUtil.getInstance().putString("userpwd", "");
                    }
                }

                @Override
                public void onFailure(String response, Exception e) {
                    // Network or server failure maps to code 3, the "check network" toast.
                    msg(3);//连接服务器错误
                }
            });
        } else {
            ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast("请输入正确的账号或密码");
        }
    }

    private String errmsg;//错误信息

    /**
     * Wraps a result code in a Message so that callers off the main thread can reach the Handler,
     * such as the Timer task, which runs on its own thread.
     */
    private void msg(int message) {
        Message msg = Message.obtain();
        msg.what = message;
        handler.sendMessage(msg);
    }

    /**
     * Dismisses the loading dialog for every code before any toast. Codes 1 to 3 pick the toast;
     * any other code, such as 4 from the timer, only closes the dialog.
     */
    Handler handler = new Handler() {//输出结果
        @Override
        public void handleMessage(@NonNull Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {
                case 1://登录成功
                    ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast("登录成功");
                    break;
                case 2://登录失败
                    ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast(errmsg);
                    break;
                case 3://连接服务器错误
                    ToastUtils.getInstance(UMSLEnvelopeBuild.mContext).showShortToast("请求失败,请检查网络");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Both remember flags must be true for the saved password to be filled in and login() to
        // run. A saved name alone is only filled in.
        count++;
        //判断是否需要登录，如果有账号密码，自动登录
        if (SPUtil.getInstance().getBoolean("isrememberuser", false)) {
            tvUserName.setText(SPUtil.getInstance().getString("username"));//自动填写用户名
            if (SPUtil.getInstance().getBoolean("isrememberpwd", false)) {//自动填写密码并登录
                tvUserPwd.setText(SPUtil.getInstance().getString("userpwd"));
                login();
            }
        }
        // For example, on the first resume count is 1, so the check runs after 100 ms; on every
        // later resume it waits 3000 ms.
        if (count == 1) {//第一次进入页面时缩短检查延时
            time = 100;
        } else {
            time = 3000;
        }
        // A new Timer is made on each resume, and onPause cancels it, so a check scheduled on an
        // earlier visit does not fire after the user leaves.
        timer = new Timer();
        timer.schedule(new TimerTask() {//第三方登录
            @Override
            public void run() {
                // On success it marks the user logged in, clears the saved username, queues the
                // success toast and closes the screen. Otherwise code 4 just closes any dialog
                // left open by a QQ or WeChat attempt.
                if (SPUtil.getInstance().getBoolean("isloginbythird", false)) {//登录成功
                    SPUtil.getInstance().putBoolean("islogin", true);//第三方登录
                    SPUtil.getInstance().putString("username", "");
                    msg(1);//登录成功
                    finish();
                } else {
                    msg(4);//未通过第三方登录，只关闭加载框
                }
            }
        }, time);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
    }

    /**
     * Creates the WeChat API object and registers the app ID with it. loginBYWX() relies on api
     * being set by this call.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);                // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api.registerApp("YOUR_WX_APP_ID");                                            // 将应用的appid注册到微信
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is forwarded to Tencent with the listener from loginByQQ. Every
        // result, including this one, still reaches the superclass.
        if (requestCode == 11101) {// QQ登录的请求码
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
