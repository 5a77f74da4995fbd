/*
 * Wires the promo popup graph for Dagger with static providers in a companion object. The resolver
 * and the evaluator receive the same singleton membership cache. The resolver runs in a child
 * scope of the bound application scope. Small function-type providers read foreground state, login
 * status, member code and wall-clock time again on every call. Storage objects are built from the
 * bound Context or created directly.
 */
package com.torlanix.module.promopopup.di

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.torlanix.core.database.room.dao.DaoFactory
import com.torlanix.core.database.room.dao.PromoPopupDao
import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.module.promopopup.PromoPopupRepository
import com.torlanix.module.promopopup.data.PromoPopupRemoteDataSource
import com.torlanix.module.promopopup.domain.AudienceMembershipCache
import com.torlanix.module.promopopup.domain.AudienceMembershipResolver
import com.torlanix.module.promopopup.domain.ForegroundStateProvider
import com.torlanix.module.promopopup.domain.LoginStatusProvider
import com.torlanix.module.promopopup.domain.MemberCodeProvider
import com.torlanix.module.promopopup.domain.PromoPopupEvaluator
import com.torlanix.module.promopopup.domain.SessionClock
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job

@Module
abstract class PromoPopupModule {
    companion object {
        @Provides
        @Singleton
        fun provideAudienceMembershipResolver(
            cache: AudienceMembershipCache,
            repository: PromoPopupRepository,
            applicationScope: CoroutineScope,
        ): AudienceMembershipResolver {
            return AudienceMembershipResolver(
                cache = cache,
                repository = repository,
                resolverScope = CoroutineScope(SupervisorJob(applicationScope.coroutineContext.job) + Dispatchers.IO),
            )
        }

        @Provides
        @Singleton
        fun provideForegroundStateProvider(): ForegroundStateProvider {
            // The lambda reads the process lifecycle at call time instead of caching it, so it
            // returns true only while the whole process is STARTED or RESUMED.
            return ForegroundStateProvider {
                ProcessLifecycleOwner.get()
                    .lifecycle
                    .currentState
                    .isAtLeast(Lifecycle.State.STARTED)
            }
        }

        @Provides
        @Singleton
        fun provideLoginStatusProvider(): LoginStatusProvider {
            return LoginStatusProvider {
                LoginStatusHelper.isLoggedIn()
            }
        }

        @Provides
        @Singleton
        fun provideMemberCodeProvider(): MemberCodeProvider {
            return MemberCodeProvider {
                // Login is checked first, so a logged-out user never gets the code held in
                // MemberStorage and gets an empty code instead.
                if (LoginStatusHelper.isLoggedIn()) MemberStorage.getMemberCode() else ""
            }
        }

        /**
         * There is no scope annotation, so every injection creates a new DaoFactory from the
         * context; the singleton local data source keeps the one dao it received.
         */
        @Provides
        fun providePromoPopupDao(
            context: Context,
        ): PromoPopupDao {
            return DaoFactory(context).promoPopupDao
        }

        @Provides
        @Singleton
        fun providePromoPopupEvaluator(
            cache: AudienceMembershipCache,
        ): PromoPopupEvaluator {
            // This is the same singleton cache instance that is passed to the resolver, so both
            // see the same membership entries.
            return PromoPopupEvaluator(audienceMembershipCache = cache)
        }

        @Provides
        @Singleton
        fun providePromoPopupLocalDataSource(
            dao: PromoPopupDao,
        ): PromoPopupLocalDataSource {
            return PromoPopupLocalDataSource(dao)
        }

        @Provides
        fun providePromoPopupRemoteDataSource(): PromoPopupRemoteDataSource {
            return PromoPopupRemoteDataSource()
        }

        @Provides
        @Singleton
        fun provideSessionClock(): SessionClock {
            // This is wall-clock time, not a monotonic clock, so a change to the device clock
            // moves the expiry checks in AudienceMembershipCache that compare against it.
            return SessionClock { System.currentTimeMillis() }
        }
    }
}
