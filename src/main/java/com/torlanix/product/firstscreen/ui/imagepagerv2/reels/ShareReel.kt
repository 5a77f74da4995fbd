/*
 * Shares the reel at the given index by building a Reels share link keyed by its sale page id,
 * turning it into a dynamic link, and opening sharing with the sale page title.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import android.content.Context
import androidx.compose.runtime.State
import com.torlanix.base.cpdl.DynamicLinkParameters
import com.torlanix.base.cpdl.DynamicLinkUtils
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsViewInfo
import com.torlanix.share.NyShare
import com.torlanix.share.ShareLinkType
import com.torlanix.share.ShareLinkV2

internal suspend fun ShareReel(
    state: State<List<ReelsViewInfo>>,
    index: Int,
    context: Context,
) {
    // state.value[index] throws IndexOutOfBoundsException if index is outside the current list.
    val param = DynamicLinkParameters(
        ShareLinkV2().getShareLink(
            shareLinkType = ShareLinkType.Reels,
            uniqueKey = state.value[index].salePageId.toString(),
        ),
    )
    val url = DynamicLinkUtils.createDynamicLink(param)

    NyShare.Builder()
        .title(state.value[index].salePageTitle)
        .url(url)
        .build()
        .share(context)
}
