/*
 * Registers a single shared PulsateSessionRepo implementation, built through an injected
 * constructor with no arguments, so it takes no collaborators and keeps no fields of its own.
 */
package com.obvora.internal.feature.session.data.repo

import com.obvora.internal.common.PulsateResource
import com.obvora.internal.feature.session.domain.model.PulsateStartSessionDTO
import com.obvora.internal.feature.session.domain.repo.PulsateSessionRepo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
internal class PulsateSessionRepoImpl @Inject constructor(): PulsateSessionRepo {
    override suspend fun startPulsateSession(): Flow<PulsateResource<PulsateStartSessionDTO>> {
        TODO("Not yet implemented")
    }

    override suspend fun endPulsateSession() {
        TODO("Not yet implemented")
    }
}
