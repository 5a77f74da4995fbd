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
    private var contentSource: String? = null

    fun setContentSource(value: String?) {
        contentSource = value
    }

    fun setAddShoppingCartMode(value: AddShoppingCartMode) {
        delegate.setAddShoppingCartMode(value)
    }

    /**
     * This sets the delegate's default key. It is separate from contentSource, which is used only for
     * tracking info.
     */
    fun setDefaultKey(value: String?) {
        delegate.setDefaultKey(value)
    }

    fun setEnable(isEnable: Boolean) {
        delegate.setEnabled(isEnable)
    }

    fun setMemberCollectionIds(data: List<String>) {
        delegate.setMemberCollectionIds(data)
    }

    /**
     * The key is ignored, so every card gets the same session id and content source.
     */
    override fun getAdditionalTrackingInfo(key: Int): ProductCardAdditionalTrackingInfo = ProductCardAdditionalTrackingInfo(
        sessionId,
        contentSource,
    )
}
