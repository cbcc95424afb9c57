/*
 * Supplies StartPulsateSessionUseCase objects for Dagger injection through the Factory interface.
 * get() pulls a PulsateSessionRepo from the held provider and hands it to newInstance, which
 * creates the use case.
 */
package com.obvora.internal.feature.session.domain.use_case.actions;

import com.obvora.internal.feature.session.domain.repo.PulsateSessionRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartPulsateSessionUseCase_Factory implements Factory<StartPulsateSessionUseCase> {
  /**
   * The repo is looked up only inside get(), not when the factory is built, so each use case gets
   * whatever the provider returns at that moment.
   */
  private final Provider<PulsateSessionRepo> repoProvider;

  public StartPulsateSessionUseCase_Factory(Provider<PulsateSessionRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public StartPulsateSessionUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static StartPulsateSessionUseCase_Factory create(
      Provider<PulsateSessionRepo> repoProvider) {
    return new StartPulsateSessionUseCase_Factory(repoProvider);
  }

  public static StartPulsateSessionUseCase newInstance(PulsateSessionRepo repo) {
    return new StartPulsateSessionUseCase(repo);
  }
}
