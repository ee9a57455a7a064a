/*
 * Renders text templates by replacing each `{{ ... }}` output tag with a value looked up in a
 * nested map context and passed through a chain of pipe-separated filters. render finds the tags
 * and hands each trimmed body to evaluateExpression, which splits it on pipes outside
 * double-quoted literals. The first segment becomes the starting value and each later segment is
 * applied in order through applyFilter and executeFilter. Values travel between filters only as
 * strings, so the numeric filters parse their input again at every step and format the result back
 * to text. The object keeps no mutable state between calls.
 */
package io.fenteno.common

import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Minimal Liquid template renderer supporting `{{ ... }}` output tags with filters.
 */
internal object LiquidParser {

    private const val TAG_START = "{{"
    private const val TAG_END = "}}"
    /**
     * These lengths must match TAG_START and TAG_END, because render uses them to skip past the
     * delimiters when slicing out tag bodies.
     */
    private const val TAG_START_LENGTH = 2
    private const val TAG_END_LENGTH = 2
    private const val FILTER_SEPARATOR = '|'
    private const val FILTER_ARG_SEPARATOR = ':'

    /**
     * Copies the text before each tag, appends the evaluated tag, and resumes right after the
     * closing braces. Example: "Hi {{ user.name | upcase }}!" with user = {name: "ann"} gives "Hi
     * ANN!".
     */
    fun render(template: String, context: Map<String, Any?>): String {
        val out = StringBuilder()
        var i = 0
        while (i < template.length) {
            val start = template.indexOf(TAG_START, i)
            if (start < 0) {
                out.append(template.substring(i))
                break
            }
            // text before tag
            out.append(template.substring(i, start))
            // The closing search ignores quotes, so a `}}` inside a quoted literal ends the tag
            // early. "{{}}" yields an empty body, which renders as nothing.
            val end = template.indexOf(TAG_END, start + TAG_START_LENGTH)
            if (end < 0) {
                // no closing tag, append remainder literally
                out.append(template.substring(start))
                break
            }
            val tagContent = template.substring(start + TAG_START_LENGTH, end).trim()
            out.append(evaluateExpression(tagContent, context))
            i = end + TAG_END_LENGTH
        }
        return out.toString()
    }

    /**
     * The pipe split always yields at least one segment, so parts[0] exists even for an empty
     * body.
     */
    private fun evaluateExpression(expr: String, context: Map<String, Any?>): String {
        val parts = splitByFilterSeparator(expr)
        if (parts.isEmpty()) return ""
        var current = evaluateValue(parts[0].trim(), context)
        for (idx in 1 until parts.size) {
            val filterExpr = parts[idx].trim()
            current = applyFilter(filterExpr, current, context)
        }
        // A null from a missing path, or from an unknown filter applied to null, renders as an
        // empty string.
        return current ?: ""
    }

    /**
     * A backslash and the character after it are kept verbatim, so an escaped quote does not
     * toggle the in-string state and parseStringLiteral can decode it later. "a||b" produces an
     * empty middle segment, which executeFilter treats as an unknown name and passes the value
     * through.
     */
    private fun splitByFilterSeparator(expr: String): List<String> {
        val result = mutableListOf<String>()
        val current = StringBuilder()
        var inString = false
        var escape = false
        for (ch in expr) {
            if (escape) {
                current.append(ch)
                escape = false
                continue
            }
            when (ch) {
                '\\' -> {
                    current.append(ch)
                    escape = true
                }

                '"' -> {
                    current.append(ch)
                    inString = !inString
                }

                FILTER_SEPARATOR -> {
                    if (inString) {
                        current.append(ch)
                    } else {
                        result.add(current.toString())
                        current.clear()
                    }
                }

                else -> current.append(ch)
            }
        }
        result.add(current.toString())
        return result
    }

    /**
     * The checks run in a fixed order: quoted literal, then int, then double, then context path. A
     * numeric token is returned as written, so "007" stays "007". Bare words such as true are
     * looked up as paths, and an empty token yields null.
     */
    private fun evaluateValue(token: String, context: Map<String, Any?>): String? {
        val t = token.trim()
        if (t.startsWith("\"") /* string literal */) {
            return parseStringLiteral(t)
        }
        if (t.isEmpty()) return null
        if (t.toIntOrNull() != null) return t
        if (t.toDoubleOrNull() != null) return t
        return resolvePath(context, t)?.toString()
    }

