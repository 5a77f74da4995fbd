/*
 * Produces the AudienceMembershipResolver by passing a membership cache, a promo popup repository
 * and a coroutine scope to PromoPopupModule.Companion.provideAudienceMembershipResolver. All three
 * inputs are pulled from their providers each time get runs, and the result is checked to be
 * non-null. The factory keeps no instance; the Singleton scope recorded on the class takes effect
 * because the component wraps this factory in DoubleCheck.
 */
package com.torlanix.module.promopopup.di;

import com.torlanix.module.promopopup.PromoPopupRepository;
import com.torlanix.module.promopopup.domain.AudienceMembershipCache;
import com.torlanix.module.promopopup.domain.AudienceMembershipResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupModule_Companion_ProvideAudienceMembershipResolverFactory implements Factory<AudienceMembershipResolver> {
  public final Provider<AudienceMembershipCache> audienceMembershipCacheProvider;

  public final Provider<PromoPopupRepository> promoPopupRepositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public PromoPopupModule_Companion_ProvideAudienceMembershipResolverFactory(
      Provider<AudienceMembershipCache> audienceMembershipCacheProvider,
      Provider<PromoPopupRepository> promoPopupRepositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.audienceMembershipCacheProvider = audienceMembershipCacheProvider;
    this.promoPopupRepositoryProvider = promoPopupRepositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AudienceMembershipResolver get() {
    // Providers are read in parameter order: cache, then repository, then scope; a repository
    // provider that builds on demand yields a new repository on each call here.
    return newInstance(audienceMembershipCacheProvider.get(), promoPopupRepositoryProvider.get(), scopeProvider.get());
  }

  public static PromoPopupModule_Companion_ProvideAudienceMembershipResolverFactory create(
      Provider<AudienceMembershipCache> audienceMembershipCacheProvider,
      Provider<PromoPopupRepository> promoPopupRepositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new PromoPopupModule_Companion_ProvideAudienceMembershipResolverFactory(audienceMembershipCacheProvider, promoPopupRepositoryProvider, scopeProvider);
  }

  public static AudienceMembershipResolver newInstance(AudienceMembershipCache cache,
      PromoPopupRepository promoPopupRepository, CoroutineScope scope) {
    // A null return from the module method throws NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(PromoPopupModule.Companion.provideAudienceMembershipResolver(cache, promoPopupRepository, scope));
  }
}
