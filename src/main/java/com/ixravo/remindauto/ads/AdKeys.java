/*
 * Holds the app and placement key strings for two ad networks as a plain bean with paired getters
 * and setters. There are six Toutiao fields and five GDTMobSDK fields, and none of them does any
 * parsing or checking.
 */
package com.ixravo.remindauto.ads;

public class AdKeys {

    /**
     * Toutiao keys: app, KaiPing, banner, ChaPing, JiLi and Senior. They are package-private and
     * null until set.
     */
    String kTouTiaoAppKey;
    String kTouTiaoKaiPing;
    String kTouTiaoBannerKey;
    String kTouTiaoChaPingKey;
    String kTouTiaoJiLiKey;
    String kTouTiaoSeniorKey;


    /**
     * GDTMobSDK keys: app, ChaPing, KaiPing, banner and native. This group has no JiLi or Senior
     * key, so those exist only for Toutiao.
     */
    String kGDTMobSDKAppKey;
    String kGDTMobSDKChaPingKey;

    String kGDTMobSDKKaiPingKey;
    String kGDTMobSDKBannerKey;

    String kGDTMobSDKNativeKey;


    /**
     * Each getter returns the stored reference unchanged, which is null if its setter was never
     * called.
     */
    public String getkTouTiaoAppKey() {
        return kTouTiaoAppKey;
    }

    /**
     * Each setter stores whatever it is given, including null or empty strings, and overwrites the
     * earlier value.
     */
    public void setkTouTiaoAppKey(String kTouTiaoAppKey) {
        this.kTouTiaoAppKey = kTouTiaoAppKey;
    }

    public String getkTouTiaoKaiPing() {
        return kTouTiaoKaiPing;
    }

    public void setkTouTiaoKaiPing(String kTouTiaoKaiPing) {
        this.kTouTiaoKaiPing = kTouTiaoKaiPing;
    }

    public String getkTouTiaoBannerKey() {
        return kTouTiaoBannerKey;
    }

    public void setkTouTiaoBannerKey(String kTouTiaoBannerKey) {
        this.kTouTiaoBannerKey = kTouTiaoBannerKey;
    }

    public String getkTouTiaoChaPingKey() {
        return kTouTiaoChaPingKey;
    }

    public void setkTouTiaoChaPingKey(String kTouTiaoChaPingKey) {
        this.kTouTiaoChaPingKey = kTouTiaoChaPingKey;
    }

    public String getkTouTiaoJiLiKey() {
        return kTouTiaoJiLiKey;
    }

    public void setkTouTiaoJiLiKey(String kTouTiaoJiLiKey) {
        this.kTouTiaoJiLiKey = kTouTiaoJiLiKey;
    }

    public String getkTouTiaoSeniorKey() {
        return kTouTiaoSeniorKey;
    }

    public void setkTouTiaoSeniorKey(String kTouTiaoSeniorKey) {
        this.kTouTiaoSeniorKey = kTouTiaoSeniorKey;
    }

    public String getkGDTMobSDKAppKey() {
        return kGDTMobSDKAppKey;
    }

    public void setkGDTMobSDKAppKey(String kGDTMobSDKAppKey) {
        this.kGDTMobSDKAppKey = kGDTMobSDKAppKey;
    }

    public String getkGDTMobSDKChaPingKey() {
        return kGDTMobSDKChaPingKey;
    }

    public void setkGDTMobSDKChaPingKey(String kGDTMobSDKChaPingKey) {
        this.kGDTMobSDKChaPingKey = kGDTMobSDKChaPingKey;
    }

    public String getkGDTMobSDKKaiPingKey() {
        return kGDTMobSDKKaiPingKey;
    }

    public void setkGDTMobSDKKaiPingKey(String kGDTMobSDKKaiPingKey) {
        this.kGDTMobSDKKaiPingKey = kGDTMobSDKKaiPingKey;
    }

    public String getkGDTMobSDKBannerKey() {
        return kGDTMobSDKBannerKey;
    }

    public void setkGDTMobSDKBannerKey(String kGDTMobSDKBannerKey) {
        this.kGDTMobSDKBannerKey = kGDTMobSDKBannerKey;
    }

    public String getkGDTMobSDKNativeKey() {
        return kGDTMobSDKNativeKey;
    }

    public void setkGDTMobSDKNativeKey(String kGDTMobSDKNativeKey) {
        this.kGDTMobSDKNativeKey = kGDTMobSDKNativeKey;
    }
}