    private fun applyFilter(filterExpr: String, value: String?, context: Map<String, Any?>): String? {
        // Only a colon after at least one character starts the argument list. Example: `truncate:
        // 10, "~"` gives name "truncate" and args ["10", "~"]. A leading colon, or no colon at
        // all, means the whole text is the filter name and there are no arguments.
        val colonIdx = indexOfColonOutsideString(filterExpr)
        val name: String
        val args: List<String>
        if (colonIdx > 0) {
            name = filterExpr.substring(0, colonIdx).trim()
            val argStr = filterExpr.substring(colonIdx + 1).trim()
            args = parseFilterArguments(argStr, context)
        } else {
            name = filterExpr.trim()
            args = emptyList()
        }
        return executeFilter(name, value, args)
    }

    /**
     * Splits on commas outside quotes and resolves each piece against the context. "a,,b" yields
     * an empty middle argument. A trailing comma adds nothing, because the final piece is kept
     * only when non-empty; "a, " adds an empty argument, since the space counts until trim.
     */
    private fun parseFilterArguments(argStr: String, context: Map<String, Any?>): List<String> {
        val args = mutableListOf<String>()
        val current = StringBuilder()
        var inString = false
        var escape = false
        for (ch in argStr) {
            if (escape) {
                current.append(ch)
                escape = false
                continue
            }
            when (ch) {
                '\\' -> {
                    current.append(ch)
                    escape = true
                }

                '"' -> {
                    current.append(ch)
                    inString = !inString
                }

                ',' -> {
                    if (inString) {
                        current.append(ch)
                    } else {
                        args.add(resolveArgument(current.toString().trim(), context))
                        current.clear()
                    }
                }

                else -> current.append(ch)
            }
        }
        if (current.isNotEmpty()) args.add(resolveArgument(current.toString().trim(), context))
        return args
    }

    /**
     * Unlike evaluateValue, a missing path becomes "" rather than null, so filters always receive
     * strings.
     */
    private fun resolveArgument(arg: String, context: Map<String, Any?>): String {
        return when {
            arg.startsWith("\"") -> parseStringLiteral(arg)
            arg.toIntOrNull() != null -> arg
            arg.toDoubleOrNull() != null -> arg
            arg.isNotEmpty() -> resolvePath(context, arg)?.toString() ?: ""
            else -> ""
        }
    }

