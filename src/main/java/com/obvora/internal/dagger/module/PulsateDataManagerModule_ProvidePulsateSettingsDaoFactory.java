/*
 * Supplies the settings DAO from the app database. get() resolves the database, and the static
 * providePulsateSettingsDao forwards it to the module and null-checks what comes back.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory implements Factory<PulsateSettingsDao> {
  private final PulsateDataManagerModule module;

  /**
   * Held as a provider so the database is only requested when a DAO is asked for, not when this
   * factory is built.
   */
  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateSettingsDao get() {
    return providePulsateSettingsDao(module, appDatabaseProvider.get());
  }

  public static PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory create(
      PulsateDataManagerModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory(module, appDatabaseProvider);
  }

  public static PulsateSettingsDao providePulsateSettingsDao(PulsateDataManagerModule instance,
      PulsateAppDatabase appDatabase) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateSettingsDao(appDatabase));
  }
}
