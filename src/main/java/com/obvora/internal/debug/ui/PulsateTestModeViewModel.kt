/*
 * Empty view model with no state or behaviour of its own.
 */
package com.obvora.internal.debug.ui

import androidx.lifecycle.ViewModel

internal class PulsateTestModeViewModel: ViewModel() {

}