    /**
     * Filter names are matched case-insensitively, and every value is a string. Character-level
     * results follow from that: "abc" | size gives "3", first gives "a", and reverse gives "cba".
     */
    private fun executeFilter(name: String, value: String?, args: List<String>): String? {
        // Every filter sees null input as "" except default, which checks the original value.
        // Unknown names return value itself, which may be null.
        val v = value ?: ""
        return when (name.lowercase()) {
            // String filters
            "downcase" -> v.lowercase()
            "upcase" -> v.uppercase()
            "capitalize" -> capitalize(v)
            "escape" -> escapeHtml(v)
            "escape_once" -> escapeHtmlOnce(v)
            "strip_html" -> stripHtml(v)
            "strip_newlines" -> v.replace("\n", "").replace("\r", "")
            "newline_to_br" -> v.replace("\r\n", "<br>").replace("\n", "<br>")
            "url_encode" -> urlEncode(v)
            "url_decode" -> urlDecode(v)
            "append" -> v + (args.getOrNull(0) ?: "")
            "prepend" -> (args.getOrNull(0) ?: "") + v
            "concat" -> v + args.joinToString("")
            "remove" -> v.replace(args.getOrNull(0) ?: "", "")
            "remove_first" -> v.replaceFirst(args.getOrNull(0) ?: "", "")
            "remove_last" -> removeLast(v, args.getOrNull(0) ?: "")
            "replace_first" -> v.replaceFirst(args.getOrNull(0) ?: "", args.getOrNull(1) ?: "")
            "replace_last" -> replaceLast(v, args.getOrNull(0) ?: "", args.getOrNull(1) ?: "")
            "lstrip" -> v.trimStart()
            "rstrip" -> v.trimEnd()
            "strip" -> v.trim()
            "slice" -> filterSlice(v, args.getOrNull(0), args.getOrNull(1))
            "split" -> v // Simplified - would return array in real implementation
            "replace" -> v.replace(
                args.getOrNull(0) ?: "", args.getOrNull(1) ?: ""
            )

            "truncate" -> filterTruncate(v, args.getOrNull(0), args.getOrNull(1))
            "truncatewords" -> filterTruncateWords(v, args.getOrNull(0), args.getOrNull(1))

            // Array filters
            "first" -> v.firstOrNull()?.toString() ?: ""
            "last" -> v.lastOrNull()?.toString() ?: ""
            "join" -> v // Simplified - would join array elements in real implementation
            "map" -> v // Simplified - would map array elements in real implementation
            "sort_natural" -> v // Simplified - would sort array in real implementation
            "sort" -> v // Simplified - would sort array in real implementation
            "reverse" -> v.reversed()
            "size" -> v.length.toString()
            "uniq" -> v // Simplified - would remove duplicates in real implementation
            "compact" -> v // Simplified - would remove null/empty elements in real implementation
            "where" -> v // Simplified - would filter array in real implementation

            // Math filters
            "abs" -> filterAbs(v)
            "plus" -> filterPlus(v, args.getOrNull(0))
            "minus" -> filterMinus(v, args.getOrNull(0))
            "times" -> filterTimes(v, args.getOrNull(0))
            "divided_by" -> filterDividedBy(v, args.getOrNull(0))
            "modulo" -> filterModulo(v, args.getOrNull(0))
            "round" -> filterRound(v, args.getOrNull(0))
            "ceil" -> filterCeil(v)
            "floor" -> filterFloor(v)
            "at_least" -> filterAtLeast(v, args.getOrNull(0))
            "at_most" -> filterAtMost(v, args.getOrNull(0))
            "sum" -> v // Simplified - would sum array values in real implementation

            // Date filters
            "date" -> filterDate(v, args.getOrNull(0))

            // Default filter with argument support
            "default" -> if (value.isNullOrEmpty()) args.getOrNull(0) ?: "" else v

            else -> value // Unknown filters return input unchanged
        }
    }

    // Helper functions for filters
    private fun capitalize(v: String): String {
        // Only the first character is upper-cased and the rest is left alone, so "hELLO" becomes
        // "HELLO".
        return when {
            v.isEmpty() -> v
            // String.uppercase may map one character to several, such as "ß" to "SS", whereas
            // uppercaseChar always yields a single char.
            v.length == 1 -> v.uppercase()
            else -> v[0].uppercaseChar() + v.substring(1)
        }
    }

    private fun escapeHtml(v: String): String {
        // "&" is replaced first so the ampersands introduced by later replacements are not escaped
        // a second time.
        return v.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    }

    /**
     * Decoding the five entities before escaping keeps existing entities from doubling: "&amp; <"
     * becomes "&amp; &lt;".
     */
    private fun escapeHtmlOnce(v: String): String {
        // First unescape, then escape; "&amp;" is decoded last so "&amp;lt;" is not decoded twice
        val unescaped = v.replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&amp;", "&")
        return escapeHtml(unescaped)
    }

    /**
     * Removes everything from each "<" up to the next ">". A "<" with no later ">" stays in the
     * text.
     */
    private fun stripHtml(v: String): String {
        // Simple HTML tag removal regex
        return v.replace(Regex("<[^>]*>"), "")
    }

    private fun urlEncode(v: String): String {
        // Uses form encoding, so a space becomes "+" and "a b&c" becomes "a+b%26c".
        return URLEncoder.encode(v, "UTF-8")
    }

    private fun urlDecode(v: String): String {
        return try {
            // A malformed percent sequence such as "%zz" makes URLDecoder throw, and the input is
            // then returned unchanged. Note that "+" decodes to a space.
            URLDecoder.decode(v, "UTF-8")
        } catch (e: Exception) {
            v // Return original if decoding fails
        }
    }

    /**
     * Whole numbers print without ".0", for example 3.0 gives "3". Values outside Int range go
     * through Long, and fractional values use Double.toString, so 2.5 gives "2.5". NaN fails the
     * whole-number test and prints as "NaN".
     */
    private fun formatNumber(value: Double): String {
        return if (value % 1.0 == 0.0) {
            when {
                value <= Int.MAX_VALUE && value >= Int.MIN_VALUE -> value.toInt().toString()
                else -> value.toLong().toString()
            }
        } else {
            value.toString()
        }
    }

