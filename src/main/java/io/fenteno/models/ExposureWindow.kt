/*
 * Pairs an ExposureUnit with a Long count; a missing unit or value decodes as SECONDS or 0.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExposureWindow(
    @SerialName("unit")
    val unit: ExposureUnit = ExposureUnit.SECONDS,
    @SerialName("value")
    val value: Long = 0,
)
