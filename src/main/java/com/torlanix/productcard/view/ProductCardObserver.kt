/*
 * Contract for binding a product card to a ViewModel store and lifecycle under a key, then
 * detaching it.
 */
package com.torlanix.productcard.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

interface ProductCardObserver {

    fun bindLifecycle(viewModelStoreOwner: ViewModelStoreOwner, lifecycleOwner: LifecycleOwner, key: Int)

    fun detach()
}
