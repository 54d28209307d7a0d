package com.ixravo.remindauto.utils;

import android.util.Log;

import com.ixravo.remindauto.bean.UserBean;

import java.util.Map;
import java.util.TreeMap;

/**
 * Silent re-login on start with the stored account, refreshing SPUtil "userbean" (VIP state).
 */
public class LoginUtils {

    /**
     * Keeps the reply as "userbean" when its msg is "OK"; anything else leaves the stored one.
     * Returns the msg ("" when the reply can't be read).
     */
    static String storeUser(String data) {
        String msg = "";
        try {
            msg = GsonUtils.parseObject(data, UserBean.class).getMsg();
        } catch (Exception e) {
        }
        if ("OK".equals(msg)) {
            SPUtil.getInstance().putString("userbean", data);
        } else {
            Log.e("LoginUtils", "login refused: " + msg);
        }
        return msg;
    }

    private static final HttpUtils.RequestCallback STORE_USER = new HttpUtils.RequestCallback() {
        @Override
        public void onSuccess(String data) {
            storeUser(data);
        }

        @Override
        public void onFailure(String msg, Exception e) {
            Log.e("LoginUtils", "re-login failed: " + msg);
        }
    };

    public static void otherLogin() {
        Map<String, String> map = new TreeMap<>();
        map.put("openId", SPUtil.getInstance().getString("openid"));
        map.put("type", SPUtil.getInstance().getString("logintype"));
        HttpUtils.getData(map, "passport.loginThird", STORE_USER);
    }

    public static void loginByMobile() {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", SPUtil.getInstance().getString("username"));
        map.put("password", MD5Utlis.md5(SPUtil.getInstance().getString("userpwd")));
        HttpUtils.getData(map, "passport.loginMobile", STORE_USER);
    }
}
