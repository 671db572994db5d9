package com.core.corelibrary_v2.example

import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs ExampleActivity on a Robolectric device that has the Facebook app installed, closes the
 * interstitial as a user would, and prints what the container holds.
 */
@RunWith(RobolectricTestRunner::class)
class RunExample {
    @Test
    fun run() {
        val packageInfo = PackageInfo().apply { packageName = "com.facebook.katana" }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(packageInfo)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        val banner = activity.container.getChildAt(0) as TextView
        println("container holds: ${banner.javaClass.simpleName} \"${banner.text}\"")
    }
}
