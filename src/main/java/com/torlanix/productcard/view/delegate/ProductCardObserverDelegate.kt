/*
 * Wires a product card view to a shared ProductCardViewModel for one list position. bindLifecycle
 * gets the view model and creates the observables for that position. It then observes sale page
 * info, which redraws the card through setup, and view events, and attaches click handlers for the
 * favorite, cart, image, whole-card and group-item targets. Clicks become view model calls keyed
 * by position, and a restricted product goes through a confirmation dialog before card listeners
 * get its info. Observations are registered with one ObservationController, which detach disposes.
 */
package com.torlanix.productcard.view.delegate

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torlanix.base.utils.onClick
import com.torlanix.product.RestrictedProduct
import com.torlanix.productcard.OnProductCardClickListener
import com.torlanix.productcard.data.ProductCardImagePage
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.view.ProductCardObserver
import com.torlanix.productcard.view.component.image.ProductCardImageOnClickListener
import com.torlanix.productcard.view.salepagegroup.ProductCardGroupView
import com.torlanix.productcard.viewmodel.ProductCardViewModel
import com.torlanix.productcard.viewmodel.ProductCardViewModelFactory
import com.torlanix.productcard.viewmodel.livedatamap.ObservationController

class ProductCardObserverDelegate(
    private val context: Context,
    val view: View,
) : ProductCardObserver {

    private val observationController = ObservationController()

    override fun detach() {
        observationController.dispose()
    }

    override fun bindLifecycle(
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        position: Int,
    ) {
        // ViewModelProvider returns the instance already stored in the owner if there is one, so
        // every card bound to the same owner shares one view model and tells its data apart by
        // position.
        val viewModel: ProductCardViewModel =
            ViewModelProvider(viewModelStoreOwner, ProductCardViewModelFactory(context))[ProductCardViewModel::class.java]

        // Runs ahead of the observe calls below, which use this position as their key.
        viewModel.createObservables(position)

        // Live data observers and button handlers apply only to a ProductCardView; a view that is
        // also a ProductCardGroupView gets both sets of wiring.
        if (view is ProductCardView) {
            with(observationController) {
                viewModel.salePageInfoLiveDataMap.observeAndRegister(
                    lifecycleOwner = lifecycleOwner,
                    key = position,
                    observer = {
                        bindSalePageInfo(it)
                    },
                )

                viewModel.viewEventLiveDataMap.observeAndRegister(
                    lifecycleOwner = lifecycleOwner,
                    key = position,
                    observer = ProductCardViewEventObserver(context),
                )
            }

            // Both buttons pass a 1000 ms debounce window to onClick and forward to handlers keyed
            // by this position.
            view.favoriteButton.onClick(debounceTimeMs = 1000) { v ->
                onFavoriteButtonClick(viewModel, position, v)
            }

            view.addShoppingCartButton.onClick(debounceTimeMs = 1000) { v ->
                onAddToCartClick(viewModel, position, v)
            }

            // Read once per bind: if it is null, neither the image nor the item view gets a click
            // handler, and a listener set after binding is not used until the next bind.
            val listener = view.itemViewClickListener
            if (listener != null) {
                view.imageView.setOnClickListener(object : ProductCardImageOnClickListener {
                    override fun onImageClick(clickedImage: ProductCardImagePage) {
                        // When the image has a video, the clicked page goes to onImageClick;
                        // otherwise an image tap counts as a whole-card click. Both paths pass the
                        // restriction check first.
                        viewModel.clickWithRestrictionCheck(position) { info ->
                            if (view.imageView.hasVideo()) {
                                listener.onImageClick(info, clickedImage)
                            } else {
                                listener.onProductCardClick(info)
                            }
                        }
                    }
                })
                view.setOnClickListener { v ->
                    onItemViewClick(listener, viewModel, position, v)
                }
            }
        }

        // Independent of the check above; the index of the picked group item is forwarded together
        // with the position.
        if (view is ProductCardGroupView) {
            view.salePageGroupView.setOnGroupItemClickListener {
                onGroupItemClick(viewModel, position, it)
            }
        }
    }

    /**
     * For a restricted product the info is requested only from the restricted dialog's callback,
     * so afterAction waits on that dialog; an unrestricted product is requested at once.
     */
    private fun ProductCardViewModel.clickWithRestrictionCheck(
        position: Int,
        afterAction: (ProductCardSalePageInfo) -> Unit,
    ) {
        if (this.isRestricted(position)) { // 是否為受限商品
            RestrictedProduct.showRestrictedDialog(context) { _, _ ->
                this.requestSalePageInfo(position) { _, info -> afterAction(info) }
            }
        } else {
            this.requestSalePageInfo(position) { _, info -> afterAction(info) }
        }
    }

    /**
     * Only reached from the observer registered inside the ProductCardView branch, so the cast
     * holds.
     */
    private fun bindSalePageInfo(salePageInfo: ProductCardSalePageInfo) {
        (view as ProductCardView).setup(salePageInfo)
    }

    /**
     * The card listener, if set, gets the info through requestSalePageInfo's callback, while the
     * checked state flips and the favorite is added or removed without depending on that callback.
     */
    private fun onFavoriteButtonClick(viewModel: ProductCardViewModel, position: Int, v: View) {
        val favListener = (view as ProductCardView).onFavoriteButtonClickListener
        if (favListener != null) {
            viewModel.requestSalePageInfo(position) { _, info ->
                favListener.invoke(info)
            }
        }

        // The current state picks the direction: checked becomes unchecked and removes, unchecked
        // becomes checked and adds.
        if (view.favoriteButton.isFavoriteChecked()) {
            view.favoriteButton.setChecked(false)
            viewModel.removeFavorite(position)
        } else {
            view.favoriteButton.setChecked(true)
            viewModel.addFavorite(position)
        }
    }

    /**
     * The optional card listener and addToShoppingCart both run inside the info callback, listener
     * first, so neither happens until the info arrives.
     */
    private fun onAddToCartClick(viewModel: ProductCardViewModel, position: Int, v: View) {
        viewModel.requestSalePageInfo(position) { _, info ->
            val cartListener = (view as ProductCardView).onShoppingCartButtonClickListener
            if (cartListener != null) {
                cartListener.invoke(info)
            }
            viewModel.addToShoppingCart(position)
        }
    }

    private fun onItemViewClick(
        listener: OnProductCardClickListener,
        viewModel: ProductCardViewModel,
        position: Int,
        v: View,
    ) {
        // Uses the same restriction gate as image clicks and hands the info to onProductCardClick.
        viewModel.clickWithRestrictionCheck(position, listener::onProductCardClick)
    }

    private fun onGroupItemClick(viewModel: ProductCardViewModel, position: Int, index: Int) {
        viewModel.selectGroupItem(position, index)
    }
}
