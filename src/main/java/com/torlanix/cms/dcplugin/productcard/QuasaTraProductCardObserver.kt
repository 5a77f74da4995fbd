/*
 * Binds one ProductCardGridView to a ProductCardViewModel for one card index. startObserve gets
 * the view model, prepares the index, registers LiveData observers through observationController,
 * and wires the favorite, cart, image and item clicks. detach disposes the observers registered by
 * startObserve.
 */
package com.torlanix.cms.dcplugin.productcard

import android.content.Context
import android.content.DialogInterface

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.torlanix.base.utils.ViewUtils
import com.torlanix.product.RestrictedProduct
import com.torlanix.productcard.data.ProductCardImagePage
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.view.ProductCardGridView
import com.torlanix.productcard.view.ProductCardObserver
import com.torlanix.productcard.view.component.image.ProductCardImageOnClickListener
import com.torlanix.productcard.view.delegate.ProductCardViewEventObserver
import com.torlanix.productcard.viewmodel.ProductCardViewModel
import com.torlanix.productcard.viewmodel.ProductCardViewModelFactory
import com.torlanix.productcard.viewmodel.livedatamap.ObservationController

internal class QuasaTraProductCardObserver(
    private val context: Context,
    private val view: ProductCardGridView,
    private val viewModelStoreKey: String,
) : ProductCardObserver {

    /**
     * Holds every observation registered in startObserve until detach disposes them.
     */
    private val observationController = ObservationController()

    override fun detach() {
        observationController.dispose()
    }

    override fun startObserve(
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        index: Int,
    ) {
        // A ViewModelProvider with a key hands back the same instance for that key within one
        // store owner. That lets cards with the same key share one view model, and index picks out
        // this card's data.
        val viewModel = ViewModelProvider(
            viewModelStoreOwner,
            ProductCardViewModelFactory(context)
        ).get(viewModelStoreKey, ProductCardViewModel::class.java)

        viewModel.prepare(index)

        fun runWithSalePageInfo(actionWithSalePage: (ProductCardSalePageInfo) -> Unit) {
            // The first callback argument is ignored, and the action gets only the sale page info.
            viewModel.requestSalePageInfo(index) { _, info ->
                actionWithSalePage.invoke(info)
            }
        }

        // Restricted products ask for confirmation before the action runs
        fun runWithRestrictionCheck(actionWithSalePage: (ProductCardSalePageInfo) -> Unit) {
            if (viewModel.isRestricted(index)) {
                // For a restricted product, the action runs only from the dialog's click listener.
                // The return stops it from also running right away.
                RestrictedProduct.showRestrictedDialog(
                    context,
                    DialogInterface.OnClickListener { _, _ ->
                        runWithSalePageInfo(actionWithSalePage)
                    }
                )
                return
            }
            runWithSalePageInfo(actionWithSalePage)
        }

        // Each value emitted for this index sets up the view again.
        observationController.observeAndRegister(
            viewModel.salePageInfoMap(),
            lifecycleOwner,
            index,
        ) { data ->
            view.setup(data)
        }

        observationController.observeAndRegister(
            viewModel.viewEventMap(),
            lifecycleOwner,
            index,
            ProductCardViewEventObserver(context)
        )

        // Taps closer together than 1000 ms are throttled. The outside callback gets the sale page
        // info first, then the favorite state is toggled.
        ViewUtils.setThrottledClickListener(view.favoriteButton, 1000L) {
            view.onFavoriteButtonClickListener?.let { callback ->
                viewModel.requestSalePageInfo(index) { _, info ->
                    callback.invoke(info)
                }
            }

            // The state is read before it is toggled. A favorite card becomes unchecked and calls
            // removeFavorite, and any other card becomes checked and calls addFavorite.
            if (view.favoriteButton.isFavorite()) {
                view.favoriteButton.isChecked = false
                viewModel.removeFavorite(index)
            } else {
                view.favoriteButton.isChecked = true
                viewModel.addFavorite(index)
            }
        }

        ViewUtils.setThrottledClickListener(view.addShoppingCartButton, 1000L) {
            viewModel.requestSalePageInfo(index) { _, info ->
                view.onShoppingCartButtonClickListener?.invoke(info)
                viewModel.onShoppingCartClick(index)
            }
        }

        // Image and item clicks are wired only when a listener exists at startObserve. A listener
        // set later gets no calls until startObserve runs again.
        view.itemViewClickListener?.let { listener ->
            view.imageView.setOnClickListener(object : ProductCardImageOnClickListener {
                override fun onImageClick(clickedImage: ProductCardImagePage) {
                    runWithRestrictionCheck { data ->
                        if (view.imageView.isImageClickEnabled()) {
                            listener.onImageClick(data, clickedImage)
                        } else {
                            listener.onItemClick(data)
                        }
                    }
                }
            })
            view.setOnClickListener {
                runWithRestrictionCheck(listener::onItemClick)
            }
        }
    }
}
