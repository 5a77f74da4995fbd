/*
 * Assembles the promo popup object graph from an Android Context and an application
 * CoroutineScope. Callers set both through Builder, and build checks that both were set before it
 * creates PromoPopupComponentImpl. That constructor wires every provider once, in initialize. Most
 * bindings are wrapped in DoubleCheck, so each is created on first request and reused for the life
 * of the component; the DAO and repository providers are not wrapped, so they yield a fresh object
 * on each request. The two accessors hand out the local data source and the manager from that
 * graph.
 */
package com.torlanix.module.promopopup.di;

import android.content.Context;

import com.torlanix.core.database.room.dao.PromoPopupDao;
import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource;
import com.torlanix.module.promopopup.PromoPopupManager;
import com.torlanix.module.promopopup.PromoPopupManagerImpl;
import com.torlanix.module.promopopup.PromoPopupManagerImpl_Factory;
import com.torlanix.module.promopopup.data.PromoPopupRepositoryImpl;
import com.torlanix.module.promopopup.data.PromoPopupRepositoryImpl_Factory;
import com.torlanix.module.promopopup.data.PromoPopupTrackerImpl_Factory;
import com.torlanix.module.promopopup.domain.AudienceMembershipCache;
import com.torlanix.module.promopopup.domain.AudienceMembershipCache_Factory;
import com.torlanix.module.promopopup.domain.AudienceMembershipResolver;
import com.torlanix.module.promopopup.domain.ForegroundStateProvider;
import com.torlanix.module.promopopup.domain.LoginStatusProvider;
import com.torlanix.module.promopopup.domain.MemberCodeProvider;
import com.torlanix.module.promopopup.domain.PromoPopupEvaluator;
import com.torlanix.module.promopopup.domain.PromoPopupTracker;
import com.torlanix.module.promopopup.domain.SessionClock;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerPromoPopupComponent {
  // Returns a fresh builder with neither input set, so both setters must be called before build.
  public static PromoPopupComponent.Builder builder() {
    return new Builder();
  }

  public static final class Builder implements PromoPopupComponent.Builder {
    public Context context;

    public CoroutineScope scope;

    public Builder() {
    }

    @Override
    public Builder context(Context context) {
      // Rejects null right away with a NullPointerException, so a null context fails at the setter
      // rather than in build.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder applicationScope(CoroutineScope scope) {
      // Same null rule as the context setter; the scope is later handed to the membership
      // resolver.
      this.scope = Preconditions.checkNotNull(scope);
      return this;
    }

    @Override
    public PromoPopupComponent build() {
      // Each check throws IllegalStateException if its setter was never called; the context check
      // runs first, so with both inputs missing the error names Context.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(scope, CoroutineScope.class);
      // Calling build twice gives two components, each with its own set of cached objects.
      return new PromoPopupComponentImpl(context, scope);
    }
  }

  public static final class PromoPopupComponentImpl implements PromoPopupComponent {
    public final PromoPopupComponentImpl promoPopupComponentImpl = this;

    public Provider<Context> contextProvider;

    public Provider<PromoPopupDao> promoPopupDaoProvider;

    public Provider<PromoPopupLocalDataSource> promoPopupLocalDataSourceProvider;

    public Provider<PromoPopupRepositoryImpl> promoPopupRepositoryProvider;

    public Provider<CoroutineScope> scopeProvider;

    public Provider<SessionClock> sessionClockProvider;

    public Provider<AudienceMembershipCache> audienceMembershipCacheProvider;

    public Provider<PromoPopupEvaluator> promoPopupEvaluatorProvider;

    public Provider<AudienceMembershipResolver> audienceMembershipResolverProvider;

    public Provider<LoginStatusProvider> loginStatusProvider;

    public Provider<MemberCodeProvider> memberCodeProvider;

    public Provider<PromoPopupTracker> promoPopupTrackerProvider;

    public Provider<ForegroundStateProvider> foregroundStateProvider;

    public Provider<PromoPopupManagerImpl> promoPopupManagerProvider;

    public PromoPopupComponentImpl(Context contextParam, CoroutineScope scopeParam) {

      initialize(contextParam, scopeParam);

    }

    /**
     * Each provider field must be assigned before a later line passes it to a factory, because the
     * factories capture the field's value at that moment and would otherwise hold null.
     */
    public final void initialize(final Context contextParam, final CoroutineScope scopeParam) {
      this.contextProvider = InstanceFactory.create(contextParam);
      // Not cached, so each get opens a new DAO from the context; here it is reached only through
      // the cached local data source below, so it is requested once.
      this.promoPopupDaoProvider = PromoPopupModule_Companion_ProvidePromoPopupDaoFactory.create(contextProvider);
      this.promoPopupLocalDataSourceProvider = DoubleCheck.provider(PromoPopupModule_Companion_ProvidePromoPopupLocalDataSourceFactory.create(promoPopupDaoProvider));
      // The repository is not cached: the resolver and the manager each receive their own
      // PromoPopupRepositoryImpl, built around the single local data source and a fresh remote
      // data source.
      this.promoPopupRepositoryProvider = PromoPopupRepositoryImpl_Factory.create(promoPopupLocalDataSourceProvider, PromoPopupModule_Companion_ProvidePromoPopupRemoteDataSourceFactory.create());
      this.scopeProvider = InstanceFactory.create(scopeParam);
      // The clock is created once and shared by the membership cache and the manager, so both read
      // the same clock.
      this.sessionClockProvider = DoubleCheck.provider(PromoPopupModule_Companion_ProvideSessionClockFactory.create());
      // One cache instance, built on the shared clock, is handed to the evaluator, the resolver
      // and the manager.
      this.audienceMembershipCacheProvider = DoubleCheck.provider(AudienceMembershipCache_Factory.create(sessionClockProvider));
      this.promoPopupEvaluatorProvider = DoubleCheck.provider(PromoPopupModule_Companion_ProvidePromoPopupEvaluatorFactory.create(audienceMembershipCacheProvider));
      // The raw Provider cast lets the PromoPopupRepositoryImpl provider stand where a
      // PromoPopupRepository provider is expected; the resolver also receives the application
      // scope given to the builder.
      this.audienceMembershipResolverProvider = DoubleCheck.provider(PromoPopupModule_Companion_ProvideAudienceMembershipResolverFactory.create(audienceMembershipCacheProvider, (Provider) promoPopupRepositoryProvider, scopeProvider));
      this.loginStatusProvider = DoubleCheck.provider(PromoPopupModule_Companion_ProvideLoginStatusProviderFactory.create());
      this.memberCodeProvider = DoubleCheck.provider(PromoPopupModule_Companion_ProvideMemberCodeProviderFactory.create());
      // The tracker factory is a single shared object, but DoubleCheck is what limits this
      // component to one tracker instance.
      this.promoPopupTrackerProvider = DoubleCheck.provider((Provider) PromoPopupTrackerImpl_Factory.create());
      this.foregroundStateProvider = DoubleCheck.provider(PromoPopupModule_Companion_ProvideForegroundStateProviderFactory.create());
      // The manager is built on first request from nine dependencies; those wrapped in DoubleCheck
      // above are the same objects the other bindings see, while the repository is a fresh
      // instance made for it.
      this.promoPopupManagerProvider = DoubleCheck.provider(PromoPopupManagerImpl_Factory.create((Provider) promoPopupRepositoryProvider, promoPopupEvaluatorProvider, loginStatusProvider, promoPopupTrackerProvider, sessionClockProvider, foregroundStateProvider, audienceMembershipResolverProvider, audienceMembershipCacheProvider, memberCodeProvider));
    }

    @Override
    public PromoPopupLocalDataSource promoPopupLocalDataSource() {
      // Returns the cached local data source; the first call also creates the DAO it wraps.
      return promoPopupLocalDataSourceProvider.get();
    }

    @Override
    public PromoPopupManager promoPopupManager() {
      // Returns the cached manager; the first call builds it together with any of its dependencies
      // not yet created.
      return promoPopupManagerProvider.get();
    }
  }
}
