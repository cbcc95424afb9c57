/*
 * Bundles the start and end use cases into one injectable holder, so callers take a single
 * dependency and reach either action through its properties.
 */
package com.obvora.internal.feature.session.domain.use_case

import com.obvora.internal.feature.session.domain.use_case.actions.EndPulsateSessionUseCase
import com.obvora.internal.feature.session.domain.use_case.actions.StartPulsateSessionUseCase

import javax.inject.Singleton

@Singleton
data class PulsateSessionUseCases(
    val startPulsateSessionUseCase: StartPulsateSessionUseCase,
    val endPulsateSessionUseCase: EndPulsateSessionUseCase
)
