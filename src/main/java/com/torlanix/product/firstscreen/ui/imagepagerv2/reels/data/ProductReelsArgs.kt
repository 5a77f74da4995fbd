/*
 * Carries the arguments for the reels screen through a route Bundle. toBundle writes each field
 * under a fixed key and fromBundle reads them back under the same keys, so the two key strings for
 * each field must stay identical. The state and origin may be absent, and the shopping-cart flag
 * falls back to false when it is missing.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import android.os.Bundle
import com.torlanix.nineyirouter.routeargs.RouteDeclareArgs
import com.torlanix.nineyirouter.routeargs.getRouteArg
import com.torlanix.nineyirouter.routeargs.putRouteArg
import kotlin.jvm.JvmStatic

data class ProductReelsArgs(
    val state: ProductReelsSyncState?,
    val from: ProductReelsFrom?,
    val isFromShoppingCart: Boolean,
) : RouteDeclareArgs {

    /**
     * A null state or origin is passed to putRouteArg as it is.
     */
    override fun toBundle(): Bundle {
        return Bundle().apply {
            ProductReelsSyncState::class.java.putRouteArg(
                this,
                state,
                "ProductReelsArgs.extra_initial_state",
            )
            ProductReelsFrom::class.java.putRouteArg(
                this,
                from,
                "ProductReelsArgs.extra_from",
            )
            Boolean::class.java.putRouteArg(
                this,
                isFromShoppingCart,
                "ProductReelsArgs.extra_is_from_shoppingcart",
            )
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductReelsArgs {
            return with(bundle) {
                ProductReelsArgs(
                    state = getRouteArg(
                        ProductReelsSyncState::class.java,
                        "ProductReelsArgs.extra_initial_state",
                    ),
                    from = getRouteArg(
                        ProductReelsFrom::class.java,
                        "ProductReelsArgs.extra_from",
                    ),
                    isFromShoppingCart = getRouteArg(
                        Boolean::class.java,
                        "ProductReelsArgs.extra_is_from_shoppingcart",
                    ) ?: false,
                )
            }
        }
    }
}
