/*
 * Builds a PromoPopupEvaluator around an AudienceMembershipCache by delegating to
 * PromoPopupModule.Companion.providePromoPopupEvaluator. The cache is taken from its provider on
 * each get call. In the component that provider is cached, so the evaluator shares its cache with
 * the resolver and the manager.
 */
package com.torlanix.module.promopopup.di;

import com.torlanix.module.promopopup.domain.AudienceMembershipCache;
import com.torlanix.module.promopopup.domain.PromoPopupEvaluator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupModule_Companion_ProvidePromoPopupEvaluatorFactory implements Factory<PromoPopupEvaluator> {
  public final Provider<AudienceMembershipCache> audienceMembershipCacheProvider;

  public PromoPopupModule_Companion_ProvidePromoPopupEvaluatorFactory(
      Provider<AudienceMembershipCache> audienceMembershipCacheProvider) {
    this.audienceMembershipCacheProvider = audienceMembershipCacheProvider;
  }

  @Override
  public PromoPopupEvaluator get() {
    // The factory holds no evaluator, so repeated get calls create new ones unless the caller
    // wraps this factory in a caching provider.
    return newInstance(audienceMembershipCacheProvider.get());
  }

  public static PromoPopupModule_Companion_ProvidePromoPopupEvaluatorFactory create(
      Provider<AudienceMembershipCache> audienceMembershipCacheProvider) {
    return new PromoPopupModule_Companion_ProvidePromoPopupEvaluatorFactory(audienceMembershipCacheProvider);
  }

  public static PromoPopupEvaluator newInstance(AudienceMembershipCache cache) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(PromoPopupModule.Companion.providePromoPopupEvaluator(cache));
  }
}
