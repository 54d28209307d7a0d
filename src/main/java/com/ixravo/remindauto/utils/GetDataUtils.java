package com.ixravo.remindauto.utils;

import com.ixravo.remindauto.bean.UserBean;

/**
 * The logged-in user's VIP state, read from the login reply kept in SPUtil "userbean".
 */
public class GetDataUtils {

    public static boolean isVip() {
        UserBean.Data data = userData();
        return data != null && data.isVip();
    }

    /** "yyyy-MM-dd HH:mm:ss", or "" when there is none. */
    public static String vipExpireTime() {
        UserBean.Data data = userData();
        return data == null || data.getVipExpireTime() == null ? "" : data.getVipExpireTime();
    }

    /** null when logged out ("") or the stored reply has no data. */
    private static UserBean.Data userData() {
        try {
            return GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData();
        } catch (Exception e) {
            return null;
        }
    }
}
