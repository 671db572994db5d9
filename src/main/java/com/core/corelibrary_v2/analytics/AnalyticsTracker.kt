package com.core.corelibrary_v2.analytics

import com.core.corelibrary_v2.utils.Logger

/**
 * Analytics events. There is no analytics backend here, so each event is written to the log.
 */
object AnalyticsTracker {
    fun logEvent(category: String, action: String, label: String = "") {
        Logger.debug("AnalyticsTracker", "$category $action $label")
    }
}
