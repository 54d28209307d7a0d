/*
 * Requests the ad configuration through BaseOkhttp and, acting as its own callback, caches the
 * reply in SPUtil. getState sends the parameters. onSuccess parses the JSON into AdsConfig, then
 * stores each page section as re-serialized JSON, plus two boolean switches, under fixed keys and
 * logs each value. A failed parse stores nothing, and onFailure only logs, so values cached from
 * an earlier reply stay in place.
 */
package com.ixravo.remindauto.ads

import android.util.Log

import com.ixravo.remindauto.base.BaseOkhttp
import com.ixravo.remindauto.utils.SPUtil
import com.google.gson.Gson

/**
 * Passed as the callback to getAdConfig, so the same instance receives onSuccess or onFailure for
 * its request.
 */
class AdsManager : BaseOkhttp.RequestCallback {
    fun getState(prams: MutableMap<String, String>) {
        BaseOkhttp.getInstance().getAdConfig(prams, this)
        // A missing name, channel or version key is concatenated as the text null rather than
        // throwing.
        Log.e("广告请求参数", prams["name"]+"|"+prams["channel"]+"|"+prams["version"])
    }
    override fun onSuccess(response: String) {
        var gson: Gson = Gson()
        var mAds: AdsConfig
        try {
            // A null parse result, such as from an empty body, returns before any key is written.
            // Malformed JSON throws and is caught below with the same effect.
            mAds = gson.fromJson(response, AdsConfig::class.java) ?: return
            LogUtils.e("AdsStatus请求成功"+response)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // The writes run in order inside one try. If an exception is thrown partway, keys stored
        // before it keep the new values and later keys keep what earlier responses left.
        try {
            //开屏广告状态
            SPUtil.getInstance().putBoolean("ad_splash_status",mAds.data.start_page.spread_screen.status)
            //开屏广告配置
            SPUtil.getInstance().putString("start_page", gson.toJson(mAds.data.start_page))
            LogUtils.e("AdsManager----", "getStart_page===" + gson.toJson(mAds.data.start_page))
            //首页广告配置
            SPUtil.getInstance().putString("home_page", gson.toJson(mAds.data.home_page))
            LogUtils.e("AdsManager----", "getHome_pagenew===" + gson.toJson(mAds.data.home_page))
            //列表页广告配置
            SPUtil.getInstance().putString(
                "home_page_list1",
                gson.toJson(mAds.data.list_page)
            )
            LogUtils.e("AdsManager----", "getList_page===" + gson.toJson(mAds.data.list_page))

            //分类页广告配置
            SPUtil.getInstance().putString(
                "category_page", gson.toJson(mAds.data.category_page)
            )

            LogUtils.e("AdsManager----", "getCategory_page===" + gson.toJson(mAds.data.category_page))
            SPUtil.getInstance().putString(
                "release_event_page", gson.toJson(mAds.data.release_event_page)
            )
            LogUtils.e("AdsManager----", "getRelease_event_page===" + gson.toJson(mAds.data.release_event_page))
            //退出dialog Native
            SPUtil.getInstance().putString("exit_page", gson.toJson(mAds.data.exit_page))
            LogUtils.e("AdsManager----", "getExit_page===" + gson.toJson(mAds.data.exit_page))
            SPUtil.getInstance().putString(
                "setting_page", gson.toJson(mAds.data.setting_page)
            )
            LogUtils.e("AdsManager----", "getSetting_page===" + gson.toJson(mAds.data.setting_page))
            //设置页激励视频状态
            SPUtil.getInstance().putBoolean(
                "has_video", mAds.data.setting_page.incentive_video.status
            )
            LogUtils.e(
                "AdsManager----",
                "getHas_Video===" + mAds.data.setting_page.incentive_video.status
            )
            // The whole advertisement object goes into ad_keys. The log lines that follow only
            // print single entries and store nothing.
            SPUtil.getInstance().putObject("ad_keys", gson.toJson(mAds.data.advertisement))
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kTouTiaoAppKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kTouTiaoKaiPing)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kTouTiaoBannerKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kTouTiaoChaPingKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kTouTiaoJiLiKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kTouTiaoSeniorKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kGDTMobSDKAppKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kGDTMobSDKChaPingKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kGDTMobSDKKaiPingKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kGDTMobSDKBannerKey)
            )
            LogUtils.e(
                "AdsManager----",
                "AD_KEYS===" + gson.toJson(mAds.data.advertisement.kGDTMobSDKNativeKey)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is written on failure, so the preferences keep whatever an earlier successful
     * response stored.
     */
    override fun onFailure(msg: String, e: Exception) {
        LogUtils.showLog("AdsManager 请求失败")
    }

}
