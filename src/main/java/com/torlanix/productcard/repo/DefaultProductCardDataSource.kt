/*
 * Keeps product card entities in an in-memory map keyed by Int, plus one shared default key,
 * member collection ids, cart mode and enabled flag, all set through setters.
 */
package com.torlanix.productcard.repo

import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.ui.AddShoppingCartMode
import com.torlanix.ui.SalePageCategoryMode

class DefaultProductCardDataSource : ProductCardDataSource {
    private val entities: MutableMap<Int, ProductCardEntity> = mutableMapOf()
    private var defaultKey: String? = null
    private val memberCollectionIds: MutableList<String> = mutableListOf()
    private var addShoppingCartMode: AddShoppingCartMode = SalePageCategoryMode()
    /**
     * Starts false, so isEnable reports disabled until setEnabled(true) is called.
     */
    private var enabled: Boolean = false

    /**
     * Returns the backing map itself as read-only, so later putEntity calls show through it.
     */
    fun getEntities(): Map<Int, ProductCardEntity> = entities
    override fun getEntity(key: Int): ProductCardEntity? = entities[key]
    /**
     * Ignores key: every key gets the value from setDefaultKey; the cart mode getter works the
     * same way.
     */
    override fun getDefaultKey(key: Int): String? = defaultKey
    override fun getMemberCollectionIds(): List<String> = memberCollectionIds
    override fun getAddShoppingCartMode(key: Int): AddShoppingCartMode = addShoppingCartMode
    override fun isEnable(): Boolean = enabled
    override fun getKeys(): Set<Int> = entities.keys

    override fun putEntity(
        key: Int,
        entity: ProductCardEntity,
    ) {
        // A repeated key replaces the earlier entity.
        entities[key] = entity
    }

    fun setDefaultKey(value: String?) {
        this.defaultKey = value
    }

    fun setMemberCollectionIds(data: List<String>) {
        // Clears first, so a later call replaces the ids and never appends.
        memberCollectionIds.clear()
        memberCollectionIds.addAll(data)
    }

    fun setAddShoppingCartMode(mode: AddShoppingCartMode) {
        this.addShoppingCartMode = mode
    }

    fun setEnabled(isEnable: Boolean) {
        this.enabled = isEnable
    }
}
