/*
 * Builds EndPulsateSessionUseCase objects for Dagger injection through the Factory interface.
 * get() takes a PulsateSessionRepo from the stored provider on each call and passes it to
 * newInstance, which runs the constructor.
 */
package com.obvora.internal.feature.session.domain.use_case.actions;

import com.obvora.internal.feature.session.domain.repo.PulsateSessionRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndPulsateSessionUseCase_Factory implements Factory<EndPulsateSessionUseCase> {
  /**
   * The provider is stored unresolved, so no repo is fetched until get() runs, and each get() asks
   * it again.
   */
  private final Provider<PulsateSessionRepo> repoProvider;

  public EndPulsateSessionUseCase_Factory(Provider<PulsateSessionRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public EndPulsateSessionUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static EndPulsateSessionUseCase_Factory create(
      Provider<PulsateSessionRepo> repoProvider) {
    return new EndPulsateSessionUseCase_Factory(repoProvider);
  }

  public static EndPulsateSessionUseCase newInstance(PulsateSessionRepo repo) {
    return new EndPulsateSessionUseCase(repo);
  }
}
