/*
 * Declares a single accessor that supplies a ProductFilterRepository.
 */
package com.torlanix.productfilter

interface ProductFilterRepoProvider {
    fun getProductFilterRepository(): ProductFilterRepository
}
