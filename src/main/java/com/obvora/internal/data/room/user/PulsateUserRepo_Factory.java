/*
 * Dagger factory for PulsateUserRepo: get() takes a PulsateUserDao from the provider on every call
 * and passes it to newInstance, which builds the repository directly; the @Singleton scope is
 * applied by the component, not here.
 */
package com.obvora.internal.data.room.user;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PulsateUserRepo_Factory implements Factory<PulsateUserRepo> {
  private final Provider<PulsateUserDao> pulsateUserDaoProvider;

  public PulsateUserRepo_Factory(Provider<PulsateUserDao> pulsateUserDaoProvider) {
    this.pulsateUserDaoProvider = pulsateUserDaoProvider;
  }

  @Override
  public PulsateUserRepo get() {
    return newInstance(pulsateUserDaoProvider.get());
  }

  public static PulsateUserRepo_Factory create(
      Provider<PulsateUserDao> pulsateUserDaoProvider) {
    return new PulsateUserRepo_Factory(pulsateUserDaoProvider);
  }

  public static PulsateUserRepo newInstance(PulsateUserDao pulsateUserDao) {
    return new PulsateUserRepo(pulsateUserDao);
  }
}
