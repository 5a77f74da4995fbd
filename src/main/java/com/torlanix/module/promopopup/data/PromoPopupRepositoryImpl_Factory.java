/*
 * Builds PromoPopupRepositoryImpl from a local and a remote data source, each taken from its own
 * Provider at the moment get is called. The factory keeps no instance, so each get call yields a
 * fresh repository. Whether the data sources are shared between repositories depends only on the
 * providers passed to create.
 */
package com.torlanix.module.promopopup.data;

import com.torlanix.core.database.room.datasource.PromoPopupLocalDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupRepositoryImpl_Factory implements Factory<PromoPopupRepositoryImpl> {
  public final Provider<PromoPopupLocalDataSource> localDataSourceProvider;

  public final Provider<PromoPopupRemoteDataSource> remoteDataSourceProvider;

  public PromoPopupRepositoryImpl_Factory(
      Provider<PromoPopupLocalDataSource> localDataSourceProvider,
      Provider<PromoPopupRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public PromoPopupRepositoryImpl get() {
    // Both providers are asked on every call, local first and then remote, matching the
    // constructor's parameter order.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static PromoPopupRepositoryImpl_Factory create(
      Provider<PromoPopupLocalDataSource> localDataSourceProvider,
      Provider<PromoPopupRemoteDataSource> remoteDataSourceProvider) {
    return new PromoPopupRepositoryImpl_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold both data sources.
   */
  public static PromoPopupRepositoryImpl newInstance(PromoPopupLocalDataSource localDataSource,
      PromoPopupRemoteDataSource remoteDataSource) {
    return new PromoPopupRepositoryImpl(localDataSource, remoteDataSource);
  }
}
