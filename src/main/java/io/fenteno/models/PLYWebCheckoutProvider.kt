/*
 * Names web checkout providers and turns text into one, falling back to OTHER, the only
 * unsupported provider.
 */
package io.fenteno.models

enum class PLYWebCheckoutProvider(val value: String) {
    STRIPE("stripe"),
    OTHER("other");

    val isSupported: Boolean
        get() = when (this) {
            STRIPE -> true
            OTHER -> false
        }

    companion object {
        fun fromString(value: String?): PLYWebCheckoutProvider {
            return PLYWebCheckoutProvider.entries.firstOrNull {
                // Compares the constant name case-insensitively, so "Stripe" gives STRIPE; null or
                // unknown text gives OTHER.
                it.name.equals(value, ignoreCase = true)
            } ?: OTHER
        }

    }
}
