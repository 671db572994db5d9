/*
 * Loads and displays Audience Network ads for one configured slot and reports their lifecycle to
 * an AdEventListener; the supported kinds are banner, interstitial, native and native banner. A
 * caller configures the controller with init or initWithContainer, can attach a listener, and then
 * calls loadAd. loadByType first goes through canLoad, which enforces daily request and show
 * limits stored in SharedPrefs, and then dispatches on the type string. Banner and native ads are
 * put into the container as soon as they load. Interstitials go into a process-wide pool and are
 * shown later through showInsert. Failures reach the listener either through handleError or
 * through a direct onFailed call.
 */
package com.core.corelibrary_v2.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.core.corelibrary_v2.R
import com.core.corelibrary_v2.status.AdStatus
import com.core.corelibrary_v2.bean.ADBean
import com.core.corelibrary_v2.analytics.AnalyticsTracker
import com.core.corelibrary_v2.utils.AppUtils
import com.core.corelibrary_v2.utils.DateUtils
import com.core.corelibrary_v2.utils.Logger
import com.core.corelibrary_v2.utils.SharedPrefs
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView

/**
 * Adds per-slot state (listener, native style, current interstitial, banner and native view) on
 * top of the configuration, context and container kept by BaseAdController.
 */
class FacebookAdController: BaseAdController(),AdController {
    //广告控制器入口
    override fun loadAd():AdController{
        // Only the SDK request starts here; load results arrive later through the listeners
        // attached in the load methods.
        loadByType()
        return this
    }
    override fun loadAdWithListener(adListener: AdEventListener):AdController{
        // Only stores the listener and does not start a request, so loadAd must still be called.
        return setListener(adListener)
    }
    override fun isCached(): Boolean {
        // Becomes true once loadInsert has taken an interstitial from the shared pool instead of
        // requesting a new one.
        return insertCached
    }
    /**
     * Must run before loadAd, because canLoad and the load methods read the id, counts, type and
     * context set here.
     */
    fun init(context: Context,adBean:ADBean):AdController{
        //id
        setId(adBean.id)
        //broadcast key
        setBroadcastName(adBean.name)
        //类型
        setType(adBean.type)
        //最大显示次数
        setShowCount(adBean.showCount)
        //最大请求上限次数
        setReqCount(adBean.reqCount)
        //执行顺序
        setPriority(adBean.priority)
        //设置上下文
        setContext(context)
        return this
    }
    /**
     * Banner and native ads are placed into this view group when they load; the container calls
     * use ?. and are skipped when no container was set, but onShown is still sent.
     */
    fun initWithContainer(context: Context, adBean: ADBean, viewGroup: ViewGroup): AdController {
        init(context,adBean)
        setContainer(viewGroup)
        return this
    }
    /**
     * 判断今天是否还可以展示
     */
    private fun isShowAllowedToday(): Boolean {
        // The nested ifs parse as follows. A failed request limit gives false. A showCount of -1
        // gives true. Otherwise today's show counter decides. The trailing else belongs to the
        // showCount check, not to the date check.
        if(checkRequestLimit())
        if (getShowCount() != -1)
        //同一天检查展示次数，不同天重置计数
            if (SharedPrefs.getString(getBroadcastName() + "_facebook_today", "") == DateUtils.today()) {
                // Example: with showCount 3, a stored counter of 2 for today returns true, while a
                // counter of 3 falls through to false.
                if (SharedPrefs.getInt(getBroadcastName() + "_facebook", 0) < getShowCount()) {
                    return true
                }
            } else {
                // When the stored date is not today, the counter restarts at 0 and the show is
                // allowed.
                SharedPrefs.putString(getBroadcastName() + "_facebook_today", DateUtils.today())
                SharedPrefs.putInt(getBroadcastName() + "_facebook", 0)
                return true
            }
        else return true
        return false
    }
    /**
     * 检查自定义限制
     */
    private fun checkRequestLimit():Boolean{
        // A reqCount of -1 disables the cap. The counter and date keys are fixed strings, so every
        // controller shares one daily request count, which canLoad increments.
        if (getReqCount() != -1) {
            //同一天检查请求次数
            if (SharedPrefs.getString(
                            "admob_request_count_date", "") == DateUtils.today()) {
                // Example: with reqCount 10, requests pass while the shared counter is 0 to 9 and
                // are refused once it reaches 10.
                if (SharedPrefs.getInt("admob_request_count", 0) < getReqCount())
                {
                    return true
                }
            } else {
                //不同天重置计数
                SharedPrefs.putString("admob_request_count_date", DateUtils.today())
                SharedPrefs.putInt("admob_request_count", 0)
                return true
            }
        } else return true
        //已达到当日请求上限
        return false
    }
    /**
     * 判断是否可以加载
     */
    private fun canLoad(): Boolean {
        //检查是否已安装
        if (!AppUtils.isFacebookInstalled(context)) {
            // Each refusal sends onFailed, so the listener learns that no request was made.
            Logger.error(tag, "not install facebook")
            adListener?.onFailed(AdStatus.LoadFailedStatus(""))
            return false
        }
        //检查id
        if (getId().trim() == "") {
            adListener?.onFailed(AdStatus.LoadFailedStatus(""))
            return false
        }
        //检查今天是否还能展示
        if (!isShowAllowedToday()) {
            Logger.error(tag, "today not show facebookAD")
            adListener?.onFailed(AdStatus.LoadFailedStatus(""))
            return false
        }
        //记录本次请求时间
        SharedPrefs.putLong("reqTime_${getId()}",System.currentTimeMillis())
        // The counter is bumped only after every check passes, so refused loads do not use up the
        // daily request quota.
        SharedPrefs.addInt("admob_request_count", 1)
        return true
    }
    fun loadByType(): FacebookAdController {
        if (canLoad())
            // Any type string that is not recognized falls back to a banner.
            when (getType()) {
                "native" ->//原生
                    loadNative()
                "insert" ->//插屏
                    loadInsert()
                "banner" ->//banner
                    loadBanner()
                "nativeBanner" ->//native_banner
                    loadNativeBanner()
                else -> loadBanner()
            }
        return this
    }
    override fun isInsertReady(): Boolean {
        // Reports the loaded state of the current interstitial; when none has been created, the
        // elvis operator yields true.
        return insertAd?.isAdLoaded ?: true
    }
    override fun showInsert(): Boolean {
        // For any type other than insert, nothing is shown and the method returns true.
        if (getType() == "insert")
            if (insertAd != null && insertAd!!.isAdLoaded) {
                // When getKillLaunchAd is true, the loaded ad is not shown, yet the method still
                // returns true.
                if (!getKillLaunchAd()) insertAd?.show()
            } else {
                // A missing or unloaded interstitial reports a ShownStatus failure and returns
                // false.
                adListener?.onFailed(AdStatus.ShownStatus("admob"))
                return false
            }
        return true
    }
    override fun destroy2() {
        //释放广告
        insertAd?.destroy()
        // The ad is also dropped from the shared pool, so loadInsert cannot hand a destroyed
        // instance to another controller.
        insertAd?.let { getCache().remove(it) }
        bannerAd?.destroy()
    }
    override fun setAdStyle(nativeStyle:Int){
        // Read only when a native banner finishes loading, so it must be set before that load
        // completes to take effect.
        adStyle=nativeStyle
    }
    fun setListener(listener:AdEventListener):FacebookAdController{
        adListener=listener
        return this
    }
//------------BusinessField-----------------------------------------------------------------------------------------------------------
    private val tag = FacebookAdController::class.java.simpleName

