package com.torlanix.base.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The number of items in the cart, as the cart's last answer gave it; 0 until the app adds something. */
object ShoppingCartCountHelper {
    private val cartCount = MutableLiveData(0)

    fun getCartCountLiveData(): LiveData<Int> = cartCount

    fun setCartCount(count: Int) {
        cartCount.postValue(count)
    }
}
