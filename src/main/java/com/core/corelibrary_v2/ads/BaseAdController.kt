/*
 * Holds a placement's settings, copied in by init, plus the context, container and listener that
 * subclasses use when loading and showing. The getters and setters are plain and do no checks.
 * setContext also points SharedPrefs at that context's preferences, so it must run before any
 * daily limit is read.
 */
package com.core.corelibrary_v2.ads

import android.content.Context
import android.view.ViewGroup
import com.core.corelibrary_v2.utils.SharedPrefs

/**
 * What every ad controller holds: the placement set by init, the context, the container its views
 * go into and the caller's listener.
 */
abstract class BaseAdController {
    private var id = ""
    private var broadcastName = ""
    private var type = ""
    /**
     * A value of -1 in showCount or reqCount means no daily limit.
     */
    private var showCount = -1
    private var reqCount = -1
    private var priority = 0
    private var killLaunchAd = false
    /**
     * Reading context before setContext has run throws UninitializedPropertyAccessException.
     */
    protected lateinit var context: Context
        private set
    /**
     * Stays null for controllers set up without a container.
     */
    protected var container: ViewGroup? = null
        private set
    protected var adListener: AdEventListener? = null

    fun setId(id: String) { this.id = id }
    fun getId() = id
    fun setBroadcastName(name: String) { broadcastName = name }
    fun getBroadcastName() = broadcastName
    fun setType(type: String) { this.type = type }
    fun getType() = type
    fun setShowCount(count: Int) { showCount = count }
    fun getShowCount() = showCount
    fun setReqCount(count: Int) { reqCount = count }
    fun getReqCount() = reqCount
    fun setPriority(priority: Int) { this.priority = priority }
    fun setKillLaunchAd(kill: Boolean) { killLaunchAd = kill }
    fun getKillLaunchAd() = killLaunchAd

    fun setContext(context: Context) {
        this.context = context
        SharedPrefs.init(context)
    }

    fun setContainer(container: ViewGroup) { this.container = container }
}
