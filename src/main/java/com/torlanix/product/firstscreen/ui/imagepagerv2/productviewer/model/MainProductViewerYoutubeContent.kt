/*
 * YouTube video page of the product viewer. Its poster is the first picture's image, or null when
 * there are no images.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model

import com.torlanix.base.views.overlapimage.OverlapImage
import kotlinx.parcelize.Parcelize

@Parcelize
class MainProductViewerYoutubeContent(
    val url: String,
    val poster: OverlapImage?,
) : MainProductViewerContent
