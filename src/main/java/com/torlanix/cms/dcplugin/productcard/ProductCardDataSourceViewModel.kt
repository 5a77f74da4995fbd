/*
 * Keeps one product card data source alive for as long as this ViewModel lives.
 */
package com.torlanix.cms.dcplugin.productcard

import androidx.lifecycle.ViewModel

import com.torlanix.productcard.repo.DefaultProductCardDataSource

internal class ProductCardDataSourceViewModel : ViewModel() {
    val dataSource = DefaultProductCardDataSource()
}
