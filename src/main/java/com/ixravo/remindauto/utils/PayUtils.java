/*
 * Builds a pay.createOrder request from a PayBean, the chosen channel and the stored user id, and
 * sends it through HttpUtils. The reply arrives on a network thread, so every toast and the
 * activity start are posted to the activity's UI thread.
 */
package com.ixravo.remindauto.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixravo.remindauto.ads.WebViewPayActivity;
import com.ixravo.remindauto.bean.PayBean;
import com.ixravo.remindauto.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * VIP purchase: the user center creates the order and returns its pay page, which opens in
 * WebViewPayActivity. Whether it was paid is learnt later from a re-login (GetDataUtils.isVip).
 */
public class PayUtils {

    /** type: "ALI" or "WX". */
    public static void payByWXOrALI(final Activity activity, PayBean bean, String type) {
        Map<String, String> map = new TreeMap<>();
        map.put("goodsCode", bean.getCode());
        // A double prints with at least one fraction digit, so 18 becomes "18.0".
        map.put("money", String.valueOf(bean.getMoney()));
        map.put("type", type);
        map.put("subject", bean.getSubject());
        map.put("body", bean.getBody());
        // Stays "" when no login reply is stored or it has no data, and the order is still sent.
        String userId = "";
        try {
            userId = GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData().getId() + "";
        } catch (Exception e) {
        }
        map.put("userId", userId);
        HttpUtils.getData(map, "pay.createOrder", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject reply = new JSONObject(data);
                    // Any msg other than "OK" is shown to the user exactly as the server gave it.
                    if (!"OK".equals(reply.optString("msg"))) {
                        toast(activity, reply.optString("msg"));
                        return;
                    }
                    // A missing data object or payUrl throws JSONException and shows the generic
                    // order-failure toast.
                    final String url = reply.getJSONObject("data").getString("payUrl");
                    activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, WebViewPayActivity.class)
                            .putExtra(WebViewPayActivity.URL_KEY, url).putExtra("type", "pay")));
                } catch (JSONException e) {
                    toast(activity, "下单失败");
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                toast(activity, "下单失败，请检查网络");
            }
        });
    }

    /**
     * Can be called from any thread because the toast is posted to the UI thread.
     */
    private static void toast(final Activity activity, final String text) {
        activity.runOnUiThread(() -> ToastUtils.getInstance(activity).showShortToast(text));
    }
}
