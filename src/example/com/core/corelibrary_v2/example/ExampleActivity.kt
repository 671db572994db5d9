/*
 * Builds a full-screen FrameLayout as the content view and starts two ad controllers: a banner
 * drawn into that container, and an interstitial shown from its own onLoaded callback. Each chain
 * runs init or initWithContainer first, then attaches the listener, then calls loadAd, so the
 * listener is in place before any load answer arrives. PrintingListener prints each event with the
 * placement's name.
 */
package com.core.corelibrary_v2.example

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.core.corelibrary_v2.ads.AdController
import com.core.corelibrary_v2.ads.AdEventListener
import com.core.corelibrary_v2.ads.FacebookAdController
import com.core.corelibrary_v2.bean.ADBean
import com.core.corelibrary_v2.status.AdStatus

/**
 * The host app's part: a banner in a container, then an interstitial shown as soon as it is ready.
 */
class ExampleActivity : Activity() {
    /**
     * Not private, so RunExample can read the banner view from it after setup.
     */
    lateinit var container: FrameLayout
    private lateinit var interstitial: AdController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container)
        FacebookAdController().initWithContainer(this, ADBean("banner_placement", "home", "banner", 5, -1, 1), container)
            .loadAdWithListener(PrintingListener("banner"))
            .loadAd()
        interstitial = FacebookAdController().init(this, ADBean("insert_placement", "launch", "insert", 5, -1, 2))
            .loadAdWithListener(object : PrintingListener("interstitial") {
                override fun onLoaded() {
                    super.onLoaded()
                    // The lateinit interstitial is already assigned here, because the SDK posts
                    // its load answer to the main looper, which runs only after onCreate returns.
                    println("interstitial isInsertReady: ${interstitial.isInsertReady()}")
                    interstitial.showInsert()
                }
            })
            .loadAd()
    }

    open class PrintingListener(private val name: String) : AdEventListener {
        override fun onLoaded() = println("$name onLoaded")
        override fun onShown() = println("$name onShown")
        override fun onClicked() = println("$name onClicked")
        override fun onClosed() = println("$name onClosed")
        override fun onFailed(status: AdStatus) = println("$name onFailed: ${status.describe(status)}")
    }
}