    //缓存
    private var insertCached=false
    private var adStyle =
        1 //1 使用自定义布局的广告样式，其他值使用NativeBannerAdView模板样式
    //插屏广告
    private var insertAd: InterstitialAd? = null
    //插页广告缓存池
    companion object {
        /**
         * This pool is shared by all controllers in the process. An interstitial enters when it
         * finishes loading and leaves on its first logged impression, on an error or on destroy2.
         */
        private val insertCache = mutableListOf<InterstitialAd>()

        /**
         * Returns the pool list itself, so listener additions and removals change the pool seen by
         * every instance.
         */
        fun getCache(): MutableList<InterstitialAd> {
            return insertCache
        }

    }
    //原生广告视图
    private var nativeAdView: View? = null
    //banner 广告
    private var bannerAd: AdView? = null

    private fun loadBanner() {
        Logger.debug(tag, "loadBanner")
        // BANNER_HEIGHT_90 fixes the height, while the RelativeLayout params below make the width
        // match the parent.
        bannerAd = AdView(context, getId(), AdSize.BANNER_HEIGHT_90)
        bannerAd?.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        bannerAd?.setAdListener(object : AdListener {
            /**
             * 当点击的时候调用*/
            override fun onAdClicked(ad: Ad?) {
                adListener?.onClicked()
                Logger.debug(tag, "FB Banner广告被点击")
                AnalyticsTracker.logEvent("facebook", "click")
            }
            /**
             * 当错误的时候
             */
            override fun onError(ad: Ad?, adError: AdError?) {
                handleError(adError)
                Logger.debug(tag, "FB Banner广告异常 ID ${getId()} code ${adError?.errorCode} ${adError?.errorMessage}")
            }
            /**
             * 当加载完成的时候
             */
            override fun onAdLoaded(ad: Ad?) {
                adListener?.onLoaded()
                // The container keeps its previous content until the banner has loaded, and only
                // then is it replaced.
                showBanner()
            }
            /**
             * 当广告展示被记录的时候
             */
            override fun onLoggingImpression(ad: Ad?) {
                Logger.debug(tag, "FB Banner广告展示")
            }
        })
        bannerAd?.loadAd()
        AnalyticsTracker.logEvent("facebook", "load")
    }
    private  fun  showBanner(){
        container?.removeAllViews()
        container?.addView(bannerAd)
        adListener?.onShown()
        // Increments the per-slot daily show counter that isShowAllowedToday compares with
        // showCount.
        SharedPrefs.addInt("${getBroadcastName()}_facebook", 1)
        Logger.debug(tag, "FB Banner广告加载完成")
        AnalyticsTracker.logEvent("facebook", "show")
    }

