/*
 * Holds an optional font name as a serializable model whose name defaults to null.
 */
package io.fenteno.models

import io.fenteno.common.ExcludeGenerated
import kotlinx.serialization.Serializable

@Serializable
@ExcludeGenerated
public data class PLYFont(
    public val name: String? = null,
)
