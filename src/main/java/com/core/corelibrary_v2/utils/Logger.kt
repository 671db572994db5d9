/*
 * Thin wrappers that send debug and error lines to Android's Log.
 */
package com.core.corelibrary_v2.utils

import android.util.Log

object Logger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