    private  fun handleError(adError:AdError?){
        // A throttling error records its time under a per-id key; other errors skip this step.
        if (adError==AdError.LOAD_TOO_FREQUENTLY){
            //记录请求过于频繁的时间
            SharedPrefs.putLong("facebook_frequently_"+getId(),System.currentTimeMillis())
        }
        // The error code is mapped to one AdStatus, which is then logged, sent to the listener and
        // recorded as an analytics event.
        val status=AdStatus.fromErrorCode(adError?.errorCode, "admob")
        Logger.error(tag,status.describe(status))
        adListener?.onFailed(status)
        AnalyticsTracker.logEvent("facebook", "error",status.describe(status))
    }
    private fun loadInsert() {
        // A pooled ad is reused instead of requesting a new one. Its listener is rebound so
        // callbacks reach this controller. It stays pooled until an impression is logged or
        // destroy2 is called.
        if(insertCache.isNotEmpty()){
            // The first pooled ad is taken no matter which controller or placement id loaded it.
            insertAd=insertCache.first()
            setInsertListener(insertAd!!)
             // Pooled ads entered the pool from onAdLoaded, so showInsert can use this one without
             // waiting for a load callback.
             insertCached=true
            Logger.debug(tag, "FB 读取缓存中")


            // Returning here sends neither onLoaded nor the load analytics event.
            return
        }
        Logger.debug(tag, "loadInsert")
        // 实例化Audience Network InterstitialAd
        insertAd = InterstitialAd(context, getId())
        insertAd?.run {
          setInsertListener(this)
            // The listener is attached before loadAd so that no load callback is missed.
            loadAd()
        }

        AnalyticsTracker.logEvent("facebook", "load")
    }

