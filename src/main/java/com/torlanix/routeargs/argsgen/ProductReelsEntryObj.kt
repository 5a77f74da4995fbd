/*
 * Describes the product reels destination to the router: which class carries its arguments, the
 * key string it is found under, and an extra-key list that is always empty and is built anew on
 * each read.
 */
package com.torlanix.routeargs.argsgen

import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsArgs
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsEntry

import kotlin.reflect.KClass

object ProductReelsEntryObj : ProductReelsEntry {
    override val argsClass: KClass<*>
        get() = ProductReelsArgs::class
    override val key: String
        get() = "com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReels"
    override val extraKeys: List<String>
        get() = ArrayList<String>()
}
