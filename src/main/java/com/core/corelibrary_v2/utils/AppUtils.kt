/*
 * Reports whether the package com.facebook.katana is installed. If getPackageInfo throws
 * NameNotFoundException, the result is false.
 */
package com.core.corelibrary_v2.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    fun isFacebookInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