    /**
     * The callbacks capture interstitialAd, so pool additions and removals affect that instance
     * even if insertAd later points to another ad.
     */
    private  fun setInsertListener(interstitialAd: InterstitialAd){
       interstitialAd.setAdListener( object : InterstitialAdListener {
            /**
             * 当插屏广告被展示的时候
             */
            override fun onInterstitialDisplayed(ad: Ad?) {
                Logger.debug(tag, "FB展示插屏广告")
            }

            override fun onAdClicked(ad: Ad?) {
                adListener?.onClicked()
                AnalyticsTracker.logEvent("facebook", "click")
            }
            /**
             * 当插屏广告被关闭的时候
             */
            override fun onInterstitialDismissed(ad: Ad?) {
                adListener?.onClosed()
                Logger.debug(tag, "FB取消插屏广告")
                AnalyticsTracker.logEvent("facebook", "close")
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                handleError(adError)
                // Destroys whatever insertAd currently holds, and then removes the failed instance
                // from the pool.
                insertAd?.destroy()
                Logger.debug(tag, "FB插屏广告加载错误  ${adError?.errorCode}  ${adError?.errorMessage}")
                getCache().remove(interstitialAd)
            }

            // A loaded interstitial is not shown here. It goes into the pool and waits for
            // showInsert.
            override fun onAdLoaded(ad: Ad?) {
                adListener?.onLoaded()
                Logger.debug(tag, "FB插屏广告加载完成")
                //加载完成的广告放入缓存池
                getCache().add(interstitialAd)
            }

            override fun onLoggingImpression(ad: Ad?) {
                adListener?.onShown()
                // For interstitials, the show counter grows on the logged impression rather than
                // when show() is called.
                SharedPrefs.addInt("${getBroadcastName()}_facebook", 1)
                Logger.debug(tag, "FB插屏广告记录")
                AnalyticsTracker.logEvent("facebook", "show")
                // Removing the ad on impression stops loadInsert from handing out an ad that has
                // already been displayed.
                getCache().remove(interstitialAd)
            }
        })
    }
    //native 原生广告banner 广告 native 广告
    private fun loadNativeBanner() {
        Logger.debug(tag, "loadNativeBanner")
        val nativeBannerAd = NativeBannerAd(context, getId())
        nativeBannerAd.run {
            // Failures go through handleError; onLoaded and onShown are both sent from
            // showNativeBanner once the ad has loaded.
            setAdListener(object : NativeAdListener {
                override fun onAdClicked(ad: Ad?) {
                    adListener?.onClicked()
                    AnalyticsTracker.logEvent("facebook", "click")
                    Logger.debug(tag, "FB native banner 点击")
                }

                override fun onMediaDownloaded(ad: Ad?) {
                }

                override fun onError(ad: Ad?, adError: AdError?) {
                    handleError(adError)
                }

                override fun onAdLoaded(ad: Ad?) {
                    showNativeBanner(ad, nativeBannerAd)
                }

                override fun onLoggingImpression(ad: Ad?) {

                }
            })
            loadAd()
        }
        AnalyticsTracker.logEvent("facebook", "load")
    }
    private  fun showNativeBanner(ad: Ad?,nativeBannerAd: NativeBannerAd){
        //展示两种广告ui css
        adListener?.onLoaded()
        Logger.debug(tag, "加载广告")
        // onLoaded has already been sent before this check, so a null ad gives onLoaded without
        // onShown or a counted show.
        if (ad == null) return
        val adView: View
        // A style of 1 uses the custom layout; any other value renders the SDK template.
        if (adStyle == 1) {
            adView = inflateNativeBanner(nativeBannerAd)
            container?.removeAllViews()
            container?.addView(adView)
        } else {
            // The SDK template renders at the fixed HEIGHT_120 size.
            adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120)
            container?.removeAllViews()
            container?.addView(adView)
        }
        AnalyticsTracker.logEvent("facebook", "show")
        // Counts one show toward the daily per-slot limit, whichever style was used.
        SharedPrefs.addInt(getBroadcastName() + "_facebook", 1)
        adListener?.onShown()
    }

    private fun inflateNativeBanner(nativeBannerAd: NativeBannerAd): View {
        //修改视图状态
        nativeBannerAd.unregisterView()
        // Inflating with a null parent ignores the layout root's layout params; the view only gets
        // params when the container adds it.
        val adView = LayoutInflater.from(context).inflate(R.layout.fb_ad_native_banner, null)

        // 添加适配选择按钮
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container).removeAllViews()
        // After clearing, the AdChoices view becomes the container's only child.
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container)
                .addView(
                        AdChoicesView(context, nativeBannerAd, true), 0
                )

        // 添加广告信息 名字 广告标签 联系该公司获取更多资讯
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        nativeAdTitle.setText(nativeBannerAd.advertiserName)

        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdCallToAction.setText(nativeBannerAd.adCallToAction)
        // INVISIBLE keeps the button's space, so the surrounding views do not shift when the ad
        // has no call to action.
        nativeAdCallToAction.visibility =
                if (nativeBannerAd.hasCallToAction())
                    View.VISIBLE
                else
                    View.INVISIBLE

        val nativeAdSocialContext =
                adView.findViewById<TextView>(R.id.native_ad_social_context)
        nativeAdSocialContext.setText(nativeBannerAd.adSocialContext)


        // 注册需要广告点击的视图
        val clickableViews = ArrayList<View>()
        // Only these four views trigger the ad's click handling; the rest of the layout does not.
        clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_title))
        clickableViews.add(adView.findViewById<Button>(R.id.native_ad_call_to_action))
        clickableViews.add(adView.findViewById<AdIconView>(R.id.native_icon_view))
        clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_social_context))

        // Registration binds impression and click tracking to adView and supplies the icon view
        // for the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adView,
                adView.findViewById<AdIconView>(R.id.native_icon_view),
                clickableViews
        )
        return adView
    }

    private fun loadNative() {
        Logger.debug(tag, "loadNative")
        val nativeAd = NativeAd(context, getId())
        nativeAd.run {
            setAdListener(object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {
                    // 广告中的native广告的素材已经下载完成
                }

                override fun onError(ad: Ad, adError: AdError) {
                    // 广告加载失败, 广告仅在其到达 loaded 状态后准备展示.
                    handleError(adError)
                    Logger.error(tag, "FB native广告失败: " + adError.errorMessage)
                }

                override fun onAdLoaded(ad: Ad) {
                    // 广告加载成功, 显示广告内容
                    Logger.debug(tag, "FB native广告加载完成")

                    // onLoaded is sent before the view is built, so the listener sees onLoaded and
                    // then onShown within the same callback.
                    adListener?.onLoaded()

                    // 把广告转换成视图
                    nativeAdView = inflateNative(nativeAd)
                    showNative()
                }

                override fun onAdClicked(ad: Ad) {
                    // 广告点击
                    adListener?.onClicked()
                    AnalyticsTracker.logEvent("facebook", "click")
                }

                // Native impressions are not counted here; showNative increments the show counter
                // instead.
                override fun onLoggingImpression(ad: Ad) {
                    // 广告曝光
                }
            })
            // 向服务器请求广告内容，当其获得广告时会回调NativeAdListener
            loadAd()
        }
        AnalyticsTracker.logEvent("facebook", "load")
    }

    private  fun  showNative(){
        container?.removeAllViews()
        container?.addView(nativeAdView)
        // The show is counted when the view is attached, not when the SDK logs an impression.
        SharedPrefs.addInt(getBroadcastName() + "_facebook", 1)
        AnalyticsTracker.logEvent("facebook", "show")
        adListener?.onShown()
    }

    private fun inflateNative(ad: NativeAd): View {
        // As for native banners, unregistering first allows the ad to be bound to this new layout.
        ad.unregisterView()
        val adView = LayoutInflater.from(context).inflate(R.layout.fb_ad_native_new, null)
        // 添加适配选择按钮
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container).removeAllViews()
        adView.findViewById<RelativeLayout>(R.id.ad_choices_container)
                .addView(
                        AdChoicesView(context, ad, true), 0
                )
        // 添加广告信息 名字 广告标签 联系该公司获取更多资讯
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        nativeAdTitle.setText(ad.getAdvertiserName())

        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        nativeAdBody.setText(ad.getAdBodyText())

        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        nativeAdSocialContext.setText(ad.getAdSocialContext())

        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdCallToAction.visibility =
                if (ad.hasCallToAction())
                    View.VISIBLE
                else
                    View.INVISIBLE
        nativeAdCallToAction.setText(ad.getAdCallToAction())


        // 注册需要广告点击的视图
        val clickableViews = ArrayList<View>()
        clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_title))
        clickableViews.add(adView.findViewById<Button>(R.id.native_ad_call_to_action))
        clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_body))
        clickableViews.add(adView.findViewById<TextView>(R.id.native_ad_social_context))

        // Unlike the native banner, this also passes a MediaView, so the ad's main media is
        // rendered into native_ad_media.
        ad.registerViewForInteraction(
                adView,
                adView.findViewById<MediaView>(R.id.native_ad_media),
                adView.findViewById<AdIconView>(R.id.native_ad_icon),
                clickableViews
        )
        return adView
    }
}
