/*
 * Holds user identifiers, device details and external integration key-value pairs as a
 * serializable model whose JSON keys are set by SerialName.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding succeeds when any key is absent.
 */
@Serializable
internal data class UserData (
    @SerialName("vendor_id") val vendorId: String? = null,
    @SerialName("anonymous_id") val anonymousId: String? = null,
    @SerialName("device") val device: UserDevice? = null,
    @SerialName("external_integration_data") val externalIntegrations: Map<String, String>? = null
)
