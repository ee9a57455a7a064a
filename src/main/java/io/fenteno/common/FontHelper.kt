/*
 * Resolves typefaces in two ways: by mapping a weight keyword onto a TextView's current typeface,
 * and by finding a named font among the app's font resources, then anywhere under assets. Lookups
 * by name in applyFont go through a cache guarded by a coroutine mutex, so concurrent callers
 * asking for the same name wait and then reuse the first result. The asset search methods walk
 * directories recursively and can also be called on their own.
 */
package io.fenteno.common

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.core.content.res.ResourcesCompat
import java.io.File
import java.io.IOException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object FontHelper {
    /**
     * Holds null as well as typefaces, so a name that failed once is answered from here instead of
     * being searched again.
     */
    private val typefaces = mutableMapOf<String, Typeface?>()

    private val mutex = Mutex()

    /**
     * Maps each keyword to a numeric weight from 100 to 900 on the view's own typeface; only
     * "italic" sets the italic flag, at weight 400. Unknown keywords return the view's typeface
     * unchanged. The three-argument Typeface.create needs API 28.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getTypeFace(weight: String, view: TextView): Typeface {
        return when(weight) {
            "italic" -> Typeface.create(view.typeface, 400, true)
            "medium" -> Typeface.create(view.typeface, 500, false)
            "bold" -> Typeface.create(view.typeface, 700, false)
            "thin" -> Typeface.create(view.typeface, 200, false)
            "black" -> Typeface.create(view.typeface, 900, false)
            "heavy" -> Typeface.create(view.typeface, 800, false)
            "light" -> Typeface.create(view.typeface, 300, false)
            "regular" -> Typeface.create(view.typeface, 400, false)
            "semibold" -> Typeface.create(view.typeface, 600, false)
            "ultralight" -> Typeface.create(view.typeface, 100, false)
            else -> view.typeface
        }
    }

    /**
     * Without numeric weights, most keywords switch to a system sans-serif family and so drop the
     * view's family; only "italic", "bold" and unknown keywords keep the view's typeface. "black"
     * and "semibold" also add the bold style.
     */
    fun getTypeFaceBeforeAndroidP(weight: String, view: TextView): Typeface? {
        return when(weight) {
            "italic" -> Typeface.create(view.typeface, Typeface.ITALIC)
            "medium" -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
            "bold" -> Typeface.create(view.typeface, Typeface.BOLD)
            "thin" -> Typeface.create("sans-serif-thin", Typeface.NORMAL)
            "black" -> Typeface.create("sans-serif-black", Typeface.BOLD)
            "heavy" -> Typeface.create("sans-serif-black", Typeface.NORMAL)
            "light" -> Typeface.create("sans-serif-light", Typeface.NORMAL)
            "regular" -> Typeface.create("sans-serif", Typeface.NORMAL)
            "semibold" -> Typeface.create("sans-serif-medium", Typeface.BOLD)
            "ultralight" -> Typeface.create("sans-serif-thin", Typeface.NORMAL)
            else -> view.typeface
        }
    }

    suspend fun applyFont(fontName: String, context: Context): Typeface? = mutex.withLock {

        // Checks containsKey rather than reading the value, because a cached null must count as a
        // hit.
        if (typefaces.containsKey(fontName)) {
            return typefaces[fontName]
        }

        val packageName = context.packageManager.getPackageInfo(context.packageName, 0).packageName
        val resources = context.resources
        val id: Int = resources.getIdentifier(fontName, "font", packageName)

        val font = kotlin.runCatching {
            // getIdentifier returns 0 when no font resource has this name; throwing here sends the
            // lookup to the assets fallback below.
            if (id == 0) throw IllegalStateException("font not found in resources")
            ResourcesCompat.getFont(context, id)
        }.recoverCatching {
            // Searches from the asset root; for example, "fonts/Inter.ttf" matches fontName
            // "Inter".
            val path = findFontInAssets("", fontName, context)
            if (path != null) {
                Typeface.createFromAsset(context.assets, path)
            } else {
                null
            }
        }

        // Stores the result even when it is null, so both failures and successes are cached.
        typefaces[fontName] = font.getOrNull()
        return typefaces[fontName]
    }

    @WorkerThread
    fun findFontInAssets(path: String, fontName: String, context: Context): String? {
        // An unreadable directory is treated as empty.
        val paths = try { context.assets.list(path) } catch (e: IOException) { arrayOf() }

        paths?.forEach { newPath ->
            val fullPath = if (path.isNotBlank()) path + File.separator + newPath else newPath

            // Compares only the text before the first dot, so "Inter.v2.ttf" is matched by
            // "Inter".
            if(newPath.split(".").getOrNull(0) == fontName) {
                return fullPath
            }

            // Entries without a dot are treated as directories and searched depth-first.
            if(!newPath.contains(".")) {
                val result = findFontInAssets(fullPath, fontName, context)
                // A miss in a subdirectory moves on to the next entry, at every depth.
                if (result == null) {
                    return@forEach
                }

                return result
            }
        }

        return null
    }

    @WorkerThread
    fun findFontInResources(fontName: String, context: Context): String? {
        // Returns the name itself when a font resource with that name exists; any exception from
        // the lookup counts as not found.
        val id = runCatching { context.resources.getIdentifier(fontName, "font", context.packageName) }.getOrElse { 0 }

        return if(id != 0) {
            fontName
        } else {
            null
        }
    }


    /**
     * Collects every .ttf and .otf path under the given directory, depth-first in listing order,
     * with "/" as separator. The suffix check is case-sensitive.
     */
    public fun allFontsInAssets(path: String, context: Context): List<String> {
        val foundFonts = mutableListOf<String>()

        val paths = kotlin.runCatching { context.assets.list(path) }.getOrElse { arrayOf() }

        paths?.forEach { newPath ->
            val fullPath = if (path.isNotBlank()) path + "/" + newPath else newPath
            if(newPath.endsWith(".ttf") || newPath.endsWith(".otf")) {
                foundFonts.add(fullPath)
            } else if(!newPath.contains(".")){
                foundFonts.addAll(allFontsInAssets(fullPath, context))
            }
        }

        return foundFonts
    }
}
