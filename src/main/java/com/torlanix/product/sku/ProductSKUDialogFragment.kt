/*
 * Shows an AlertDialog for one sale page and, on confirm, adds one unit of it to the cart.
 * newInstance stores the sale page id, title and SKU id in the arguments and keeps the add-to-cart
 * mode in a field. The positive button reads these back and calls addToCart. addToCart runs the
 * request in the activity's scope, then stores the returned count in ShoppingCartCountHelper and
 * shows a toast; any error goes to ApiErrorHandler.
 */
package com.torlanix.product.sku

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.torlanix.R
import com.torlanix.base.api.WebApiClient
import com.torlanix.base.helper.ShoppingCartCountHelper
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.base.utils.ContextUtils
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.salepage.SalePageRegularOrder
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.data.model.shoppingcart.ShoppingCartAddRequest
import com.torlanix.product.data.SpecChartData
import com.torlanix.product.sku.repo.SkuConfirmBehavior
import com.torlanix.productcard.repo.ProductCardAdditionalTrackingInfo
import com.torlanix.retrofit.bodyOrThrow
import com.torlanix.ui.AddShoppingCartMode
import kotlinx.coroutines.launch

/**
 * The SKU dialog of a sale page: it shows the product and puts one of its SKU in the cart. The
 * cart's new count goes to ShoppingCartCountHelper.
 */
class ProductSKUDialogFragment : DialogFragment() {

    /**
     * This value lives only in this instance, not in the arguments. A dialog rebuilt by the system
     * from its arguments has null here, so its request carries a null hitFrom.
     */
    private var addShoppingCartMode: AddShoppingCartMode? = null

    /**
     * requireArguments throws if the fragment was made without newInstance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The arguments are read when the button is clicked. A stored NO_SKU becomes a null SKU
        // id.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setPositiveButton(R.string.btn_label_addtocart) { _, _ ->
                addToCart(args.getLong(ARG_SALE_PAGE_ID), args.getInt(ARG_SKU_ID, NO_SKU).takeIf { it != NO_SKU })
            }
            .setNegativeButton(com.torlanix.module.base.R.string.cancel, null)
            .create()
    }

    /**
     * Always requests a quantity of 1.
     */
    private fun addToCart(salePageId: Long, skuId: Int?) {
        val activity = requireActivity()
        // Computed before the coroutine starts, while the fragment is still attached and
        // requireActivity works.
        val hitFrom = addShoppingCartMode?.getHitFrom(activity)
        // The activity's scope: the request outlives this dialog, which closes on the click.
        activity.lifecycleScope.launch {
            try {
                // bodyOrThrow throws on a failed response, so the count update and the toast below
                // run only on success.
                val cart = WebApiClient.addShoppingCartItem(NyConfigV2.getShopId(), ShoppingCartAddRequest(salePageId, skuId, 1, hitFrom)).bodyOrThrow()
                ShoppingCartCountHelper.setCartCount(cart.count)
                // Uses the activity, not this fragment, because the dialog may be gone by the time
                // the response arrives.
                ContextUtils.showToast(activity, activity.getString(R.string.sku_add_to_cart_success))
            } catch (e: Throwable) {
                // Catches every Throwable, including a cancelled activity scope, and passes it to
                // the shared error handler.
                ApiErrorHandler.handleError(e)
            }
        }
    }

    companion object {
        private const val ARG_SALE_PAGE_ID = "ProductSKUDialogFragment.salePageId"
        private const val ARG_TITLE = "ProductSKUDialogFragment.title"
        private const val ARG_SKU_ID = "ProductSKUDialogFragment.skuId"
        /**
         * A Bundle int cannot hold null, so -1 marks "no SKU". A real SKU id of -1 would therefore
         * read back as none.
         */
        private const val NO_SKU = -1

        /**
         * Stores only the sale page id, the title, the SKU id and the add-to-cart mode on the new
         * fragment.
         */
        fun newInstance(
            salePageWrapper: SalePageWrapper,
            enableRegularOrderInfo: SalePageRegularOrder?,
            addShoppingCartMode: AddShoppingCartMode,
            confirmBehavior: SkuConfirmBehavior,
            preOrder: Boolean?,
            specChartData: SpecChartData?,
            memberCollectionsId: List<String>,
            appsFlyerTrackingInfo: ProductCardAdditionalTrackingInfo?,
        ) = ProductSKUDialogFragment().apply {
            arguments = bundleOf(
                ARG_SALE_PAGE_ID to salePageWrapper.getSalePageId(),
                ARG_TITLE to salePageWrapper.title,
                ARG_SKU_ID to (salePageWrapper.skuId ?: NO_SKU),
            )
            // Set after the arguments, on this new instance only.
            this.addShoppingCartMode = addShoppingCartMode
        }
    }
}
