package com.torlanix.module.promopopup.di

/**
 * Static access to the [PromoPopupComponent].
 */
object ComponentProvider {
    /**
     * Must be assigned before the first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var promoPopupComponent: PromoPopupComponent
}
