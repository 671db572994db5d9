/*
 * Callbacks a controller makes to the caller over one ad's life.
 */
package com.core.corelibrary_v2.ads

import com.core.corelibrary_v2.status.AdStatus

interface AdEventListener {
    fun onLoaded()
    fun onShown()
    fun onClicked()
    fun onClosed()
    fun onFailed(status: AdStatus)
}
