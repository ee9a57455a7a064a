/*
 * Wraps user data so it serializes under a "user" JSON key.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PLYUserDataRegistration(
    @SerialName("user")
    val userData: UserData
)
