package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import com.torlanix.nineyirouter.RouteEntry

/** The reels screen's route entry: its key and args class, and the extra keys that its intent may carry. */
interface ProductReelsEntry : RouteEntry {
    val extraKeys: List<String>
}
