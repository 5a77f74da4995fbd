/*
 * Builds AudienceMembershipCache for Dagger; its only dependency is a SessionClock. Each get call
 * takes a clock from the provider and makes a new cache, so keeping the single Singleton instance
 * is left to the component.
 */
package com.torlanix.module.promopopup.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AudienceMembershipCache_Factory implements Factory<AudienceMembershipCache> {
  public final Provider<SessionClock> clockProvider;

  public AudienceMembershipCache_Factory(Provider<SessionClock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  @Override
  public AudienceMembershipCache get() {
    return newInstance(clockProvider.get());
  }

  public static AudienceMembershipCache_Factory create(Provider<SessionClock> clockProvider) {
    return new AudienceMembershipCache_Factory(clockProvider);
  }

  /**
   * Builds the cache from a clock that is already at hand, without a provider.
   */
  public static AudienceMembershipCache newInstance(SessionClock clock) {
    return new AudienceMembershipCache(clock);
  }
}
