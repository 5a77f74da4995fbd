/*
 * Dagger singleton graph for the promo popup feature, built from PromoPopupModule and exposing the
 * popup manager and the local data source.
 */
package com.torlanix.module.promopopup.di

import android.content.Context
import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource
import com.torlanix.module.promopopup.PromoPopupManager
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
@Component(modules = [PromoPopupModule::class])
interface PromoPopupComponent {
    fun promoPopupManager(): PromoPopupManager
    fun promoPopupLocalDataSource(): PromoPopupLocalDataSource

    @Component.Builder
    interface Builder {
        @BindsInstance fun context(context: Context): Builder
        /**
         * Both this and context must be set before build(), because Dagger fails the build when a
         * bound instance is missing.
         */
        @BindsInstance fun applicationScope(applicationScope: CoroutineScope): Builder
        fun build(): PromoPopupComponent
    }
}
