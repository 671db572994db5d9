/*
 * A chainable controller: loadAdWithListener and loadAd return the controller, so setup reads as
 * one call chain.
 */
package com.core.corelibrary_v2.ads

interface AdController {
    fun loadAd(): AdController
    fun loadAdWithListener(adListener: AdEventListener): AdController
    fun isCached(): Boolean
    fun isInsertReady(): Boolean
    fun showInsert(): Boolean
    fun destroy2()
    fun setAdStyle(nativeStyle: Int)
}
