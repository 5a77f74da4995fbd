/*
 * Supplies the ForegroundStateProvider from PromoPopupModule.Companion without any inputs, so one
 * shared factory object serves every create call. The factory caches nothing itself; a single
 * instance per component comes from the DoubleCheck wrapper in the component.
 */
package com.torlanix.module.promopopup.di;

import com.torlanix.module.promopopup.domain.ForegroundStateProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupModule_Companion_ProvideForegroundStateProviderFactory implements Factory<ForegroundStateProvider> {
  @Override
  public ForegroundStateProvider get() {
    return newInstance();
  }

  public static PromoPopupModule_Companion_ProvideForegroundStateProviderFactory create() {
    // Same object on every call, created the first time InstanceHolder is loaded.
    return InstanceHolder.INSTANCE;
  }

  public static ForegroundStateProvider newInstance() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(PromoPopupModule.Companion.provideForegroundStateProvider());
  }

  public static final class InstanceHolder {
    public static final PromoPopupModule_Companion_ProvideForegroundStateProviderFactory INSTANCE = new PromoPopupModule_Companion_ProvideForegroundStateProviderFactory();
  }
}
