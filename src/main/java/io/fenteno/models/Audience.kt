/*
 * Serializable audience record whose id and public_id both default to null when either key is
 * absent.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Audience(
    @SerialName("id")
    val id: String? = null,
    @SerialName("public_id")
    val publicId: String? = null,
)
