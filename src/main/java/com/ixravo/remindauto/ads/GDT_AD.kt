/*
 * Wraps the GDT ad SDK behind AbsADParent: showAdView stores the caller's error callback and once
 * flag, then starts a splash, banner, interstitial, native express or reward video request for the
 * given type. Each request creates or reuses an SDK object held in a field. The SDK later calls
 * back into listeners that show the ad in views and state inherited from the parent (mActivity,
 * mContainer, nativeLayout, mLogo, listener) and report the outcome. Request, success, failure and
 * show counts are kept as running totals in SPUtil and sent to MobclickAgent as events. A reward
 * window kept under ad_video_times and ad_video_last_origin makes the banner and native paths hide
 * their container instead of loading, and when once is false, splash, native and reward failures
 * are handed to mErrorCallback.
 */
package com.ixravo.remindauto.ads

import android.app.Application
import android.graphics.Point
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import com.ixravo.remindauto.acitivity.SplashActivity
import com.ixravo.remindauto.ads.AD.AdType
import com.ixravo.remindauto.base.RemindApplication
import com.ixravo.remindauto.utils.SPUtil
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.pi.AdData
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent

import java.util.Locale

/**
 * 功能：广点通广告
 */
class GDT_AD : AbsADParent() {
    /**
     * Banner view built lazily by getBanner and returned as-is on later calls, already added to
     * mContainer.
     */
    private var bv: UnifiedBannerView? = null

    private var nativeExpressAD: NativeExpressAD? = null
    /**
     * The native view currently placed in nativeLayout; onADLoaded destroys it before a newly
     * loaded one takes its place.
     */
    private var nativeExpressADView: NativeExpressADView? = null
    private var splashAD: SplashAD? = null
    /**
     * Interstitial created by the first showInsertView and reused for every later load.
     */
    private var insert_gdt: UnifiedInterstitialAD? = null
    /**
     * A new reward video is built on each showVideoAd; its listener reads this field, so it is
     * assigned before loadAD is called.
     */
    private var rewardVideoAD: RewardVideoAD? = null
    /**
     * Set to true when a reward video loads; nothing in this class sets it back to false.
     */
    var adLoaded: Boolean = false


    /**
     * Error callback and once flag from the latest showAdView call. The SDK listeners read them
     * only when results arrive, so a newer call replaces them for any ad still pending.
     */
    var mErrorCallback: ErrorCallback? = null
    var mOnce: Boolean = false

