/*
 * Supplies PromoPopupRemoteDataSource objects to the dependency graph, building a new one through
 * the no-argument constructor on each get call.
 */
package com.torlanix.module.promopopup.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupRemoteDataSource_Factory implements Factory<PromoPopupRemoteDataSource> {
  @Override
  public PromoPopupRemoteDataSource get() {
    return newInstance();
  }

  public static PromoPopupRemoteDataSource newInstance() {
    return new PromoPopupRemoteDataSource();
  }

  /**
   * Holds one shared factory object, which the JVM creates the first time this holder class is
   * touched.
   */
  public static final class InstanceHolder {
    public static final PromoPopupRemoteDataSource_Factory INSTANCE = new PromoPopupRemoteDataSource_Factory();
  }
}
