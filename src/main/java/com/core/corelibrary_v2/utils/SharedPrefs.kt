/*
 * Keeps one SharedPreferences file, named corelibrary_v2, for the ad counters. init must run
 * before any get or put, or the lateinit prefs throws. Writes use apply, so reads see them at once
 * while the disk write happens later.
 */
package com.core.corelibrary_v2.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences for the ad limits. init is called with the context a controller receives.
 */
object SharedPrefs {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("corelibrary_v2", Context.MODE_PRIVATE)
    }

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * A missing key counts from 0, so the first addInt(key, 1) stores 1.
     */
    fun addInt(key: String, add: Int) = putInt(key, getInt(key, 0) + add)
}
