/*
 * Keeps the injected PulsateSessionRepo in a singleton whose suspending invoke operator lets
 * coroutine callers write useCase(id).
 */
package com.obvora.internal.feature.session.domain.use_case.actions

import com.obvora.internal.feature.session.domain.repo.PulsateSessionRepo

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EndPulsateSessionUseCase @Inject constructor(private val repo: PulsateSessionRepo) {
    suspend operator fun invoke(id: String) {
    }
}
