package com.ixravo.remindauto.bean;

/**
 * The user center's plain reply: {"msg":"OK"} or {"msg":"<error text>"}.
 */
public class RegAndCheckCode {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
