package com.torlanix.productcard.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlanix.productcard.repo.DefaultProductCardDataSource
import com.torlanix.productcard.repo.ProductCardDataSource

/** Makes the ProductCardViewModel of a screen; a card that asks without a data source gets the screen's one if it exists. */
class ProductCardViewModelFactory(
    private val context: Context,
    private val dataSource: ProductCardDataSource = DefaultProductCardDataSource(),
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProductCardViewModel(context.applicationContext, dataSource) as T
}
