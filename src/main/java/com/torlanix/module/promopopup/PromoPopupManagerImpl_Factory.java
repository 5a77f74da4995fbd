/*
 * Builds PromoPopupManagerImpl for Dagger from nine providers, one for each constructor argument.
 * The create method builds the factory around the providers. Each get call then takes a value from
 * every provider at that moment and hands the values to newInstance, which calls the constructor
 * with the arguments in the same order. The factory keeps no instance of its own.
 */
package com.torlanix.module.promopopup;

import com.torlanix.module.promopopup.domain.AudienceMembershipCache;
import com.torlanix.module.promopopup.domain.AudienceMembershipResolver;
import com.torlanix.module.promopopup.domain.ForegroundStateProvider;
import com.torlanix.module.promopopup.domain.LoginStatusProvider;
import com.torlanix.module.promopopup.domain.MemberCodeProvider;
import com.torlanix.module.promopopup.domain.PromoPopupEvaluator;
import com.torlanix.module.promopopup.domain.PromoPopupTracker;
import com.torlanix.module.promopopup.domain.SessionClock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope named here means a component keeps one manager. This class caches nothing,
 * so each direct get call builds a new manager.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupManagerImpl_Factory implements Factory<PromoPopupManagerImpl> {
  /**
   * The providers are stored in the constructor and read only in get, so each field feeds the
   * constructor parameter of the same role.
   */
  public final Provider<PromoPopupRepository> repositoryProvider;

  public final Provider<PromoPopupEvaluator> evaluatorProvider;

  public final Provider<LoginStatusProvider> loginStatusProvider;

  public final Provider<PromoPopupTracker> trackerProvider;

  /**
   * The same SessionClock type is also the only dependency of AudienceMembershipCache_Factory.
   */
  public final Provider<SessionClock> clockProvider;

  public final Provider<ForegroundStateProvider> foregroundStateProvider;

  public final Provider<AudienceMembershipResolver> audienceMembershipResolverProvider;

  /**
   * AudienceMembershipCache carries Singleton scope metadata in its own factory as well, so a
   * component with that scope gives the manager the cache that it gives its other users.
   */
  public final Provider<AudienceMembershipCache> audienceMembershipCacheProvider;

  public final Provider<MemberCodeProvider> memberCodeProvider;

  /**
   * The constructor only stores the providers and calls none of them, so building the factory
   * creates no objects.
   */
  public PromoPopupManagerImpl_Factory(Provider<PromoPopupRepository> repositoryProvider,
      Provider<PromoPopupEvaluator> evaluatorProvider,
      Provider<LoginStatusProvider> loginStatusProvider,
      Provider<PromoPopupTracker> trackerProvider, Provider<SessionClock> clockProvider,
      Provider<ForegroundStateProvider> foregroundStateProvider,
      Provider<AudienceMembershipResolver> audienceMembershipResolverProvider,
      Provider<AudienceMembershipCache> audienceMembershipCacheProvider,
      Provider<MemberCodeProvider> memberCodeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.evaluatorProvider = evaluatorProvider;
    this.loginStatusProvider = loginStatusProvider;
    this.trackerProvider = trackerProvider;
    this.clockProvider = clockProvider;
    this.foregroundStateProvider = foregroundStateProvider;
    this.audienceMembershipResolverProvider = audienceMembershipResolverProvider;
    this.audienceMembershipCacheProvider = audienceMembershipCacheProvider;
    this.memberCodeProvider = memberCodeProvider;
  }

  @Override
  public PromoPopupManagerImpl get() {
    // The providers are called in argument order, from repository to member code. If one of them
    // throws, get throws before any manager exists.
    return newInstance(repositoryProvider.get(), evaluatorProvider.get(), loginStatusProvider.get(), trackerProvider.get(), clockProvider.get(), foregroundStateProvider.get(), audienceMembershipResolverProvider.get(), audienceMembershipCacheProvider.get(), memberCodeProvider.get());
  }

  /**
   * This is the static way in, the same as calling the constructor with these providers.
   */
  public static PromoPopupManagerImpl_Factory create(
      Provider<PromoPopupRepository> repositoryProvider,
      Provider<PromoPopupEvaluator> evaluatorProvider,
      Provider<LoginStatusProvider> loginStatusProvider,
      Provider<PromoPopupTracker> trackerProvider, Provider<SessionClock> clockProvider,
      Provider<ForegroundStateProvider> foregroundStateProvider,
      Provider<AudienceMembershipResolver> audienceMembershipResolverProvider,
      Provider<AudienceMembershipCache> audienceMembershipCacheProvider,
      Provider<MemberCodeProvider> memberCodeProvider) {
    return new PromoPopupManagerImpl_Factory(repositoryProvider, evaluatorProvider, loginStatusProvider, trackerProvider, clockProvider, foregroundStateProvider, audienceMembershipResolverProvider, audienceMembershipCacheProvider, memberCodeProvider);
  }

  /**
   * Takes objects that are already built, with no providers. The argument order must match
   * PromoPopupManagerImpl's constructor, since the values are passed through as they are.
   */
  public static PromoPopupManagerImpl newInstance(PromoPopupRepository repository,
      PromoPopupEvaluator evaluator, LoginStatusProvider loginStatusProvider,
      PromoPopupTracker tracker, SessionClock clock,
      ForegroundStateProvider foregroundStateProvider,
      AudienceMembershipResolver audienceMembershipResolver,
      AudienceMembershipCache audienceMembershipCache, MemberCodeProvider memberCodeProvider) {
    return new PromoPopupManagerImpl(repository, evaluator, loginStatusProvider, tracker, clock, foregroundStateProvider, audienceMembershipResolver, audienceMembershipCache, memberCodeProvider);
  }
}
