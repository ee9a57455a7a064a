/*
 * Checks how FontHelper maps weight and style names to typefaces, on both the current and pre-P
 * paths. It also checks that a named font is looked for in app resources and then in assets, with
 * null when both searches fail.
 */
package io.fenteno.common

import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode gives real Typeface objects, so weight and italic values can be read back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FontHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun typefaceForWeightName() {
        val view = TextView(app)
        // Known names set a weight or style; an unrecognised name such as condensed hands back the
        // view's current typeface object itself.
        assertEquals(700, FontHelper.getTypeFace("bold", view).weight)
        assertEquals(200, FontHelper.getTypeFace("thin", view).weight)
        assertTrue(FontHelper.getTypeFace("italic", view).isItalic)
        assertSame(view.typeface, FontHelper.getTypeFace("condensed", view))
    }

    @Test
    fun typefaceBeforeAndroidP() {
        val view = TextView(app)
        // The pre-P path sets bold and italic as style flags instead of numeric weights.
        assertTrue(FontHelper.getTypeFaceBeforeAndroidP("bold", view)!!.isBold)
        assertTrue(FontHelper.getTypeFaceBeforeAndroidP("italic", view)!!.isItalic)
        assertSame(view.typeface, FontHelper.getTypeFaceBeforeAndroidP("condensed", view))
    }

    @Test
    fun applyFontLoadsFromResourcesThenAssets() = runBlocking {
        assertNotNull(FontHelper.applyFont("brand_sans", app))
        assertNotNull(FontHelper.applyFont("Headline", app))
    }

    @Test
    fun aFontInNeitherPlaceIsNull() = runBlocking {
        assertNull(FontHelper.applyFont("Missing", app))
        assertNull(FontHelper.findFontInAssets("", "Missing", app))
        // Headline exists only as an asset, so the resource search misses it; an empty folder
        // string means the assets root.
        assertNull(FontHelper.findFontInResources("Headline", app))
    }

    @Test
    fun findsFontNamesInResourcesAndAssets() {
        assertEquals("brand_sans", FontHelper.findFontInResources("brand_sans", app))
        // Asset lookups return the file name with its extension, resource lookups the bare name.
        assertEquals("Headline.ttf", FontHelper.findFontInAssets("", "Headline", app))
    }

    @Test
    fun listsFontsInAssets() {
        assertEquals(listOf("Headline.ttf"), FontHelper.allFontsInAssets("", app))
        // A folder that does not exist yields an empty list rather than an error.
        assertEquals(emptyList<String>(), FontHelper.allFontsInAssets("no-such-folder", app))
    }
}
