/*
 * Wraps an optional logs string in a serializable body that defaults to null.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
data class PLYLogsBody(
    val logs: String? = null
)
