// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: the views a native ad is laid out in. They are plain containers that keep the asset views
// and the ad they are given; the SDK's impression and click tracking does not exist here.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var starRatingView: View? = null
    var advertiserView: View? = null

    private var boundAd: NativeAd? = null

    fun setNativeAd(ad: NativeAd) {
        boundAd = ad
    }
}

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
    }
}
