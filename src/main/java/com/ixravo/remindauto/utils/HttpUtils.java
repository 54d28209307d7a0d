package com.ixravo.remindauto.utils;

import com.ixravo.remindauto.BuildConfig;
import com.ixravo.remindauto.base.BaseOkhttp;
import com.ixravo.remindauto.feedback.util.ApiMapUtil;
import com.ixravo.remindauto.feedback.util.Md5Util;
import com.ixravo.remindauto.feedback.util.SortMapUtil;

import java.util.Map;
import java.util.Random;

/**
 * Calls a user-center service ("passport.loginMobile", "pay.createOrder", ...), signed as
 * feedback/model/UserData signs. The raw reply arrives on an OkHttp thread.
 */
public class HttpUtils {
    private static final String KEY = "YOUR_SIGN_KEY";
    private static final Random RANDOM = new Random();

    /** The BaseOkhttp callback under the name callers use. */
    public interface RequestCallback extends BaseOkhttp.RequestCallback {
    }

    public static void getData(Map<String, String> params, String service, RequestCallback cb) {
        long timestamp = System.currentTimeMillis() / 1000;
        int nonce = 100000 + RANDOM.nextInt(900000);
        String signature = Md5Util.md5(KEY + timestamp + nonce + service + SortMapUtil.sortMapByValue(params));
        BaseOkhttp.getInstance().post(BaseOkhttp.host(BuildConfig.AD_HOST + "/usercenter/api"),
                ApiMapUtil.setMapValues(service, timestamp, nonce, signature, params), cb);
    }
}
