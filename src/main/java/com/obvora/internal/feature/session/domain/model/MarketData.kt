/*
 * Holds one market entry as a mutable record whose fields all have defaults, so an instance can be
 * built with no arguments and filled in later. Amounts are BigDecimal, dates stay as strings, and
 * return and seven-day sparkline data sit in nested types. Emptiness is judged only by the three
 * identifying text fields.
 */
package com.obvora.internal.feature.session.domain.model

import java.math.BigDecimal

/**
 * Equality and copy cover every constructor field, page included; BigDecimal equality also
 * compares scale, so a field set to 0 does not equal the default 0.0.
 */
data class MarketData(
    var id: String = "",
    var symbol: String = "",
    var name: String = "",
    var image: String = "",
    var currentPrice: BigDecimal = BigDecimal("0.0"),
    var marketCap: BigDecimal = BigDecimal("0.0"),
    var marketCapRank: Int = 0,
    var fullyDilutedValuation: BigDecimal = BigDecimal("0.0"),
    var totalVolume: BigDecimal = BigDecimal("0.0"),
    var high24h: BigDecimal = BigDecimal("0.0"),
    var low24h: BigDecimal = BigDecimal("0.0"),
    var priceChange24h: BigDecimal = BigDecimal("0.0"),
    var priceChangePercentage24h: BigDecimal = BigDecimal("0.0"),
    var marketCapChange24h: BigDecimal = BigDecimal("0.0"),
    var marketCapChangePercentage24h: BigDecimal = BigDecimal("0.0"),
    var circulatingSupply: BigDecimal = BigDecimal("0.0"),
    var totalSupply: BigDecimal = BigDecimal("0.0"),
    var maxSupply: BigDecimal = BigDecimal("0.0"),
    var ath: BigDecimal = BigDecimal("0.0"),
    var athChangePercentage: BigDecimal = BigDecimal("0.0"),
    var athDate: String = "",
    var atl: BigDecimal = BigDecimal("0.0"),
    var atlChangePercentage: BigDecimal = BigDecimal("0.0"),
    var atlDate: String = "",
    var roi: MarketDataRoi = MarketDataRoi(),
    var lastUpdated: String = "",
    var sparklineIn7d: MarketDataSparklineIn7d = MarketDataSparklineIn7d(),
    var priceChangePercentage14dInCurrency: BigDecimal = BigDecimal("0.0"),
    var priceChangePercentage1hInCurrency: BigDecimal = BigDecimal("0.0"),
    var priceChangePercentage1yInCurrency: BigDecimal = BigDecimal("0.0"),
    var priceChangePercentage200dInCurrency: BigDecimal = BigDecimal("0.0"),
    var priceChangePercentage24hInCurrency: BigDecimal = BigDecimal("0.0"),
    var priceChangePercentage30dInCurrency: BigDecimal = BigDecimal("0.0"),
    var priceChangePercentage7dInCurrency: BigDecimal = BigDecimal("0.0"),
    var page: Int = 0
) {
    // Prices and counts are ignored here: id "", symbol " ", name "" counts as empty, while a
    // non-blank value in any one of the three makes the record non-empty.
    fun isEmpty(): Boolean {
        return id.isBlank() && symbol.isBlank() && name.isBlank()
    }
    // Always the exact negation of isEmpty.
    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

}
