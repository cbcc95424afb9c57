/*
 * Provides the settings repository. On each get(), a settings DAO is taken from a provider and
 * passed to the module's providePulsateSettingsRepo method, and the result is null-checked.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory implements Factory<PulsateSettingsRepo> {
  private final PulsateDataManagerModule module;

  private final Provider<PulsateSettingsDao> settingsDaoProvider;

  public PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory(
      PulsateDataManagerModule module, Provider<PulsateSettingsDao> settingsDaoProvider) {
    this.module = module;
    this.settingsDaoProvider = settingsDaoProvider;
  }

  @Override
  public PulsateSettingsRepo get() {
    // The DAO provider is consulted on every call, so this factory adds no caching of its own.
    return providePulsateSettingsRepo(module, settingsDaoProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory create(
      PulsateDataManagerModule module, Provider<PulsateSettingsDao> settingsDaoProvider) {
    // create only wraps its arguments, and neither provider is called until get().
    return new PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory(module, settingsDaoProvider);
  }

  public static PulsateSettingsRepo providePulsateSettingsRepo(PulsateDataManagerModule instance,
      PulsateSettingsDao settingsDao) {
    // A null repository from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateSettingsRepo(settingsDao));
  }
}