    private fun filterAbs(v: String): String {
        // Like every math filter, non-numeric input is returned untouched rather than treated as
        // zero.
        val num = v.toDoubleOrNull() ?: return v
        return formatNumber(abs(num))
    }

    private fun filterCeil(v: String): String {
        val num = v.toDoubleOrNull() ?: return v
        return formatNumber(ceil(num))
    }

    private fun filterFloor(v: String): String {
        val num = v.toDoubleOrNull() ?: return v
        return formatNumber(floor(num))
    }

    /**
     * Math.rint rounds halves to even, so 2.5 gives "2" and 3.5 gives "4". With precision 2,
     * 1.2345 becomes 123.45, which rint turns into 123, giving "1.23". A missing, non-numeric or
     * non-positive precision rounds to a whole number.
     */
    private fun filterRound(v: String, precision: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        val prec = precision?.toIntOrNull() ?: 0

        return if (prec <= 0) {
            formatNumber(Math.rint(num))
        } else {
            var multiplier = 1.0
            repeat(prec) { multiplier *= 10.0 }
            formatNumber(Math.rint(num * multiplier) / multiplier)
        }
    }

    private fun filterPlus(v: String, arg: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        // A missing or non-numeric argument leaves the input unchanged. "5" | plus: 2.5 gives
        // "7.5".
        val addend = arg?.toDoubleOrNull() ?: return v
        return formatNumber(num + addend)
    }

    private fun filterMinus(v: String, arg: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        val subtrahend = arg?.toDoubleOrNull() ?: return v
        return formatNumber(num - subtrahend)
    }

    private fun filterTimes(v: String, arg: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        val multiplier = arg?.toDoubleOrNull() ?: return v
        return formatNumber(num * multiplier)
    }

    /**
     * Division is always floating point, so 7 divided_by 2 gives "3.5" rather than "3".
     */
    private fun filterDividedBy(v: String, arg: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        val divisor = arg?.toDoubleOrNull() ?: return v
        // A zero divisor returns the input as is instead of producing Infinity.
        if (divisor == 0.0) return v
        return formatNumber(num / divisor)
    }

    private fun filterModulo(v: String, arg: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        val mod = arg?.toDoubleOrNull() ?: return v
        if (mod == 0.0) return v
        // The remainder of Kotlin's Double % keeps the sign of the dividend, so -7 modulo 3 gives
        // "-1".
        return formatNumber(num % mod)
    }

    private fun filterAtLeast(v: String, arg: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        val min = arg?.toDoubleOrNull() ?: return v
        // "3" | at_least: 5 gives "5"; at_most mirrors this with minOf.
        return formatNumber(maxOf(num, min))
    }

    private fun filterAtMost(v: String, arg: String?): String {
        val num = v.toDoubleOrNull() ?: return v
        val max = arg?.toDoubleOrNull() ?: return v
        return formatNumber(minOf(num, max))
    }

    private fun removeLast(v: String, pattern: String): String {
        // An empty pattern is found at index v.length, so removeLast returns the input unchanged,
        // while replaceLast appends the replacement to the end.
        val lastIndex = v.lastIndexOf(pattern)
        return if (lastIndex >= 0) {
            v.substring(0, lastIndex) + v.substring(lastIndex + pattern.length)
        } else {
            v
        }
    }

    private fun replaceLast(v: String, pattern: String, replacement: String): String {
        val lastIndex = v.lastIndexOf(pattern)
        return if (lastIndex >= 0) {
            v.substring(0, lastIndex) + replacement + v.substring(lastIndex + pattern.length)
        } else {
            v
        }
    }

    /**
     * A negative start counts from the end and is clamped at 0, and a negative length becomes 0.
     * "hello" | slice: -3, 2 gives start 2 and end 4, so "ll". With no length only one character
     * is returned: slice: 1 gives "e". A start past the end gives "".
     */
    private fun filterSlice(v: String, start: String?, length: String?): String {
        val startIdx = start?.toIntOrNull() ?: 0
        val len = length?.toIntOrNull()?.coerceAtLeast(0)

        val actualStart = if (startIdx < 0) maxOf(0, v.length + startIdx) else startIdx
        return if (len != null) {
            val end = minOf(v.length, actualStart + len)
            v.substring(actualStart.coerceIn(0, v.length), end.coerceIn(0, v.length))
        } else {
            if (actualStart >= v.length) "" else v[actualStart].toString()
        }
    }

