/*
 * Loads ads from TTAdSdk into views supplied by AbsADParent: a splash, a banner, a native express
 * ad (also used for the exit ad) and a reward video. showAdView creates the TTAdNative loader,
 * stores the error callback and the once flag, then dispatches on AD.AdType; the splash load is
 * posted to RemindApplication.handler. A completed reward video extends a time span read from
 * SPUtil under "ad_video_times" and "ad_video_last_origin", and the banner and native paths skip
 * loading while that span has time left. Request, show, render and error counts are kept in
 * SPUtil, and each new total is sent through MobclickAgent.onEvent.
 */
package com.ixravo.remindauto.ads

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ixravo.remindauto.R
import com.ixravo.remindauto.acitivity.SplashActivity
import com.ixravo.remindauto.base.RemindApplication
import com.ixravo.remindauto.utils.SPUtil
import com.umeng.analytics.MobclickAgent

/**
 * Ad provider built on AbsADParent; mActivity, mContainer, nativeLayout, mLogo, listener,
 * isLoading and mPage are not declared here and are read from that parent.
 */
class TT_AD : AbsADParent() {

    /**
     * Set in showAdView; each load path recreates it when destroy has cleared it.
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Receives the provider name "TT" and the failed AdType when mOnce is false, so the caller can
     * decide what to do next.
     */
    var mErrorCallback: ErrorCallback? = null
    /**
     * Selects who handles a splash, native or reward video failure: false hands it to
     * mErrorCallback, true lets this class close the splash.
     */
    var mOnce = false
    /**
     * Timeout value passed to loadSplashAd.
     */
    private val AD_TIME_OUT = 2000
    /**
     * Text target for mDownloadListener; every handler there returns early while this is null.
     */
    private var mCreativeButton: Button? = null

