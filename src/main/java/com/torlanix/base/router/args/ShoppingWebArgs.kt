package com.torlanix.base.router.args

import android.os.Bundle
import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.routeargs.RouteDeclareArgs

/** Route args of the add-ons sale page web screen. */
data class AddOnsDetailWebArgs(val code: String) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf("code" to code)
}

/** Route args of the add-ons extra purchase list web screen; url is the link that opened it. */
data class AddOnsExtraPurchaseListWebArgs(val id: String, val url: String) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf("id" to id, "url" to url)
}

/** Route args of the cart extra purchase list web screen; url is the link that opened it. */
data class CartExtraPurchaseListWebArgs(val id: String, val url: String) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf("id" to id, "url" to url)
}

/** Route args of the sale page bundle web screen. */
data class SalePageBundleWebArgs(
    val salePageId: String,
    val salePageCode: String,
    val salePageType: String,
    val extra: String,
    val extraInfo: String?,
) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf(
        "salePageId" to salePageId,
        "salePageCode" to salePageCode,
        "salePageType" to salePageType,
        "extra" to extra,
        "extraInfo" to extraInfo,
    )
}
