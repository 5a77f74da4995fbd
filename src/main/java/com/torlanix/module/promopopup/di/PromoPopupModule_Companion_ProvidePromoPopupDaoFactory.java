/*
 * Obtains a PromoPopupDao by passing the Context from its provider to
 * PromoPopupModule.Companion.providePromoPopupDao. No scope is recorded and the factory keeps no
 * result, so each get call asks the module again.
 */
package com.torlanix.module.promopopup.di;

import android.content.Context;

import com.torlanix.core.database.room.dao.PromoPopupDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupModule_Companion_ProvidePromoPopupDaoFactory implements Factory<PromoPopupDao> {
  public final Provider<Context> contextProvider;

  public PromoPopupModule_Companion_ProvidePromoPopupDaoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PromoPopupDao get() {
    // The context is fetched on every call, so the DAO is built from whatever the context provider
    // returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static PromoPopupModule_Companion_ProvidePromoPopupDaoFactory create(
      Provider<Context> contextProvider) {
    return new PromoPopupModule_Companion_ProvidePromoPopupDaoFactory(contextProvider);
  }

  public static PromoPopupDao newInstance(Context context) {
    // A null DAO from the module throws NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(PromoPopupModule.Companion.providePromoPopupDao(context));
  }
}
