/*
 * Supplies a new PromoPopupTrackerImpl on each get call, while one shared factory object held by
 * InstanceHolder serves every create call.
 */
package com.torlanix.module.promopopup.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoPopupTrackerImpl_Factory implements Factory<PromoPopupTrackerImpl> {
  @Override
  public PromoPopupTrackerImpl get() {
    return newInstance();
  }

  public static PromoPopupTrackerImpl_Factory create() {
    // The factory captures no providers, so the same object can be handed out on every call.
    return InstanceHolder.INSTANCE;
  }

  public static PromoPopupTrackerImpl newInstance() {
    return new PromoPopupTrackerImpl();
  }

  public static final class InstanceHolder {
    public static final PromoPopupTrackerImpl_Factory INSTANCE = new PromoPopupTrackerImpl_Factory();
  }
}
