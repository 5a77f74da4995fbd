/*
 * Contract for reading product card entities by Int key, with settings such as cart mode and
 * default key, and for storing entities.
 */
package com.torlanix.productcard.repo

import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.ui.AddShoppingCartMode

interface ProductCardDataSource {
    fun isEnable(): Boolean
    /**
     * Defaults to null unless an implementation overrides it.
     */
    fun getAdditionalTrackingInfo(key: Int): ProductCardAdditionalTrackingInfo? = null
    fun getEntity(key: Int): ProductCardEntity?
    fun getDefaultKey(key: Int): String?
    fun getMemberCollectionIds(): List<String>
    fun getAddShoppingCartMode(key: Int): AddShoppingCartMode
    fun putEntity(key: Int, entity: ProductCardEntity)
    fun getKeys(): Set<Int>
}
