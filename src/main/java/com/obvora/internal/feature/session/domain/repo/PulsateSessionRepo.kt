/*
 * Declares the session contract: starting gives a Flow of PulsateResource-wrapped
 * PulsateStartSessionDTO values, and ending returns nothing.
 */
package com.obvora.internal.feature.session.domain.repo

import com.obvora.internal.common.PulsateResource
import com.obvora.internal.feature.session.domain.model.PulsateStartSessionDTO
import kotlinx.coroutines.flow.Flow

interface PulsateSessionRepo {
    /**
     * The suspend call only produces the Flow; callers still have to collect it to receive values.
     */
    suspend fun startPulsateSession(): Flow<PulsateResource<PulsateStartSessionDTO>>
    suspend fun endPulsateSession()
}
