/*
 * Holds one campaign decoded from JSON with snake_case keys, keeping its audience, start and end
 * times and cap or window settings as optional fields.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key still decodes: absent ids become empty strings,
 * and absent dates or nested objects become null.
 */
@Serializable
internal data class PLYCampaign(
    val id: String = "",
    @SerialName("public_id")
    val publicId: String = "",
    val audience: Audience? = null,
    @SerialName("starts_at")
    val startDate: String? = null,
    @SerialName("ends_at")
    val endDate: String? = null,
    @SerialName("frequency_cap")
    val frequencyCap: FrequencyCap? = null,
    @SerialName("impression_cap")
    val impressionCap: ImpressionCap? = null,
    @SerialName("exposure_window")
    val exposureWindow: ExposureWindow? = null,
)
