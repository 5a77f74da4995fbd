package com.torlanix.share

/** The kinds of page that the app shares, each under its own path of the shop's site. */
enum class ShareLinkType(val path: String) {
    Reels("reels"),
}
