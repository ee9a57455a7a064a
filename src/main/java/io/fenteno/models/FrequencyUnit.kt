/*
 * Serializable frequency units, each encoded under the lowercase name given by its SerialName.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FrequencyUnit {
    @SerialName("app_sessions")
    APP_SESSIONS,

    @SerialName("seconds")
    SECONDS
}
