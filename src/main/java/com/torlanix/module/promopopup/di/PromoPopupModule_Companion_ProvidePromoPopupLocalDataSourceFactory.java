/*
 * Wraps a PromoPopupDao in a PromoPopupLocalDataSource through
 * PromoPopupModule.Companion.providePromoPopupLocalDataSource. The DAO is taken from its provider
 * on each get call. Because the component caches this binding, its unscoped DAO provider ends up
 * being asked once per component.
 */
package com.torlanix.module.promopopup.di;

import com.torlanix.core.database.room.dao.PromoPopupDao;
import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupModule_Companion_ProvidePromoPopupLocalDataSourceFactory implements Factory<PromoPopupLocalDataSource> {
  public final Provider<PromoPopupDao> promoPopupDaoProvider;

  public PromoPopupModule_Companion_ProvidePromoPopupLocalDataSourceFactory(
      Provider<PromoPopupDao> promoPopupDaoProvider) {
    this.promoPopupDaoProvider = promoPopupDaoProvider;
  }

  @Override
  public PromoPopupLocalDataSource get() {
    // A fresh DAO request happens on every call here; only the caching wrapper in the component
    // prevents repeated DAO creation.
    return newInstance(promoPopupDaoProvider.get());
  }

  public static PromoPopupModule_Companion_ProvidePromoPopupLocalDataSourceFactory create(
      Provider<PromoPopupDao> promoPopupDaoProvider) {
    return new PromoPopupModule_Companion_ProvidePromoPopupLocalDataSourceFactory(promoPopupDaoProvider);
  }

  public static PromoPopupLocalDataSource newInstance(PromoPopupDao promoPopupDao) {
    // A null data source from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PromoPopupModule.Companion.providePromoPopupLocalDataSource(promoPopupDao));
  }
}
