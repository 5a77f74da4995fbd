/*
 * Supplies the SessionClock from PromoPopupModule.Companion without any inputs, so one shared
 * factory object serves every create call. The single clock shared across the component comes from
 * the DoubleCheck wrapper there, not from this factory.
 */
package com.torlanix.module.promopopup.di;

import com.torlanix.module.promopopup.domain.SessionClock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupModule_Companion_ProvideSessionClockFactory implements Factory<SessionClock> {
  @Override
  public SessionClock get() {
    return newInstance();
  }

  public static PromoPopupModule_Companion_ProvideSessionClockFactory create() {
    // Same object on every call, created the first time InstanceHolder is loaded.
    return InstanceHolder.INSTANCE;
  }

  public static SessionClock newInstance() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(PromoPopupModule.Companion.provideSessionClock());
  }

  public static final class InstanceHolder {
    public static final PromoPopupModule_Companion_ProvideSessionClockFactory INSTANCE = new PromoPopupModule_Companion_ProvideSessionClockFactory();
  }
}
