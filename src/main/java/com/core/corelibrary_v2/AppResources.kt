package com.core.corelibrary_v2

/**
 * The library's layout and id resources, as the ad controllers name them.
 */
object AppResources {
    object LayoutRes {
        val fb_ad_native_banner = R.layout.fb_ad_native_banner
        val fb_ad_native_new = R.layout.fb_ad_native_new
    }

    object IdRes {
        val ad_choices_container = R.id.ad_choices_container
        val native_ad_title = R.id.native_ad_title
        val native_ad_body = R.id.native_ad_body
        val native_ad_social_context = R.id.native_ad_social_context
        val native_ad_call_to_action = R.id.native_ad_call_to_action
        val native_ad_media = R.id.native_ad_media
        val native_ad_icon = R.id.native_ad_icon
        val native_icon_view = R.id.native_icon_view
    }
}
