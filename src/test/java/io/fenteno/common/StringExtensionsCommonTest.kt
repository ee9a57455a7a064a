/*
 * Checks the string helpers for hex digests, form-style URL encoding and decoding, and building a
 * URI with query pairs. It also checks what each returns for null, blank or malformed input.
 */
package io.fenteno.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringExtensionsCommonTest {
    @Test
    fun hashesAreLowercaseHexDigests() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", "abc".sha1())
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", "abc".sha256())
        assertEquals(
            "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a" +
                "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
            "abc".sha512()
        )
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".md5())
    }

    @Test
    fun encodesDecodesAndBuildsUris() {
        // Spaces become + and é is encoded as two UTF-8 bytes.
        assertEquals("a+b%26c%3D%C3%A9", "a b&c=é".urlEncode())
        assertEquals("a b&c=é", "a+b%26c%3D%C3%A9".urlDecode())
        // toUri encodes a space in a query value as %20, not +.
        assertEquals("https://x.io/p?a=1%202&c=3", "https://x.io/p".toUri("a" to "1 2", "c" to "3").toString())
    }

    @Test
    fun malformedOrBlankInputIsHandled() {
        assertEquals("", "%zz".urlDecode())
        assertEquals("", (null as String?).urlEncode())
        // A pair with a blank value is left out, and a blank base gives null.
        assertEquals("https://x.io?a=1", "https://x.io".toUri("a" to "1", "b" to " ").toString())
        assertNull(" ".toUri("a" to "1"))
        assertNull((null as String?).toUri())
    }
}
