/*
 * Wraps a list of BigDecimal prices that defaults to empty, so instances can be built without
 * arguments.
 */
package com.obvora.internal.feature.session.domain.model

import java.math.BigDecimal

data class MarketDataSparklineIn7d(
    var price: List<BigDecimal> = listOf()
)
