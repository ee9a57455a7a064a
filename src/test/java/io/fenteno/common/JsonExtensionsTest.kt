/*
 * Pins down which Kotlin values toJsonElement and mapJsonValue turn into JSON and which they drop.
 * Strings, booleans, Ints, Floats, dates, nested lists and maps, and single-type arrays survive;
 * nulls, Longs, Doubles, mixed arrays and non-String map keys vanish.
 */
package io.fenteno.common

import java.time.Instant
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonExtensionsTest {
    /**
     * Wraps one value in a map entry, the input mapJsonValue takes.
     */
    private fun entry(value: Any?) = mapOf<String, Any?>("k" to value).entries.first()

    @Test
    fun attributesBecomeJson() {
        val attributes = mapOf(
            "name" to "ann", "premium" to true, "visits" to 3, "score" to 1.5f,
            "signed_up" to Date(0), "seen" to Instant.ofEpochSecond(60),
            "tags" to listOf("a", listOf(1), mapOf("k" to Date(0))),
            "profile" to mapOf("age" to 30),
        )
        // Date and Instant both come out as UTC ISO-8601 strings, also inside nested lists and
        // maps, and keys keep the source map's order.
        assertEquals(
            """{"name":"ann","premium":true,"visits":3,"score":1.5,"signed_up":"1970-01-01T00:00:00Z",""" +
                """"seen":"1970-01-01T00:01:00Z","tags":["a",[1],{"k":"1970-01-01T00:00:00Z"}],"profile":{"age":30}}""",
            attributes.toJsonElement().toString()
        )
    }

    @Test
    fun entryValuesBecomeJsonIncludingArrays() {
        assertEquals("""["a","b"]""", entry(arrayOf("a", "b")).mapJsonValue().toString())
        assertEquals("[1,2]", entry(arrayOf(1, 2)).mapJsonValue().toString())
        assertEquals("[true]", entry(arrayOf(true)).mapJsonValue().toString())
        assertEquals("\"1970-01-01T00:00:00Z\"", entry(Date(0)).mapJsonValue().toString())
        assertEquals("{\"n\":[2]}", entry(mapOf("n" to listOf(2))).mapJsonValue().toString())
    }

    @Test
    fun unsupportedValuesAndNullsAreDropped() {
        assertNull(entry(null).mapJsonValue())
        assertNull(entry(5L).mapJsonValue())
        assertNull(entry(arrayOf("a", 1)).mapJsonValue())
        // Within a list, null and the Double 2.0 are skipped rather than written as null.
        assertEquals("""["a",3]""", listOf("a", null, 2.0, 3).toJsonElement().toString())
        assertEquals("""{"ok":"y"}""", mapOf("n" to null, "l" to 5L, 1 to "int key", "ok" to "y").toJsonElement().toString())
    }
}
