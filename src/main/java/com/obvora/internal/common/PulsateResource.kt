/*
 * Sealed result wrapper. Success carries data and no message, Error carries a message and optional
 * data, and Loading carries optional data.
 */
package com.obvora.internal.common

sealed class PulsateResource<T>(val data: T? = null, val message: String? = null) {

    class Success<T>(data: T) : PulsateResource<T>(data, null)

    class Error<T>(message: String, data: T? = null) : PulsateResource<T>(data, message)

    class Loading<T>(data: T? = null) : PulsateResource<T>(data, null)

}
