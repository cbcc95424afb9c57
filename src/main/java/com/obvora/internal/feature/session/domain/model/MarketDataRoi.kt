/*
 * Holds return-on-investment figures; the zero defaults have scale one, and data-class equality
 * compares BigDecimal scale too.
 */
package com.obvora.internal.feature.session.domain.model

import java.math.BigDecimal

data class MarketDataRoi(
    var times: BigDecimal = BigDecimal("0.0"),
    var currency: String = "",
    var percentage: BigDecimal = BigDecimal("0.0")
)
