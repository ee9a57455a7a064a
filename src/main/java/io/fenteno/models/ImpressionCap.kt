/*
 * Serializable cap of a value in an impression unit; missing fields default to zero displays.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImpressionCap(
    @SerialName("unit")
    val unit: ImpressionUnit = ImpressionUnit.DISPLAYS,
    @SerialName("value")
    val value: Long = 0
)
