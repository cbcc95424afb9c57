/*
 * An Android ViewModel with no state, built through an empty injectable constructor.
 */
package com.obvora.internal.feature.session.ui

import androidx.lifecycle.ViewModel

import javax.inject.Inject

class MarketViewModel @Inject constructor(): ViewModel() {
}
