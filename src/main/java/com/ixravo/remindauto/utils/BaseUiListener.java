package com.ixravo.remindauto.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * QQ login result: logs the QQ user in on the user center (passport.loginThird). On "OK" it stores
 * the account and sets "isloginbythird", which LoginActivity's resume check turns into the login.
 */
public class BaseUiListener implements IUiListener {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseUiListener(Context context) {
        mContext = context;
    }

    /** response: the QQ SDK's JSONObject {openid, access_token, expires_in}. */
    @Override
    public void onComplete(Object response) {
        final String openId = ((JSONObject) response).optString("openid");
        Map<String, String> map = new TreeMap<>();
        map.put("openId", openId);
        map.put("type", "qq");
        HttpUtils.getData(map, "passport.loginThird", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                String msg = LoginUtils.storeUser(data);
                if ("OK".equals(msg)) {
                    SPUtil.getInstance().putString("openid", openId);
                    SPUtil.getInstance().putString("logintype", "qq");
                    SPUtil.getInstance().putBoolean("isloginbythird", true);
                } else {
                    toast(msg);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                toast("请求失败,请检查网络");
            }
        });
    }

    @Override
    public void onError(UiError e) {
        toast("QQ登录失败：" + e.errorMessage);
    }

    @Override
    public void onCancel() {
        toast("已取消QQ登录");
    }

    private void toast(final String text) {
        mHandler.post(() -> ToastUtils.getInstance(mContext).showShortToast(text));
    }
}
