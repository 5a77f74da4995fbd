/*
 * Supplies a PromoPopupRemoteDataSource from PromoPopupModule.Companion without any inputs. No
 * scope is recorded, so every get call asks the module for a new object, while one shared factory
 * serves every create call.
 */
package com.torlanix.module.promopopup.di;

import com.torlanix.module.promopopup.data.PromoPopupRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupModule_Companion_ProvidePromoPopupRemoteDataSourceFactory implements Factory<PromoPopupRemoteDataSource> {
  @Override
  public PromoPopupRemoteDataSource get() {
    return newInstance();
  }

  public static PromoPopupModule_Companion_ProvidePromoPopupRemoteDataSourceFactory create() {
    // Same object on every call, created the first time InstanceHolder is loaded.
    return InstanceHolder.INSTANCE;
  }

  public static PromoPopupRemoteDataSource newInstance() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(PromoPopupModule.Companion.providePromoPopupRemoteDataSource());
  }

  public static final class InstanceHolder {
    public static final PromoPopupModule_Companion_ProvidePromoPopupRemoteDataSourceFactory INSTANCE = new PromoPopupModule_Companion_ProvidePromoPopupRemoteDataSourceFactory();
  }
}
