/*
 * Sole impression unit, whose serial name matches its stored string value.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ImpressionUnit(val value: String)
{
    @SerialName("displays")
    DISPLAYS("displays");
}
