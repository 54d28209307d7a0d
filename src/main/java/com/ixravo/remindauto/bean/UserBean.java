package com.ixravo.remindauto.bean;

/**
 * The user center's login reply: {"msg":"OK","data":{"id":10001,"mobile":"...","isvip":false,
 * "vipexptime":""}}, or {"msg":"<error>"} without data. Kept as JSON in SPUtil "userbean".
 */
public class UserBean {
    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;
        private boolean isvip;
        /** "yyyy-MM-dd HH:mm:ss", or "" without a VIP. */
        private String vipexptime;

        public int getId() {
            return id;
        }

        public boolean isVip() {
            return isvip;
        }

        public String getVipExpireTime() {
            return vipexptime;
        }
    }
}