    private fun filterTruncate(v: String, length: String?, ellipsis: String?): String {
        // A missing or non-numeric length falls back to 50.
        val maxLen = length?.toIntOrNull() ?: 50
        val ell = ellipsis ?: "..."

        // The ellipsis counts toward the limit. "Hello world" | truncate: 8 keeps 5 characters
        // plus "...", giving "Hello...". When the ellipsis is longer than the limit, it is
        // returned alone.
        return if (v.length > maxLen) {
            v.take(maxOf(0, maxLen - ell.length)) + ell
        } else {
            v
        }
    }

    /**
     * Splits on runs of whitespace, so leading whitespace produces an empty first word that counts
     * toward the limit. "a b c d" | truncatewords: 2 gives "a b...". Text within the limit is
     * returned with its original spacing, while truncated text is rejoined with single spaces.
     */
    private fun filterTruncateWords(v: String, words: String?, ellipsis: String?): String {
        val wordCount = words?.toIntOrNull()?.coerceAtLeast(0) ?: 15
        val ell = ellipsis ?: "..."

        val wordList = v.split(Regex("\\s+"))
        return if (wordList.size > wordCount) {
            wordList.take(wordCount).joinToString(" ") + ell
        } else {
            v
        }
    }

    /**
     * The input must be an integer count of milliseconds since the epoch, or it is returned
     * unchanged. The result is formatted in UTC, with month and day names taken from the device's
     * default locale.
     */
    private fun filterDate(v: String, format: String?): String {
        if (format == null) return v
        return try {
            // Assume input is a timestamp (milliseconds since epoch)
            val timestamp = v.toLongOrNull() ?: return v
            val date = Date(timestamp)
            val formatter = SimpleDateFormat(format, Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            formatter.format(date)
        } catch (e: IllegalArgumentException) {
            v // Return original value if the date pattern is invalid
        }
    }

    /**
     * Uses the same quote and backslash rules as the splitters. Because the first colon outside
     * quotes wins, `date: "HH:mm"` splits after "date" and the colon inside the pattern is kept.
     */
    private fun indexOfColonOutsideString(s: String): Int {
        var inString = false
        var escape = false
        for (i in s.indices) {
            val ch = s[i]
            if (escape) {
                escape = false
                continue
            }
            when (ch) {
                '\\' -> escape = true
                '"' -> inString = !inString
                FILTER_ARG_SEPARATOR -> if (!inString) return i
            }
        }
        return -1
    }

    /**
     * Decodes \n, \r, \t, \" and \\. Any other escaped character is kept without its backslash.
     * Reading stops at the first unescaped closing quote, so text after it is dropped: `"ab"cd`
     * gives "ab".
     */
    private fun parseStringLiteral(s: String): String {
        val t = s.trim()
        if (!t.startsWith("\"")) return s
        val out = StringBuilder()
        var escape = false
        var i = 1
        while (i < t.length) {
            val ch = t[i]
            if (escape) {
                out.append(
                    when (ch) {
                        'n' -> '\n'
                        'r' -> '\r'
                        't' -> '\t'
                        '"' -> '"'
                        '\\' -> '\\'
                        else -> ch
                    }
                )
                escape = false
            } else {
                when (ch) {
                    '\\' -> escape = true
                    '"' -> return out.toString() // closing quote
                    else -> out.append(ch)
                }
            }
            i++
        }
        // If we reach here, missing closing quote; return contents best-effort
        return out.toString()
    }

    /**
     * Blank segments are dropped, so "a..b" is read as "a.b", and "." returns the root map itself.
     * A non-map value in the middle of the path, or a missing or null key, yields null.
     */
    private fun resolvePath(root: Map<String, Any?>, dotted: String): Any? {
        val keys = dotted.split('.').map { it.trim() }.filter { it.isNotEmpty() }
        var current: Any? = root
        for (key in keys) {
            current = when (current) {
                is Map<*, *> -> current[key]
                else -> null
            } ?: return null
        }
        return current
    }
}
