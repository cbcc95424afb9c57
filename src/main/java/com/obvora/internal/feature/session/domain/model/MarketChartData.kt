/*
 * Holds chart series as lists of Long lists; every field defaults to empty, so no-argument
 * construction works.
 */
package com.obvora.internal.feature.session.domain.model

data class MarketChartData(
    var id: String = "",
    var prices: List<List<Long>> = listOf(),
    var marketCaps: List<List<Long>> = listOf(),
    var totalVolumes: List<List<Long>> = listOf()
)
