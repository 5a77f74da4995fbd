package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.productcard.repo.DefaultProductCardDataSource
import com.torlanix.productcard.repo.ProductCardAdditionalTrackingInfo
import com.torlanix.productcard.repo.ProductCardDataSource
import com.torlanix.ui.AddShoppingCartMode

/**
 * Everything except the tracking info goes to the delegate.
 */
class ReelsProductCardDataSource(
    private val delegate: DefaultProductCardDataSource = DefaultProductCardDataSource(),
) : ProductCardDataSource by delegate {
    var sessionId: String? = null
    private var itemListId: String? = null

    fun setItemListId(value: String?) {
        itemListId = value
    }

    fun setAddShoppingCartMode(value: AddShoppingCartMode) {
        delegate.setAddShoppingCartMode(value)
    }

    /**
     * This sets the delegate's default key. It is separate from itemListId, which is used only for
     * tracking info.
     */
    fun setDelegateItemListId(value: String?) {
        delegate.setDefaultKey(value)
    }

    fun setEnable(isEnable: Boolean) {
        delegate.setEnabled(isEnable)
    }

    fun setIds(data: List<String>) {
        delegate.setItems(data)
    }

    /**
     * The key is ignored, so every card gets the same session and list ids.
     */
    override fun getAdditionalTrackingInfo(key: Int): ProductCardAdditionalTrackingInfo = ProductCardAdditionalTrackingInfo(
        sessionId,
        itemListId,
    )
}
