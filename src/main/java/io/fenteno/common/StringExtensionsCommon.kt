@file:JvmName("StringExtensionsCommon")

package io.fenteno.common

import android.net.Uri
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest

/**
 * Calculates the SHA-1 hash of a string.
 *
 * @return The SHA-1 hash of the string.
 */
fun String.sha1(): String = hashString(this, "SHA-1")

/**
 * Calculates the SHA-256 hash of a string.
 *
 * @return The SHA-256 hash of the string.
 */
fun String.sha256(): String = hashString(this, "SHA-256")

/**
 * Calculates the SHA-512 hash of a string.
 *
 * @return The SHA-512 hash of the string.
 */
fun String.sha512(): String = hashString(this, "SHA-512")

/**
 * Calculates the MD5 hash of a string.
 *
 * @return The MD5 hash of the string.
 */
fun String.md5(): String = hashString(this, "MD5")

/**
 * Each digest byte becomes two lowercase hex digits, so SHA-1 yields 40 characters and SHA-256
 * yields 64. The input is encoded with the platform default charset.
 */
private fun hashString(input: String, algorithm: String): String =
    MessageDigest
        .getInstance(algorithm)
        .digest(input.toByteArray())
        .fold("") { str, byte -> str + "%02x".format(byte) }

/**
 * Encoding failures collapse to an empty string rather than throwing, so callers cannot tell a
 * failure apart from empty input.
 */
fun String?.urlEncode(): String = try {
    URLEncoder.encode(this, Charsets.UTF_8.name())
} catch (ex: Throwable) {
    ""
}

/**
 * Decode a String from URLEncoder.
 */
fun String.urlDecode(): String = try {
    // Malformed percent sequences make decode throw; that case returns an empty string.
    URLDecoder.decode(this, Charsets.UTF_8.name())
} catch (ex: Throwable) {
    ""
}

fun String?.toUri(vararg params: Pair<String, String>): Uri? {

    // Null, empty or whitespace-only input yields null instead of a Uri.
    if (this.isNullOrBlank()) {
        return null
    }

    // Query parameters are appended in argument order, and pairs whose value is blank are skipped
    // rather than added empty.
    val uri = Uri.parse(this) ?: return null

    if (params.isEmpty()) return uri

    val uriBuilder = uri.buildUpon()

    params.forEach { (key, value) ->
        if (!value.isNullOrBlank()) {
            uriBuilder.appendQueryParameter(key, value)
        }
    }

    return uriBuilder.build()
}
