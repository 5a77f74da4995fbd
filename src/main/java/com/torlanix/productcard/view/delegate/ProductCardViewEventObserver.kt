/*
 * Turns each ProductCardViewEvent from the view model into UI on the given context: toasts,
 * message dialogs, a progress dialog, the SKU picker, restriction and membership dialogs, and
 * navigation to the bundle web page. The delegate creates one instance per bind and registers it
 * on the view event live data for that card's position. addToCartSuccessCallback is the only hook
 * a caller can set, and it stays null until one does.
 */
package com.torlanix.productcard.view.delegate

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.torlanix.base.router.args.SalePageBundleWebArgs
import com.torlanix.base.utils.ContextUtils
import com.torlanix.base.views.dialog.showMessageDialog
import com.torlanix.module.base.R
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.product.RestrictedProduct
import com.torlanix.product.sku.ProductSKUDialogFragment
import com.torlanix.product.sku.repo.SkuConfirmBehavior
import com.torlanix.productcard.data.ProductCardViewEvent
import com.torlanix.productcard.view.component.ProductProgressBarDialog
import com.torlanix.routeargs.argsgen.toSalePageBundleWeb
import com.torlanix.ui.addshoppingcart.SalePagePromotionInfoProcessor

/**
 * [ProductCardViewEventObserver] handle flow from view model to fire event with routing
 */
class ProductCardViewEventObserver(
    private val context: Context,
) : Observer<ProductCardViewEvent> {
    /**
     * Invoked with no arguments on AddToShoppingCartSuccess; while it is null, that event is
     * dropped.
     */
    var addToCartSuccessCallback: (() -> Unit)? = null

    /**
     * One dialog per observer, created as soon as the observer is. StartLoading and StopLoading
     * share it, and their isShowing checks turn a repeated start or stop into a no-op instead of
     * showing twice or dismissing twice.
     */
    private val progressDialog: ProductProgressBarDialog = ProductProgressBarDialog(context)

    override fun onChanged(value: ProductCardViewEvent) {
        when (value) {
            is ProductCardViewEvent.Toast -> ContextUtils.showToast(context, value.message)

            is ProductCardViewEvent.IKnowDialog -> showMessageDialog(context, value.message)
            is ProductCardViewEvent.StartLoading -> {
                if (!progressDialog.isShowing) {
                    progressDialog.show()
                }
            }
            is ProductCardViewEvent.StopLoading -> {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }

            is ProductCardViewEvent.SkuDialog -> (context as? AppCompatActivity)?.supportFragmentManager?.let {
                // Only an AppCompatActivity context supplies a fragment manager here; with any
                // other context the SKU dialog is skipped without notice. The dialog always
                // confirms by adding to cart, passes no pre-order, and is shown under the tag
                // SkuFragment.
                ProductSKUDialogFragment.newInstance(
                    salePageWrapper = value.salePageWrapper,
                    enableRegularOrderInfo = value.regularOrderInfo,
                    addShoppingCartMode = value.addShoppingCartMode,
                    confirmBehavior = SkuConfirmBehavior.AddToCart,
                    preOrder = null,
                    specChartData = value.specChartData,
                    memberCollectionsId = value.memberCollectionIds,
                    appsFlyerTrackingInfo = value.trackingInfo,
                ).show(it, "SkuFragment")
            }

            is ProductCardViewEvent.AddToShoppingCartSuccess -> addToCartSuccessCallback?.invoke()

            is ProductCardViewEvent.ShowRestrictDialog -> {
                // The event's continueCallBack runs only from the dialog's callback, so the
                // interrupted action resumes only after the user answers the restriction dialog.
                RestrictedProduct.showRestrictedDialog(context) { _, _ ->
                    value.continueCallBack.invoke()
                }
            }

            is ProductCardViewEvent.RequestLoginToGoProductPage -> {
                // Passes the sale page kind by its name rather than the value itself.
                SalePagePromotionInfoProcessor.requestLoginToGoProductPage(
                    context,
                    value.salePageId,
                    value.salePageCode,
                    value.salePageKindDef.name,
                )
            }
            is ProductCardViewEvent.ShowMemberNotQualifiedDialog -> {
                SalePagePromotionInfoProcessor.showMemberNotQualifiedDialog(context, value.promotionList)
            }
            is ProductCardViewEvent.GoToSalePageBundleWebView -> {
                // Routes with a fixed salePageType of addToCart and starts navigation from the
                // observer's context.
                NyRouteDestinations.toSalePageBundleWeb(
                    args = SalePageBundleWebArgs(
                        salePageId = value.salePageId,
                        salePageCode = value.salePageCode,
                        salePageType = "addToCart",
                        "",
                        null,
                    ),
                ).withInfo {
                    activity {
                        // Applies the enter_bottom and none_anim transition on the activity the
                        // route runs in.
                        overridePendingTransition(R.anim.enter_bottom, R.anim.none_anim)
                    }
                }
                    .navigate(context)
            }
        }
    }
}
