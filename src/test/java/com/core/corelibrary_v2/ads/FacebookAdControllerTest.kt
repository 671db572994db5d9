/*
 * Drives FacebookAdController through the ads SDK under Robolectric. It records every listener
 * callback as a string in events and checks the container and the daily counters in SharedPrefs.
 * Each load attaches the listener, calls loadAd and idles the main looper, because the SDK answers
 * a load by posting to that looper. setUp installs com.facebook.katana, empties the shared
 * interstitial pool and clears any forced SDK error, so that no test leaks state into the next.
 */
package com.core.corelibrary_v2.ads

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.core.corelibrary_v2.R
import com.core.corelibrary_v2.bean.ADBean
import com.core.corelibrary_v2.status.AdStatus
import com.core.corelibrary_v2.utils.DateUtils
import com.core.corelibrary_v2.utils.SharedPrefs
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FacebookAdControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val container = FrameLayout(app)
    private val events = mutableListOf<String>()
    private val listener = object : AdEventListener {
        override fun onLoaded() { events += "loaded" }
        override fun onShown() { events += "shown" }
        override fun onClicked() { events += "clicked" }
        override fun onClosed() { events += "closed" }
        override fun onFailed(status: AdStatus) { events += "failed " + status::class.java.simpleName }
    }

    @Before
    fun setUp() {
        // Loads are refused when this package is missing, as loadGateRefusesAndRequestsNothing
        // checks.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        // The pool lives on the companion and is shared by all controllers, so it outlasts a test
        // unless it is cleared.
        FacebookAdController.getCache().clear()
        // failNextLoad is static, so an error left over from another test would fail the first
        // load here.
        AdError.failNextLoad(null)
    }

    /**
     * Every controller uses broadcast name home and the same container, so within one test the
     * home_facebook counter and the container's child carry over between loads.
     */
    private fun controller(type: String, id: String = "123", showCount: Int = 3, reqCount: Int = -1) =
        FacebookAdController().apply {
            initWithContainer(app, ADBean(id, "home", type, showCount, reqCount, 1), container)
        }

    private fun load(controller: FacebookAdController): FacebookAdController {
        controller.loadAdWithListener(listener).loadAd()
        idle()
        return controller
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the daily show count kept under the broadcast name plus _facebook.
     */
    private fun shows() = SharedPrefs.getInt("home_facebook", 0)

    @Test
    fun bannerAndUnknownTypeAreShownCountedAndClicked() {
        // A banner puts an AdView in the container and fires loaded, then shown, counting one
        // show.
        load(controller("banner"))
        assertTrue(container.getChildAt(0) is AdView)
        assertEquals(listOf("loaded", "shown"), events)
        assertEquals(1, shows())
        container.getChildAt(0).performClick()
        assertEquals("clicked", events.last())

        // An unrecognised type such as splash is handled as a banner.
        load(controller("splash"))
        assertTrue(container.getChildAt(0) is AdView)
        assertEquals(2, shows())
    }

    @Test
    fun nativeIsInflatedFilledCountedAndClicked() {
        load(controller("native"))
        // The native texts come from the SDK getters, so placement 123 gives "Advertiser 123".
        val title = container.findViewById<TextView>(R.id.native_ad_title)
        assertEquals("Advertiser 123", title.text.toString())
        assertEquals("An ad for placement 123", container.findViewById<TextView>(R.id.native_ad_body).text.toString())
        assertEquals("Sponsored by 123", container.findViewById<TextView>(R.id.native_ad_social_context).text.toString())
        val callToAction = container.findViewById<Button>(R.id.native_ad_call_to_action)
        assertEquals("Learn more", callToAction.text.toString())
        // The button is visible because the ad has a call to action.
        assertEquals(View.VISIBLE, callToAction.visibility)
        assertEquals(listOf("loaded", "shown"), events)
        assertEquals(1, shows())
        title.performClick()
        assertEquals("clicked", events.last())
    }

    @Test
    fun nativeBannerUsesLayoutForStyleOneAndTemplateOtherwise() {
        load(controller("nativeBanner"))
        assertEquals("Advertiser 123", container.findViewById<TextView>(R.id.native_ad_title).text.toString())
        assertEquals("Learn more", container.findViewById<Button>(R.id.native_ad_call_to_action).text.toString())
        assertEquals(listOf("loaded", "shown"), events)

        // With style 2 the SDK's template replaces the inflated layout: there is no title view,
        // and the single TextView starts with the advertiser name.
        val templated = controller("nativeBanner")
        templated.setAdStyle(2)
        load(templated)
        assertNull(container.findViewById(R.id.native_ad_title))
        assertTrue((container.getChildAt(0) as TextView).text.startsWith("Advertiser 123"))
        assertEquals(2, shows())
    }

    @Test
    fun interstitialIsPooledReusedShownCountedAndClosed() {
        // An interstitial load reports only loaded, because shown waits for showInsert. The loaded
        // ad goes into the pool.
        val first = load(controller("insert"))
        assertEquals(listOf("loaded"), events)
        assertTrue(first.isInsertReady())
        assertEquals(1, FacebookAdController.getCache().size)

        // A second controller for the same placement is served from the pool, so the pool still
        // holds one entry.
        val second = load(controller("insert"))
        assertTrue(second.isCached())
        assertEquals(1, FacebookAdController.getCache().size)

        // Showing takes the ad out of the pool and counts one show.
        assertTrue(second.showInsert())
        assertEquals(listOf("loaded", "shown"), events)
        assertEquals(1, shows())
        assertTrue(FacebookAdController.getCache().isEmpty())
        // The closed event arrives only when the dialog is dismissed and the looper idles.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals("closed", events.last())
    }

    @Test
    fun interstitialShowRules() {
        val killed = load(controller("insert"))
        // With killLaunchAd set, showInsert returns true but opens no dialog and fires no shown.
        killed.setKillLaunchAd(true)
        assertTrue(killed.showInsert())
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf("loaded"), events)
        // After destroy2, the next controller is not served from a cache and loads its own ad.
        killed.destroy2()
        assertFalse(killed.isInsertReady())
        val next = load(controller("insert"))
        assertFalse(next.isCached())
        assertTrue(next.showInsert())
        assertEquals("shown", events.last())

        // Without a load, showInsert returns false and reports ShownStatus.
        val empty = controller("insert")
        empty.loadAdWithListener(listener)
        assertFalse(empty.showInsert())
        assertEquals("failed ShownStatus", events.last())
    }

    @Test
    fun loadGateRefusesAndRequestsNothing() {
        // Four loads, each refused with LoadFailedStatus and nothing added to the container: a
        // blank id, 3 shows today against a limit of 3, 2 requests today against reqCount 2, and
        // the app package removed.
        load(controller("banner", id = " "))
        SharedPrefs.putString("home_facebook_today", DateUtils.today())
        SharedPrefs.putInt("home_facebook", 3)
        load(controller("banner"))
        SharedPrefs.putInt("home_facebook", 0)
        SharedPrefs.putString("admob_request_count_date", DateUtils.today())
        SharedPrefs.putInt("admob_request_count", 2)
        load(controller("banner", reqCount = 2))
        shadowOf(app.packageManager).deletePackage("com.facebook.katana")
        load(controller("banner"))
        assertEquals(List(4) { "failed LoadFailedStatus" }, events)
        assertEquals(0, container.childCount)
    }

    @Test
    fun staleCountsResetAndMinusOneMeansNoLimit() {
        // Counters dated an earlier day are reset before the limits are checked. Shows 3 and
        // requests 9 would block, yet the load passes, the date becomes today and each counter
        // ends at 1.
        SharedPrefs.putString("home_facebook_today", "2000-01-01")
        SharedPrefs.putInt("home_facebook", 3)
        SharedPrefs.putString("admob_request_count_date", "2000-01-01")
        SharedPrefs.putInt("admob_request_count", 9)
        load(controller("banner", reqCount = 9))
        assertEquals(DateUtils.today(), SharedPrefs.getString("home_facebook_today", ""))
        assertEquals(1, shows())
        assertEquals(1, SharedPrefs.getInt("admob_request_count", 0))

        // showCount -1 lets the load through even at 100 shows.
        SharedPrefs.putInt("home_facebook", 100)
        load(controller("banner", showCount = -1))
        assertEquals(listOf("loaded", "shown", "loaded", "shown"), events)
    }

    @Test
    fun sdkErrorsReachListenerWithTheirStatus() {
        // The forced error reaches onError, and code 1001 arrives as NoFillStatus.
        AdError.failNextLoad(AdError.NO_FILL)
        load(controller("banner"))
        assertEquals(listOf("failed NoFillStatus"), events)

        AdError.failNextLoad(AdError.LOAD_TOO_FREQUENTLY)
        load(controller("native"))
        assertEquals("failed LoadTooFrequentlyStatus", events.last())
        // A too-frequent error also writes the key facebook_frequently_ plus the placement id.
        assertTrue(app.getSharedPreferences("corelibrary_v2", 0).contains("facebook_frequently_123"))

        AdError.failNextLoad(AdError.NETWORK_ERROR)
        // A failed interstitial is not ready, is not pooled and adds nothing to the container.
        val insert = load(controller("insert"))
        assertEquals("failed NetworkErrorStatus", events.last())
        assertFalse(insert.isInsertReady())
        assertTrue(FacebookAdController.getCache().isEmpty())
        assertEquals(0, container.childCount)
    }
}
