package com.torlanix.share

import com.torlanix.core.global.config.NyConfigV2

/** The shop's web link to a shared page, e.g. https://shop.example/reels/12. */
class ShareLinkV2 {
    fun getShareLink(shareLinkType: ShareLinkType, uniqueKey: String): String =
        "${NyConfigV2.getWebHost()}${shareLinkType.path}/$uniqueKey"
}
