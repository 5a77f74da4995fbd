package com.torlanix.ui.addshoppingcart

import android.content.Context
import com.torlanix.base.views.dialog.showMessageDialog
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.product.data.PromotionInfo

/** What the add-to-cart flow does when a sale page's promotion asks for a member. */
object SalePagePromotionInfoProcessor {
    /** The sale page is for members: the user signs in first. */
    fun requestLoginToGoProductPage(context: Context, salePageId: Int, salePageCode: String, salePageKindDef: String) {
        NyRouteDestinations.loginMain().navigate(context)
    }

    /** Tells the member which promotions they don't qualify for. */
    fun showMemberNotQualifiedDialog(context: Context, promotionList: List<PromotionInfo>) {
        showMessageDialog(context, promotionList.joinToString("\n") { it.title })
    }
}
