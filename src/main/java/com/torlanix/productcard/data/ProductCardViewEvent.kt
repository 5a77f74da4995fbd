/*
 * One-shot events a product card sends to its view: toasts, loading start and stop, the SKU
 * dialog, add-to-cart success, login before the product page, the bundle web view, and several
 * dialogs. Events with no data are data objects, so they compare equal; the rest carry what the
 * view needs to act.
 */
package com.torlanix.productcard.data

import com.torlanix.core.model.salepagev2info.SalePageKindDef
import com.torlanix.data.model.salepage.SalePageRegularOrder
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.data.PromotionInfo
import com.torlanix.product.data.SpecChartData
import com.torlanix.productcard.repo.ProductCardAdditionalTrackingInfo
import com.torlanix.ui.AddShoppingCartMode

sealed class ProductCardViewEvent {

    class Toast(val message: String) : ProductCardViewEvent()

    data object StartLoading : ProductCardViewEvent()
    data object StopLoading : ProductCardViewEvent()

    /**
     * regularOrderInfo, specChartData and trackingInfo may be null, so the dialog must cope
     * without them.
     */
    class SkuDialog(
        val salePageWrapper: SalePageWrapper,
        val addShoppingCartMode: AddShoppingCartMode,
        val regularOrderInfo: SalePageRegularOrder?,
        val memberCollectionIds: List<String>,
        val specChartData: SpecChartData?,
        val trackingInfo: ProductCardAdditionalTrackingInfo?,
    ) : ProductCardViewEvent()

    data object AddToShoppingCartSuccess : ProductCardViewEvent()

    class RequestLoginToGoProductPage(
        val salePageId: Int,
        val salePageCode: String,
        val salePageKindDef: SalePageKindDef
    ) : ProductCardViewEvent()

    /**
     * Here salePageId is a String, unlike the Int in RequestLoginToGoProductPage.
     */
    class GoToSalePageBundleWebView(
        val salePageId: String,
        val salePageCode: String
    ) : ProductCardViewEvent()

    class ShowMemberNotQualifiedDialog(
        val promotionList: List<PromotionInfo>
    ) : ProductCardViewEvent()

    /**
     * The follow-up action is passed as a lambda, so the receiver decides when to run it.
     */
    class ShowRestrictDialog(
        val continueCallBack: () -> Unit,
    ) : ProductCardViewEvent()

    class IKnowDialog(
        val message: String,
    ) : ProductCardViewEvent()
}
