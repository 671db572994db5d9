/*
 * Failure reasons as a closed set of subclasses, each fixing its own reason text. fromErrorCode
 * turns an SDK error code into one of them.
 */
package com.core.corelibrary_v2.status

/**
 * Why an ad failed, on which platform.
 */
sealed class AdStatus(val platform: String, val reason: String) {
    class LoadFailedStatus(platform: String) : AdStatus(platform, "load failed")
    class ShownStatus(platform: String) : AdStatus(platform, "nothing loaded to show")
    class NetworkErrorStatus(platform: String) : AdStatus(platform, "network error")
    class NoFillStatus(platform: String) : AdStatus(platform, "no fill")
    class LoadTooFrequentlyStatus(platform: String) : AdStatus(platform, "loaded too frequently")

    /**
     * Reads only its argument, not this, so the caller passes the same status: it yields platform,
     * class name and reason.
     */
    fun describe(status: AdStatus): String {
        return "${status.platform} ${status::class.java.simpleName}: ${status.reason}"
    }

    companion object {
        //广告SDK的错误码
        fun fromErrorCode(code: Int?, platform: String): AdStatus {
            // Codes 1000, 1001 and 1002 give the network, no-fill and too-frequent statuses. Any
            // other code, or null, gives LoadFailedStatus.
            return when (code) {
                1000 -> NetworkErrorStatus(platform)
                1001 -> NoFillStatus(platform)
                1002 -> LoadTooFrequentlyStatus(platform)
                else -> LoadFailedStatus(platform)
            }
        }
    }
}
