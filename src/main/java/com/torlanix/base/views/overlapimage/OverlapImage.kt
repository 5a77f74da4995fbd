package com.torlanix.base.views.overlapimage

import android.os.Parcelable
import android.widget.ImageView
import kotlinx.parcelize.Parcelize

/** An image with images (badges) drawn over it; [useBlurNoviewEffect] blurs the whole. */
@Parcelize
data class OverlapImage(
    val mainImageUrl: String,
    val overlapImageUrls: List<String>,
    val useBlurNoviewEffect: Boolean,
    val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
) : Parcelable
