/*
 * Dagger factory that builds a PulsateSettingsRepo from a DAO provider. Each get() asks the
 * provider for a DAO and constructs a new repo, whose constructor starts the settings read.
 */
package com.obvora.internal.data.room.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateSettingsRepo_Factory implements Factory<PulsateSettingsRepo> {
    private final Provider<PulsateSettingsDao> settingsDaoProvider;

    public PulsateSettingsRepo_Factory(Provider<PulsateSettingsDao> settingsDaoProvider) {
        this.settingsDaoProvider = settingsDaoProvider;
    }

    @Override
    public PulsateSettingsRepo get() {
        return newInstance(settingsDaoProvider.get());
    }

    public static PulsateSettingsRepo_Factory create(Provider<PulsateSettingsDao> settingsDaoProvider) {
        return new PulsateSettingsRepo_Factory(settingsDaoProvider);
    }

    /**
     * Builds the repo straight from a DAO, with no provider involved.
     */
    public static PulsateSettingsRepo newInstance(PulsateSettingsDao pulsateSetDao) {
        return new PulsateSettingsRepo(pulsateSetDao);
    }
}
