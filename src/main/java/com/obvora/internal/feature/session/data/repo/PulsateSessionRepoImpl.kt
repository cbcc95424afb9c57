package com.obvora.internal.feature.session.data.repo

import com.bumptech.glide.load.engine.Resource
import com.obvora.internal.feature.session.domain.model.PulsateStartSessionDTO
import com.obvora.internal.feature.session.domain.repo.PulsateSessionRepo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Singleton scope means one shared instance per injection component, so the class must hold no
 * per-caller state.
 */
@Singleton
internal class PulsateSessionRepoImpl @Inject constructor(): PulsateSessionRepo {
    override suspend fun startPulsateSession(): Flow<Resource<PulsateStartSessionDTO>> {
        TODO("Not yet implemented")
    }

    override suspend fun endPulsateSession() {
        TODO("Not yet implemented")
    }
}
