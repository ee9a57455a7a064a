/*
 * Converts loosely typed values into kotlinx.serialization JSON trees: a single map entry's value,
 * a list or a map, recursing through nested lists and maps. Dates become ISO 8601 strings and
 * Instants their own text from API 26 on; strings, booleans, Ints and Floats become primitives. An
 * Array converts only when all its elements are of one of those four types. Other types, such as
 * Long or Double, give null or are dropped rather than failing.
 */
package io.fenteno.common

import android.os.Build
import io.fenteno.internal.util.toISO8601
import java.time.Instant
import java.util.Date
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Convert any primitive / collection value to a [JsonElement].
 * Returns `null` for unsupported types.
 */
internal fun Map.Entry<String, Any?>.mapJsonValue(): JsonElement? = when (value) {
    is Date    -> JsonPrimitive((value as Date).toISO8601())
    is String  -> JsonPrimitive(value as String)
    is Boolean -> JsonPrimitive(value as Boolean)
    is Int     -> JsonPrimitive(value as Int)
    is Float   -> JsonPrimitive(value as Float)
    is Array<*> -> when {
        (value as Array<*>).all { it is String }  -> JsonArray((value as Array<String>).map { JsonPrimitive(it) })
        (value as Array<*>).all { it is Int }     -> JsonArray((value as Array<Int>).map { JsonPrimitive(it) })
        (value as Array<*>).all { it is Float }   -> JsonArray((value as Array<Float>).map { JsonPrimitive(it) })
        (value as Array<*>).all { it is Boolean } -> JsonArray((value as Array<Boolean>).map { JsonPrimitive(it) })
        else -> null
    }
    is List<*>     -> (value as List<*>).toJsonElement()
    is Map<*, *>   -> (value as Map<*, *>).toJsonElement()
    else           -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && value is Instant) {
        // java.time.Instant exists only from API 26, hence the version check; its text is ISO 8601
        // in UTC.
        JsonPrimitive((value as Instant).toString())
    } else null
}

/**
 * Nulls and unsupported items are left out, so listOf(1, 2L, "a") gives [1,"a"].
 */
internal fun List<*>.toJsonElement(): JsonElement = JsonArray(
    mapNotNull { item ->
        when (item) {
            is Map<*, *>  -> item.toJsonElement()
            is List<*>    -> item.toJsonElement()
            is Date       -> JsonPrimitive(item.toISO8601())
            is String     -> JsonPrimitive(item)
            is Boolean    -> JsonPrimitive(item)
            is Int        -> JsonPrimitive(item)
            is Float      -> JsonPrimitive(item)
            else          -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && item is Instant) {
                JsonPrimitive(item.toString())
            } else null
        }
    }
)

/**
 * An entry is dropped when its key isn't a String or its value is null or unsupported: mapOf("a"
 * to 1, 2 to "b", "c" to null) gives {"a":1}.
 */
internal fun Map<*, *>.toJsonElement(): JsonElement = JsonObject(
    mapNotNull { (key, value) ->
        val k = key as? String ?: return@mapNotNull null
        val v = when (value) {
            is Map<*, *>  -> value.toJsonElement()
            is List<*>    -> value.toJsonElement()
            is Date       -> JsonPrimitive(value.toISO8601())
            is String     -> JsonPrimitive(value)
            is Boolean    -> JsonPrimitive(value)
            is Int        -> JsonPrimitive(value)
            is Float      -> JsonPrimitive(value)
            // Null values are skipped, so no JSON null is ever written.
            null          -> return@mapNotNull null
            else          -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && value is Instant) {
                JsonPrimitive(value.toString())
            } else return@mapNotNull null
        }
        k to v
    }.toMap()
)
