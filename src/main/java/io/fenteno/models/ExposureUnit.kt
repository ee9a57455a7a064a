/*
 * Lists exposure units; the SerialName and value carry the same lowercase wire form.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExposureUnit(val value: String) {
    @SerialName("seconds")
    SECONDS("seconds"),
}