    /**
     * Each call replaces mTTAdNative, mErrorCallback and mOnce, and the listeners read these
     * fields when they fire, so a later call changes how a still pending earlier load reports
     * failure.
     */
    override fun showAdView(type: AD.AdType, errorCallback: ErrorCallback, once: Boolean) {

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity)
        mErrorCallback = errorCallback
        mOnce = once
        when (type) {
            AD.AdType.BANNER -> {
                showBannerView()
            }
            AD.AdType.SPLASH -> {
                // post queues the splash load on the handler, so it runs after showAdView has
                // returned.
                RemindApplication.handler.post {
                    showSplashView()//开屏广告在主线程上运行
                }
            }
            AD.AdType.NATIVE -> {//原生广告
                showNative()
            }
            AD.AdType.SETTING -> {//激励视频
                showVideo()
            }

            // Exit reuses the native path, so its failures reach mErrorCallback as NATIVE, not
            // EXIT.
            AD.AdType.EXIT -> {//退出广告
                showNative()
            }
            else -> {
            }
        }
    }

    private fun iLog(text: String) {
        Log.i("myLog", "$text")
    }

    /**
     * Only drops the loader reference; type is not read, and the next load creates a new loader.
     */
    override fun destroy(type: AD.AdType) {
        mTTAdNative?.let {
            mTTAdNative = null
        }
    }

    /**
     * Counts the request, loads a full-screen splash into mContainer, and leaves the splash on
     * close or on failure.
     */
    private fun showSplashView() {
        // The stored counter is incremented before the event is sent, so the first request reports
        // "1".
        var count = SPUtil.getInstance().getLong("spreadRequest_toutiao", 0)
        SPUtil.getInstance().putLong("spreadRequest_toutiao", ++count)
        MobclickAgent.onEvent(mActivity, "spreadRequest_toutiao", count.toString())

        val slot: AdSlot = AdSlot.Builder() //穿山甲
            .setCodeId("887295888")
            .setSupportDeepLink(true)
            .setImageAcceptedSize(
                mActivity.resources.displayMetrics.widthPixels,
                mActivity.resources.displayMetrics.heightPixels
            )
            .build()

        // Recreates the loader if destroy ran between showAdView and this posted call; the !! on
        // loadSplashAd depends on this line.
        if (mTTAdNative == null) mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity)

        val splashListener = object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(p0: CSJSplashAd?) {

            }

            // With once set this class ends the splash itself: hide mLogo, call listener.onNoAD,
            // then finish when isLoading, otherwise cast mActivity to SplashActivity and call
            // goHome, so that branch needs the host to be a SplashActivity.
            override fun onSplashLoadFail(error: CSJAdError?) {

                if (!mOnce) {
                    mErrorCallback?.let { it.onError("TT", AD.AdType.SPLASH) }
                } else {
                    if (mActivity == null) return

                    if (mLogo != null) {
                        mLogo.visibility = View.GONE
                    }

                    listener.onNoAD("splash", "TT_AD", "开屏")
                    if (isLoading) {
                        mActivity.finish()
                    } else {
                        (mActivity as SplashActivity).goHome()
                    }
                }
            }

            // A null splash view returns before any close listener is set, so nothing on this path
            // leaves the splash screen.
            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                iLog("开屏广告请求成功")
                val splashView = ad?.splashView
                if (splashView == null) {
                    return
                }
                // Clearing first keeps the splash as the container's only child.
                mContainer.removeAllViews()
                mContainer.addView(splashView)
                ad?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                    override fun onSplashAdShow(p0: CSJSplashAd?) {
                        iLog("onAdShow")
                    }

                    override fun onSplashAdClick(p0: CSJSplashAd?) {
                        iLog("onAdClicked")
                    }

                    // Leaves the splash the same way as the once failure path, but without calling
                    // onNoAD or hiding mLogo.
                    override fun onSplashAdClose(p0: CSJSplashAd?, p1: Int) {
                        if (mActivity == null) return
                        if (isLoading) {
                            mActivity.finish()
                        } else {
                            (mActivity as SplashActivity).goHome()
                        }
                    }
                })
            }

            override fun onSplashRenderFail(p0: CSJSplashAd?, p1: CSJAdError?) {
                // A loaded ad that cannot render ends the same way as a failed load.
                onSplashLoadFail(p1)
            }
        }
        mTTAdNative!!.loadSplashAd(slot, splashListener, AD_TIME_OUT)
    }

    /**
     * Loads one express banner into mContainer unless the reward span is still running.
     */
    private fun showBannerView() {
        val leftTime = SPUtil.getInstance().getLong("ad_video_times", 0L)
        val passTime = System.currentTimeMillis() - SPUtil.getInstance()
            .getLong("ad_video_last_origin")
        // Example: span 3,600,000 ms with 1,000,000 ms since the last origin gives 2,600,000 > 0,
        // so mContainer is hidden and nothing is requested.
        if (leftTime - passTime > 0 && mContainer != null) {
            mContainer.visibility = View.GONE
            return
        }
        val resources = mActivity.resources ?: return
        val metrics = resources.displayMetrics ?: return
        // density ignores the user's font scale: at density 3.0, 1080 px gives 360 dp.
        val widthDp = metrics.widthPixels / metrics.density
        // One ad is requested, sized to the full screen width in dp and 70 dp high.
        val slot: AdSlot = AdSlot.Builder()
            .setCodeId("945031594")
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量为1到3条
            .setExpressViewAcceptedSize(widthDp, 70f) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(640, 320)
            .build()

        if (mTTAdNative == null) mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity)
        mTTAdNative?.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String) {
                if (nativeLayout != null) {
                    nativeLayout.removeAllViews()
                    nativeLayout.visibility = View.GONE
                }
            }

            // Only the first ad is used; an empty list leaves mContainer as it was.
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                if (ads.size == 0) {
                    return
                }
                var mTTAd = ads[0]
                mTTAd.slideIntervalTime = 30 * 1000 //设置轮播间隔 ms,不调用则不进行轮播展示
                bindBannerAdListener(mTTAd)
                mTTAd.render()
            }
        })
    }

    /**
     * Takes seconds and formats only the hours within a day plus the minutes. Example: 5400 gives
     * hour 1, min 30, "1小时30分"; 90000 (25 hours) gives 90000 % 86400 = 3600, so "1小时0分".
     */
    fun getInterval1(time: Long): String {
        val day = time / (60 * 60 * 24) //天数
        val hour = (time % (60 * 60 * 24)) / (60 * 60) //小时
        val min = (time % (60 * 60)) / 60 //分钟
        val s = time % 60 //秒
        return hour.toString() + "小时" + min + "分"
    }

    /**
     * Loads a reward video and shows it as soon as it loads; of the interaction callbacks, only
     * onVideoComplete changes stored state.
     */
    private fun showVideo() {
        if (mTTAdNative == null) mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity)
        val adSlot = AdSlot.Builder()
            .setCodeId("945031597")
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setImageAcceptedSize(
                mActivity.resources.displayMetrics.widthPixels,
                mActivity.resources.displayMetrics.heightPixels
            )
            .setUserID("user123")
            .setOrientation(2)
            .setMediaExtra("media_extra")
            .build()


        mTTAdNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                // Without once, the failure goes to mErrorCallback, the same as the native ad.
                if (!mOnce) {
                    mErrorCallback?.let { it.onError("TT", AD.AdType.SETTING) }
                }
            }

            // The parameter type is non-null, so the let block runs for every loaded ad.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {

                ad?.let {
                    it.setRewardAdInteractionListener(object :
                        TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {

                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onRewardVerify(
                            p0: Boolean,
                            p1: Int,
                            p2: String,
                            p3: Int,
                            p4: String
                        ) {

                        }

                        override fun onAdClose() {

                        }

                        // Reads the view count and span, then stores count + 1 and the new span
                        // through saveVideoShowTime and sets RemindApplication.leftVideoTimeStr to
                        // its text.
                        override fun onVideoComplete() {
                            val videoCount =
                                SPUtil.getInstance().getLong("ad_video_count", 0)
                            val dateOrigin =
                                SPUtil.getInstance().getLong("ad_video_last_origin", 0L)
                            val leftTime =
                                SPUtil.getInstance().getLong("ad_video_times", 0L)
                            val newCount = videoCount + 1

                            // With no stored origin the span is newCount hours. Example: a stored
                            // count of 0 gives newCount 1, a span of 3,600,000 ms and
                            // getInterval1(3600) = "1小时0分".
                            if (dateOrigin == 0L) {//首次看视频
                                saveVideoShowTime(newCount, 60 * 60 * newCount * 1000)
                                RemindApplication.leftVideoTimeStr =
                                    getInterval1(newCount * 3600)
                            } else {
                                // Later rewards add one hour to what is left of the stored span
                                // since "ad_video_last_origin". Example: 3,600,000 - 1,800,000 +
                                // 3,600,000 = 5,400,000 ms, shown as "1小时30分". A used-up span
                                // counts as 0, so the reward is a full hour.
                                val leftTime1 = maxOf(leftTime -
                                        (System.currentTimeMillis()
                                                - SPUtil.getInstance()
                                            .getLong("ad_video_last_origin")), 0L) + 60 * 60 * 1.toLong() * 1000
                                RemindApplication.leftVideoTimeStr =
                                    getInterval1(leftTime1 / 1000)
                                saveVideoShowTime(newCount, leftTime1)
                            }
                        }

                        override fun onVideoError() {

                        }

                        override fun onRewardArrived(
                            p0: Boolean,
                            p1: Int,
                            p2: Bundle?
                        ) {

                        }

                        override fun onSkippedVideo() {

                        }

                    })

                    // Download progress for the video ad is not shown; every handler here is
                    // empty.
                    it.setDownloadListener(object : TTAppDownloadListener {
                        override fun onIdle() {

                        }

                        override fun onDownloadActive(
                            p0: Long,
                            p1: Long,
                            p2: String,
                            p3: String
                        ) {

                        }

                        override fun onDownloadPaused(
                            p0: Long,
                            p1: Long,
                            p2: String,
                            p3: String
                        ) {

                        }

                        override fun onDownloadFailed(
                            p0: Long,
                            p1: Long,
                            p2: String,
                            p3: String
                        ) {

                        }

                        override fun onDownloadFinished(p0: Long, p1: String, p2: String) {

                        }

                        override fun onInstalled(p0: String, p1: String) {

                        }
                    })

                    //该方法直接展示广告
                    ad?.showRewardVideoAd(mActivity)

                }
            }

            // Both cache callbacks are empty; the ad is shown from onRewardVideoAdLoad without
            // waiting for caching.
            override fun onRewardVideoCached(p0: TTRewardVideoAd) {

            }


            override fun onRewardVideoCached() {

            }
        }
        )
    }

    /**
     * Counts the request, then loads one native express ad sized to nativeLayout unless the reward
     * span is still running.
     */
    private fun showNative() {
        var count = SPUtil.getInstance().getLong("nativeRequest_toutiao", 0)
        SPUtil.getInstance().putLong("nativeRequest_toutiao", ++count)
        MobclickAgent.onEvent(mActivity, "nativeRequest_toutiao", count.toString())


        val leftTime = SPUtil.getInstance().getLong("ad_video_times", 0L)
        val passTime = System.currentTimeMillis() - SPUtil.getInstance()
            .getLong("ad_video_last_origin")
        // This check needs nativeLayout to be non-null; with a null layout the span is ignored and
        // the request still goes out.
        if (leftTime - passTime > 0 && nativeLayout != null) {
            nativeLayout.visibility = View.GONE
            return
        }


        val activity = mActivity ?: return
        var wdp = 0f

        // Without a layout the width is the screen in dp; with one, its width is rounded to whole
        // dp. Example: 1000 px at density 3.0 gives 333.33 + 0.5, truncated to 333. A layout not
        // yet measured has width 0, which gives 0 dp.
        if (nativeLayout == null) {
            wdp =
                activity.resources.displayMetrics.widthPixels / activity.resources.displayMetrics.density
        } else {
            wdp =
                (nativeLayout.width / nativeLayout.resources.displayMetrics.density + 0.5f).toInt().toFloat()
        }

        //0表示为高度自适应高度
        val slot: AdSlot = AdSlot.Builder()
            .setCodeId("945031592")
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(wdp, 0f) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(640, 320)
            .build()


        if (mTTAdNative == null) mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.mActivity)
        // Clears the layout, counts the error and, unless once is set, hands off to mErrorCallback
        // as NATIVE.
        mTTAdNative?.loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String) {
                if (nativeLayout != null) {
                    nativeLayout.removeAllViews()
                }
                val toutiao_nativeRequestError = SPUtil.getInstance()
                    .getLong("nativeRequestError_toutiao", 0)

                SPUtil.getInstance().putLong(
                    "nativeRequestError_toutiao",
                    toutiao_nativeRequestError + 1
                )
                MobclickAgent.onEvent(
                    mActivity,
                    "nativeRequestError_toutiao",
                    (toutiao_nativeRequestError + 1).toString()
                )
                if (!mOnce) {
                    mErrorCallback?.let { it.onError("TT", AD.AdType.NATIVE) }
                }
                Log.i("myLog", "原生广告加载失败" + msg)
            }

            // Only the first ad is used; the load time is stored under a key prefixed by mPage, so
            // each page keeps its own timestamp.
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                if (ads.size == 0) return
                val mttNativeExpressAd = ads[0]
                bindAdListener(mttNativeExpressAd)
                mttNativeExpressAd.render()
                SPUtil.getInstance().putLong(
                    mPage + "ad_native_last_origin",
                    System.currentTimeMillis()
                )
                Log.i("myLog", "原生广告加载成功")
            }
        })
    }

    /**
     * The rendered view is only attached in onRenderSuccess; saveInsertShowTime runs on click,
     * show, render failure and render success alike.
     */
    private fun bindAdListener(mttNativeExpressAd: TTNativeExpressAd) {
        mttNativeExpressAd.setExpressInteractionListener(object :
            TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, p1: Int) {
                saveInsertShowTime()
            }

            // Each show increments the stored total, and the new total is what goes to
            // MobclickAgent.
            override fun onAdShow(p0: View, type: Int) {
                saveInsertShowTime()
                var toutiao_nativeShow =
                    SPUtil.getInstance().getLong("nativeShow_toutiao", 0)


                SPUtil.getInstance()
                    .putLong("nativeShow_toutiao", toutiao_nativeShow + 1)
                MobclickAgent.onEvent(
                    mActivity,
                    "nativeShow_toutiao",
                    (toutiao_nativeShow + 1).toString()
                )
            }

            // Render failures are counted apart from load errors, which onError in showNative
            // counts under another key.
            override fun onRenderFail(p0: View, p1: String, p2: Int) {
                saveInsertShowTime()
                var toutiao_nativeonRenderFail =
                    SPUtil.getInstance().getLong("nativeonRenderFail_toutiao", 0)
                SPUtil.getInstance().putLong(
                    "nativeonRenderFail_toutiao",
                    toutiao_nativeonRenderFail + 1
                )
                MobclickAgent.onEvent(
                    mActivity,
                    "nativeonRenderFail_toutiao",
                    (toutiao_nativeonRenderFail + 1).toString()
                )
            }


            override fun onRenderSuccess(view: View, p1: Float, p2: Float) {
                var toutiao_nativeRequestSuccess =
                    SPUtil.getInstance().getLong("nativeRequestSuccess_toutiao", 0)
                SPUtil.getInstance().putLong("nativeRequestSuccess_toutiao", ++toutiao_nativeRequestSuccess)
                MobclickAgent.onEvent(mActivity, "nativeRequestSuccess_toutiao", toutiao_nativeRequestSuccess.toString())


                // With a null nativeLayout the rendered ad is neither shown nor attached, though
                // the success is still counted.
                nativeLayout?.let {
                    mttNativeExpressAd.showInteractionExpressAd(mActivity)
                    it.setVisibility(View.VISIBLE)
                    it.addView(view)
                }
                saveInsertShowTime()
            }
        })
        // Choosing a dislike reason empties nativeLayout through bindDislike.
        bindDislike(mttNativeExpressAd, false)  //dislike设置
        mttNativeExpressAd.interactionType
    }

    /**
     * Banner view goes into mContainer on render success and a render failure hides mContainer;
     * clicks and shows are not counted, unlike the native path.
     */
    private fun bindBannerAdListener(mttNativeExpressAd: TTNativeExpressAd) {
        mttNativeExpressAd.setExpressInteractionListener(object :
            TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, p1: Int) {

            }

            override fun onAdShow(p0: View, type: Int) {

            }

            override fun onRenderFail(p0: View, p1: String, p2: Int) {
                mContainer?.let {

                    mContainer.visibility = View.GONE
                }
            }

            override fun onRenderSuccess(view: View, p1: Float, p2: Float) {
                mContainer?.let {
                    mContainer.visibility = View.VISIBLE
                    mContainer.addView(view)
                }
            }
        })
    }

    /**
     * Wires the dislike dialog of a TTNativeAd to clicks on dislikeView, which must be non-null;
     * selecting a reason empties mContainer, and a null dialog makes the click do nothing.
     */
    private fun bindDislikeAction(ad: TTNativeAd, dislikeView: View?) {
        val dialog = ad.getDislikeDialog(mActivity)
        dialog?.let {
            it.setDislikeInteractionCallback(object : TTAdDislike.DislikeInteractionCallback {
                override fun onCancel() {}
                override fun onShow() {}
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    if (mContainer != null) {
                        mContainer.removeAllViews()
                    }
                }
            })
        }
        dislikeView!!.setOnClickListener { v: View? ->
            if (dialog != null) {
                dialog.showDislikeDialog()
            }
        }
    }

    /**
     * Uses the SDK dislike dialog on mActivity; selecting a reason removes the ad from
     * nativeLayout, while cancel and show do nothing.
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        ad.setDislikeCallback(
            mActivity,
            object : TTAdDislike.DislikeInteractionCallback {
                override fun onCancel() {}
                override fun onShow() {}
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    if (nativeLayout != null) {
                        nativeLayout.removeAllViews()
                    }
                }
            })
    }

    companion object {

        /**
         * Initializes and then starts the SDK; both start outcomes are only logged, so callers are
         * not told whether start worked.
         */
        fun init(context: Context) {
            val config: TTAdConfig = buildConfig(context)
            TTAdSdk.init(context, config)
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    Log.i("mylog", "头条广告初始化成功")
                }

                override fun fail(code: Int, msg: String?) {
                    Log.i("mylog", "头条广告初始化失败")
                }
            })
        }

        /**
         * Location access is refused through TTCustomController, and the app name comes from
         * R.string.app_name.
         */
        private fun buildConfig(context: Context): TTAdConfig {
            return TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .customController(object : TTCustomController() {
                    override fun isCanUseLocation(): Boolean {
                        return false;
                    }

                })
                .appName(context.resources.getString(R.string.app_name))
                .titleBarTheme(1) //落地页主题
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .supportMultiProcess(false) //子进程是否可以调用该sdk,默认否
                .build()

        }
    }

    /**
     * Maps download state to mCreativeButton text. Percent is integer currBytes * 100 /
     * totalBytes, for example 512 of 2048 gives 25, and totalBytes <= 0 shows 0 so the division
     * never sees zero.
     */
    private val mDownloadListener: TTAppDownloadListener = object : TTAppDownloadListener {
        override fun onIdle() {
            if (mCreativeButton == null) {
                return
            }
            mCreativeButton!!.text = "开始下载"
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            if (mCreativeButton == null) {
                return
            }
            if (totalBytes <= 0L) {
                mCreativeButton!!.text = "下载中 percent: 0"
            } else {
                mCreativeButton!!.text = "下载中 percent: " + currBytes * 100 / totalBytes
            }
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            if (mCreativeButton == null) {
                return
            }
            if (totalBytes <= 0L) {
                mCreativeButton!!.text = "下载暂停 percent: 0"
            } else {
                mCreativeButton!!.text = "下载暂停 percent: " + currBytes * 100 / totalBytes
            }
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            if (mCreativeButton == null) {
                return
            }
            mCreativeButton!!.text = "重新下载"
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            if (mCreativeButton == null) {
                return
            }
            mCreativeButton!!.text = "点击安装"
        }

        override fun onInstalled(fileName: String, appName: String) {
            if (mCreativeButton == null) {
                return
            }
            mCreativeButton!!.text = "点击打开"
        }
    }
}
