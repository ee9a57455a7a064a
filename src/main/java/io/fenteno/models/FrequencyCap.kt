/*
 * Serializable cap of a value in a frequency unit; missing fields default to zero app sessions.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FrequencyCap(
    @SerialName("unit")
    val unit: FrequencyUnit = FrequencyUnit.APP_SESSIONS,
    @SerialName("value")
    val value: Long = 0
)