    companion object {

        /**
         * Registers the app ID without starting, then starts the SDK; success and failure are only
         * logged, with no retry.
         */
        fun initGDT(application: Application) {
            GDTAdSdk.initWithoutStart(application, "YOUR_GDT_APP_ID")
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                    Log.i("myLog", "广点通初始化成功")
                    //初始化成功
                }

                override fun onStartFailed(e: Exception) {
                    Log.i("myLog", "广点通初始化失败")
                    //初始化失败
                }
            })
        }
    }

    /**
     * The callback and flag are stored before dispatch because the listeners of the request
     * started below read them. NATIVE and EXIT both go to refreshAd, SETTING goes to the reward
     * video, and any other type does nothing.
     */
    override fun showAdView(type: AdType, errorCallback: ErrorCallback, once: Boolean) {
        mErrorCallback = errorCallback
        mOnce = once
        when (type) {
            AdType.BANNER -> showBannerView()
            AdType.INSET -> showInsertView()
            AdType.SPLASH -> showSplashView()
            AdType.NATIVE -> refreshAd()
            AdType.EXIT -> refreshAd()
            AdType.SETTING -> showVideoAd()
            else -> {
            }
        }
    }

    override fun destroy(type: AdType) {
        when (type) {
            // Only the interstitial and the banner are destroyed through the SDK. Splash and native
            // just drop their field, and the other types are ignored.
            AdType.INSET -> insert_gdt?.destroy()
            AdType.BANNER -> bv?.destroy()
            AdType.SPLASH -> if (splashAD != null) {
                splashAD = null
            }
            AdType.NATIVE -> if (nativeExpressAD != null) {
                nativeExpressAD = null
            }
            else -> {
            }
        }
    }

    /**
     * 开屏广告
     */
    private fun showSplashView() {

        // Counter pattern used throughout: read the stored total, add one, store it, and send the
        // new total as the event value; a stored 4 becomes 5 and "5" is reported.
        var spreadRequest = SPUtil.getInstance().getLong("spreadRequest_gdt", 0)
        spreadRequest += 1
        SPUtil.getInstance().putLong("spreadRequest_gdt", spreadRequest)
        MobclickAgent.onEvent(mActivity, "spreadRequest_gdt", spreadRequest.toString())
        splashAD = SplashAD(mActivity,
            "YOUR_GDT_SPLASH_POS_ID",
            object : SplashADListener {
                // Closing the splash leaves through the same exit as onNoAD with once set: finish
                // when isLoading, otherwise SplashActivity.goHome. The cast means mActivity has to
                // be a SplashActivity whenever isLoading is false.
                override fun onADDismissed() {
                    LogUtils.i("llllllllllllllllll", "onADDismissed")
                    RemindApplication.isHandle = true
                    if (mActivity != null) {
                        if (isLoading) {
                            mActivity.finish()
                        } else {
                            (mActivity as SplashActivity).goHome()
                        }
                    }
                }

                // Counts the failure, then either hands it to mErrorCallback as SPLASH when once
                // is false, or, when once is true, hides the logo, reports the miss to listener
                // and leaves the splash screen itself.
                override fun onNoAD(adError: AdError) {

                    var spreadRequestError = SPUtil.getInstance()
                        .getLong("spreadRequestError_gdt", 0)
                    spreadRequestError += 1
                    SPUtil.getInstance().putLong("spreadRequestError_gdt", spreadRequestError)
                    MobclickAgent.onEvent(
                        mActivity,
                        "spreadRequestError_gdt",
                        spreadRequestError.toString()
                    )
                    if (!mOnce) {
                        if (mErrorCallback != null) {
                            mErrorCallback?.onError("GDT", AdType.SPLASH)
                        }
                    } else {

                        if (mActivity != null) {
                            if (mLogo != null) {
                                mLogo.visibility = View.GONE
                            }
                            LogUtils.i("llllllllllllllllll", "onNoAD")
                            listener.onNoAD("splash", "GDT_AD", "开屏")
                            if (isLoading) {
                                mActivity.finish()
                            } else {
                                (mActivity as SplashActivity).goHome()
                            }
                        }
                    }
                }

                override fun onADPresent() {
                    var spreadRequestSuccess = SPUtil.getInstance()
                        .getLong("spreadRequestSuccess_gdt", 0)
                    spreadRequestSuccess += 1
                    SPUtil.getInstance().putLong("spreadRequestSuccess_gdt", spreadRequestSuccess)
                    MobclickAgent.onEvent(
                        mActivity,
                        "spreadRequestSuccess_gdt",
                        spreadRequestSuccess.toString()
                    )
                    RemindApplication.isHandle = true
                    if (mActivity != null) {
                        // The skip label is made visible only once the ad is present; onADTick
                        // keeps its countdown text current from then on.
                        mSkipVew.visibility = View.VISIBLE
                        if (mLogo != null) {
                            mLogo.visibility = View.VISIBLE
                        }
                        listener.onShowAD("splash", "GDT_AD", "开屏")
                        LogUtils.i("llllllllllllllllll", "onADPresent")
                    }
                }

                override fun onADClicked() {
                    RemindApplication.isHandle = true
                    if (mActivity != null) {
                        listener.onClickAD("splash", "GDT_AD", "开屏")
                        LogUtils.i("llllllllllllllllll", "onADClicked")
                    }
                }

                override fun onADTick(millisLeft: Long) {
                    LogUtils.i("llllllllllllllllll", "SplashADTick: " + millisLeft + "ms")
                    // The time left is rounded to whole seconds for the skip label. 2600
                    // ms shows "点击跳过 3".
                    mSkipVew.text = String.format("点击跳过 %d", Math.round((millisLeft / 1000f)))
                }

                // Exposure is counted under its own key, separate from the present count kept by
                // onADPresent.
                override fun onADExposure() {
                    LogUtils.i("llllllllllllllllll", "onADExposure:")
                    var spreadShow = SPUtil.getInstance().getLong("spreadShow_gdt", 0)
                    spreadShow += 1
                    SPUtil.getInstance().putLong("spreadShow_gdt", spreadShow)
                    MobclickAgent.onEvent(mActivity, "spreadShow_gdt", spreadShow.toString())
                }

                override fun onADLoaded(l: Long) {
                    // The field is read here; it was assigned from the constructor call before the
                    // fetch below started, so it is set by the time the load finishes.
                    splashAD?.showFullScreenAd(mContainer)
                }
            },
            0
        )
        // Only the fetch starts here: onADLoaded shows the ad into mContainer. The last
        // constructor argument above is passed as given.
        splashAD!!.fetchFullScreenAdOnly()
    }


    /**
     * 填充bannerview
     */
    private fun showBannerView() {
        // ad_video_times minus the time since ad_video_last_origin is the reward time still left
        // in ms. With 3,600,000 stored and a start 1,200,000 ms ago, 2,400,000 > 0, so mContainer
        // is hidden and no banner is loaded.
        var videoLastOpenTime = SPUtil.getInstance().getLong("ad_video_times", 0)
        if (videoLastOpenTime - (System.currentTimeMillis() - SPUtil.getInstance().getLong(
                "ad_video_last_origin"
            )) > 0 && mContainer != null
        ) {
            //播放了激励视频复活奖励时间时长后
            mContainer.visibility = View.GONE
        } else {
            // getBanner has already added the view to mContainer, so loadAD fills a view that is
            // in place; the 300 here replaces the 200 set when the view was built.
            getBanner()!!.setRefresh(300)
            getBanner()!!.loadAD()
        }
    }

    /**
     * Returns the cached banner when one exists; otherwise builds it, makes mContainer visible and
     * adds the banner with screen-sized layout params. Its listener callbacks only log.
     */
    private fun getBanner(): UnifiedBannerView? {
        // 首先声明UnifiedBannerView实例，设置参数，然后addView
        if (bv != null) {
            return bv
        }
        if (bv != null) {
            if (mContainer != null) {
                mContainer.removeView(bv)
            }
            bv?.destroy()
        }
        bv = UnifiedBannerView(
            mActivity,
            "YOUR_GDT_BANNER_POS_ID",
            object : UnifiedBannerADListener {
                override fun onNoAD(adError: AdError) {
                    Log.e("lll", "banner-onNoAD")
                }

                override fun onADExposure() {
                    Log.e("lll", "banner-onADExposure")
                }

                override fun onADClosed() {}
                override fun onADReceive() {}
                override fun onADClicked() {}
                override fun onADLeftApplication() {}
            }
        )
        bv?.setRefresh(200)
        if (mContainer != null) {
            mContainer.visibility = android.view.View.VISIBLE
            mContainer.addView(bv, getUnifiedBannerLayoutParams())
        }
        return bv
    }

    /**
     * Full screen width by width divided by 6.4, rounded: a 1080 px wide display gives 1080 × 169,
     * from 168.75.
     */
    private fun getUnifiedBannerLayoutParams(): FrameLayout.LayoutParams {
        var point = Point()
        mActivity.windowManager.defaultDisplay.getSize(point)
        return FrameLayout.LayoutParams(
            point.x,
            Math.round(point.x / 6.4f)
        )
    }

    /**
     * @param time
     * 将秒数变成时间差（剩余多少小时多少分）
     * @return
     */
    fun getInterval1(time: Long): String? {

        // Splits seconds into day, hour-of-day and minute parts, but only hour and minute go into
        // the string. 5400 s gives "1小时30分"; 90061 s gives hour 1 and minute 1, "1小时1分", with the
        // whole day left out.
        var day = time / (24 * 60 * 60)
        var hour = (time % (24 * 60 * 60)) / (60 * 60)
        var minute = (time % (60 * 60)) / 60
        var second = time % 60
        return hour.toString() + "小时" + minute + "分"
    }

    /**
     * 激励视频广告
     */
    private fun showVideoAd() {

        // Showing happens in onADLoad, and only when the ad has not been shown yet and is still
        // valid; in the other cases a toast asks for a new request.
        rewardVideoAD = RewardVideoAD(mActivity, "YOUR_GDT_REWARD_VIDEO_POS_ID", object : RewardVideoADListener {
            override fun onADLoad() {
                // 广告加载成功，可在此回调后进行广告展示
                adLoaded = true
                if (adLoaded) {
                    if (!rewardVideoAD!!.hasShown()) {
                        if (rewardVideoAD!!.isValid) { //判断广告是否有效
                            rewardVideoAD!!.showAD()

                        } else {
                            Toast.makeText(
                                mActivity,
                                "激励视频广告已过期，请再次请求广告后进行广告展示！",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            mActivity,
                            "此条广告已经展示过，请再次请求广告后进行广告展示！",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        mActivity, "成功加载广告后再进行广告展示！",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onVideoCached() {
                // 视频素材下载完成
            }

            // Showing the reward video records the time through saveInsertShowTime, the same call
            // the interstitial uses.
            override fun onADShow() {
                // 激励视频广告页面展示
                saveInsertShowTime()

            }

            override fun onReward(map: Map<String, Any>) {
                // 奖励条件达成，可在此回调进行奖励发放
                var spreadClick = SPUtil.getInstance().getLong("ad_video_count", 0)
                var last_ad_time = SPUtil.getInstance().getLong("ad_video_last_origin", 0)
                var ad_times = SPUtil.getInstance().getLong("ad_video_times", 0)
                spreadClick += 1
                // First reward, with no start time stored: the time is spreadClick hours. A stored
                // count of 0 gives spreadClick 1, 3,600,000 ms, and the label getInterval1(3600) =
                // "1小时0分".
                if (last_ad_time == 0L) {
                    //第一次观看的情况
                    saveVideoShowTime(spreadClick, spreadClick * 60 * 60 * 1000)
                    RemindApplication.leftVideoTimeStr = getInterval1(spreadClick * 60 * 60)
                } else {
                    //非第一次观看情况
                    // 一小时的毫秒数
                    var oneHour: Long = 1000 * 60 * 60

                    // 距上次观看已过去的毫秒数
                    var timeLeft: Long = System.currentTimeMillis() -
                            SPUtil.getInstance().getLong("ad_video_last_origin")
                    // 剩余的奖励时长（毫秒），已过期的按0计
                    var restTimes = maxOf(ad_times - timeLeft, 0L) + oneHour
                    // Later rewards add one hour to whatever is left. With 3,600,000 stored and
                    // 1,800,000 ms elapsed, this gives 5,400,000 ms, labelled "1小时30分"; had
                    // 5,000,000 ms elapsed, the negative rest counts as 0 and the result is
                    // exactly 3,600,000.
                    RemindApplication.leftVideoTimeStr = getInterval1(restTimes / 1000)
                    saveVideoShowTime(spreadClick, restTimes)
                }
            }

            override fun onADExpose() {}
            override fun onADClick() {}
            override fun onVideoComplete() {}
            // Closing notifies listener and records the time, as the interstitial's onADClosed
            // does.
            override fun onADClose() {
                listener.onClosedAD()
                saveInsertShowTime()
                LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClosed")
            }

            override fun onError(adError: AdError) {
                val error = String.format(
                    Locale.getDefault(), "onError, error code: %d, error msg: %s",
                    adError.errorCode, adError.errorMsg
                )
                LogUtils.i("llllllllllllllllll", error)
                // Without once, the failure goes to mErrorCallback, the same as the native ad.
                if (!mOnce) {
                    mErrorCallback?.onError("GDT", AdType.SETTING)
                }
            }
        })
        rewardVideoAD!!.loadAD()

    }

    /**
     * 插屏广告
     */
    private fun showInsertView() {
        if (insert_gdt == null) {
            insert_gdt = UnifiedInterstitialAD(mActivity,
                "YOUR_GDT_INTERSTITIAL_POS_ID",
                object : UnifiedInterstitialADListener {
                    // saveInsertShowTime is called on open, receive, click and close of the
                    // interstitial.
                    override fun onADOpened() {
                        saveInsertShowTime()
                        LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADOpened")
                    }

                    override fun onADExposure() {}
                    override fun onADReceive() {
                        LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADReceive")
                        // The interstitial is shown only while mActivity is set and the app is in
                        // the foreground. A load that finishes in the background is neither shown
                        // nor reported to listener.
                        if (mActivity != null && RemindApplication.getsInstance().isForeground) {
                            insert_gdt!!.show()
                            saveInsertShowTime()
                            listener.onShowAD("interstitial", "GDT_AD", "插屏")
                        }
                    }

                    // A missing interstitial is reported to listener only; mOnce and
                    // mErrorCallback are not consulted here, unlike the splash, native and reward
                    // paths.
                    override fun onNoAD(adError: AdError) {
                        LogUtils.i("llllllllllllllllll", "initGDT_Insert_onNoAD:" + adError.errorCode)
                        if (mActivity != null) {
                            listener.onNoAD("interstitial", "GDT_AD", "插屏")
                        }
                    }

                    override fun onADClicked() {
                        LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClicked")
                        if (mActivity != null) {
                            listener.onClickAD("interstitial", "GDT_AD", "插屏")
                            saveInsertShowTime()
                        }
                    }

                    override fun onADLeftApplication() {}
                    override fun onADClosed() {
                        listener.onClosedAD()
                        saveInsertShowTime()
                        LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClosed")
                    }

                    override fun onRenderSuccess() {}
                    override fun onRenderFail() {}
                    override fun onVideoCached() {}
                })
            LogUtils.i("llllllllllllllllll", "初始化广点通Insert广告")
        }

        // Only the load starts here: onADReceive shows the ad. The instance is created once and
        // kept for later calls.
        insert_gdt!!.loadAD()
    }

    /**
     * 原生广告
     */
    private fun refreshAd() {
        var nativeRequest = SPUtil.getInstance().getLong("nativeRequest_gdt", 0)
        nativeRequest += 1
        SPUtil.getInstance().putLong("nativeRequest_gdt", nativeRequest)
        MobclickAgent.onEvent(mActivity, "nativeRequest_gdt", nativeRequest.toString())

        //填充nativeExpress的模板
        var count = SPUtil.getInstance().getLong("ad_video_times", 0)
        // Same reward-window check as showBannerView, but it hides nativeLayout. No native request
        // is made while time is left.
        if (count - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin")) > 0
            && nativeLayout != null
        ) {
            //播放了激励视频复活奖励时间时长后
            nativeLayout.visibility = android.view.View.GONE
        } else {
            // 带模板的原生广告
            nativeExpressAD = NativeExpressAD(
                mActivity,
                ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_NATIVE_POS_ID",
                object : NativeExpressAD.NativeExpressADListener {
                    // Counts the failure. With once false it goes to mErrorCallback as NATIVE,
                    // also when refreshAd was reached through EXIT.
                    override fun onNoAD(adError: AdError) {
                        Log.e("llllllllllllllllll", "initGDT_NativeExpressAD_onNoAD" + adError.errorMsg)
                        var nativeRequestError =
                            SPUtil.getInstance().getLong("nativeRequestError_gdt", 0)
                        nativeRequestError += 1
                        SPUtil.getInstance().putLong("nativeRequestError_gdt", nativeRequestError)
                        MobclickAgent.onEvent(
                            mActivity,
                            "nativeRequestError_gdt",
                            nativeRequestError.toString()
                        )
                        if (mOnce) {

                        } else {
                            if (mErrorCallback != null) {
                                mErrorCallback?.onError("GDT", AdType.NATIVE)
                            }
                        }
                    }

                    // Counts the success, destroys the previous view, then renders the first ad of
                    // the list and puts it alone in nativeLayout. It also stores the time under
                    // mPage's string followed by ad_native_last_origin. An empty list adds nothing
                    // after the old view is destroyed.
                    override fun onADLoaded(list: List<NativeExpressADView>) {
                        var nativeRequestSuccess =
                            SPUtil.getInstance().getLong("nativeRequestSuccess_gdt", 0)
                        nativeRequestSuccess += 1
                        SPUtil.getInstance().putLong(
                            "nativeRequestSuccess_gdt",
                            nativeRequestSuccess
                        )
                        MobclickAgent.onEvent(
                            mActivity,
                            "nativeRequestSuccess_gdt",
                            nativeRequestSuccess.toString()
                        )
                        if (nativeExpressADView != null) {
                            nativeExpressADView!!.destroy()
                        }
                        if (list.isNotEmpty()) {
                            nativeExpressADView = list[0]
                            if (nativeLayout != null) {
                                nativeLayout.visibility = View.VISIBLE
                                nativeExpressADView!!.render()
                                if (nativeLayout.childCount > 0) {
                                    nativeLayout.removeAllViews()
                                }
                                nativeLayout.addView(nativeExpressADView)
                                SPUtil.getInstance().putLong(
                                    "$mPage" + "ad_native_last_origin", System.currentTimeMillis()
                                )
                            }
                        }
                    }

                    // A render failure is handled like onNoAD: with once false it goes to
                    // mErrorCallback, and it is counted under its own key.
                    override fun onRenderFail(nativeExpressADView: NativeExpressADView) {
                        if (mOnce) {
                        } else {
                            if (mErrorCallback != null) {
                                mErrorCallback?.onError("GDT", AdType.NATIVE)
                            }
                        }
                        var nativeonRenderFail =
                            SPUtil.getInstance().getLong("nativeonRenderFail_gdt", 0)
                        nativeonRenderFail += 1
                        SPUtil.getInstance().putLong("nativeonRenderFail_gdt", nativeonRenderFail)
                        MobclickAgent.onEvent(
                            mActivity,
                            "nativeonRenderFail_gdt",
                            nativeonRenderFail.toString()
                        )
                    }

                    // A successful render is what this class counts as a native show.
                    override fun onRenderSuccess(nativeExpressADView: NativeExpressADView) {
                        var nativeShow = SPUtil.getInstance().getLong("nativeShow_gdt", 0)
                        nativeShow += 1
                        SPUtil.getInstance().putLong("nativeShow_gdt", nativeShow)
                        MobclickAgent.onEvent(mActivity, "nativeShow_gdt", nativeShow.toString())
                    }

                    override fun onADExposure(nativeExpressADView: NativeExpressADView) {

                    }

                    override fun onADClicked(nativeExpressADView: NativeExpressADView) {}

                    override fun onADClosed(nativeExpressADView: NativeExpressADView) {}
                    override fun onADLeftApplication(nativeExpressADView: NativeExpressADView) {}
                })
            // Requests a single ad, which matches onADLoaded using only list[0].
            nativeExpressAD!!.loadAD(1)
        }
    }


    /**
     * 拼接原生广告的信息
     */
    private fun getAdInfo(nativeExpressADView: NativeExpressADView): String? {
        // Builds "title:…,desc:…,patternType:N" from the bound data and appends player details for
        // pattern type 2; returns null when no data is bound.
        val data = nativeExpressADView.boundData
        if (data != null) {
            val builder = StringBuilder()
            builder.append("title:").append(data.title).append(",")
            builder.append("desc:").append(data.desc).append(",")
            builder.append("patternType:").append(data.adPatternType)
            // 2：视频广告
            if (data.adPatternType == 2) {
                builder.append(", video info: ").append(getVideoInfo(data.getProperty(AdData.VideoPlayer::class.java)))
            }
            return builder.toString()
        }
        return null
    }

    private fun getVideoInfo(videoPlayer: AdData.VideoPlayer?): String? {
        // Formats state, duration and position as {state:…,duration:…,position:…}, or returns null
        // when no player is given.
        return if (videoPlayer != null) {
            "{state:" + videoPlayer.videoState + "," +
                    "duration:" + videoPlayer.duration + "," +
                    "position:" + videoPlayer.currentPosition + "}"
        } else null
    }

    // 原生模板广告的视频回调
    private val mediaListener: NativeExpressMediaListener =
        object : NativeExpressMediaListener {
            // These video callbacks only log. Init, start, pause and complete add player details
            // through getVideoInfo.
            override fun onVideoInit(nativeExpressADView: NativeExpressADView) {
                Log.i("llllllllllllllllll", "onVideoInit: " + getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
            }

            override fun onVideoLoading(nativeExpressADView: NativeExpressADView) {
                Log.i("llllllllllllllllll", "onVideoLoading")
            }

            override fun onVideoCached(nativeExpressADView: NativeExpressADView) {}
            override fun onVideoReady(nativeExpressADView: NativeExpressADView, l: Long) {
                Log.i("llllllllllllllllll", "onVideoReady")
            }

            override fun onVideoStart(nativeExpressADView: NativeExpressADView) {
                Log.i("llllllllllllllllll", "onVideoStart: " + getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
            }

            override fun onVideoPause(nativeExpressADView: NativeExpressADView) {
                Log.i("llllllllllllllllll", "onVideoPause: " + getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
            }

            override fun onVideoComplete(nativeExpressADView: NativeExpressADView) {
                Log.i("llllllllllllllllll", "onVideoComplete: " + getVideoInfo(nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java)))
            }

            override fun onVideoError(nativeExpressADView: NativeExpressADView, adError: AdError) {
                Log.i("llllllllllllllllll", "onVideoError")
            }

            override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) {
                Log.i("llllllllllllllllll", "onVideoPageOpen")
            }

            override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) {
                Log.i("llllllllllllllllll", "onVideoPageClose")
            }
        }


}
