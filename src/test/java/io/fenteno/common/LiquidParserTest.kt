/*
 * Renders short templates against one fixed context map to fix LiquidParser's behaviour. It covers
 * dotted paths into nested maps, filter chains with quoted arguments, math, date and string
 * filters, and lenient handling of missing values, unknown filters and bad input.
 */
package io.fenteno.common

import org.junit.Assert.assertEquals
import org.junit.Test

class LiquidParserTest {
    private val context = mapOf(
        "user" to mapOf("name" to "ann", "plan" to mapOf("price" to 9.5)),
        "count" to 7,
        "empty" to "",
    )

    private fun render(template: String) = LiquidParser.render(template, context)

    @Test
    fun rendersTagsOverNestedMapThroughFilters() {
        // 9.5 times 2 prints as 19, with no trailing .0.
        assertEquals("Hi ANN, 19 due", render("Hi {{ user.name | upcase }}, {{ user.plan.price | times: 2 }} due"))
    }

    @Test
    fun missingPathUnclosedTagAndZeroDivisorAreHandled() {
        assertEquals("[]", render("[{{ user.age }}]"))
        assertEquals("a {{ user.name", render("a {{ user.name"))
        // Dividing by zero leaves the value, 7, untouched.
        assertEquals("7", render("{{ count | divided_by: 0 }}"))
    }

    @Test
    fun defaultReplacesOnlyMissingOrEmptyValues() {
        assertEquals("none/none/ann", render("{{ user.age | default: \"none\" }}/{{ empty | default: \"none\" }}/{{ user.name | default: \"none\" }}"))
    }

    @Test
    fun quotedLiteralsKeepPipesColonsCommasAndEscapes() {
        assertEquals("a|b:c, \"d\"", render("{{ \"a|b\" | append: \":c, \\\"d\\\"\" }}"))
        // An unknown filter is skipped and the chain carries on.
        assertEquals("ann!", render("{{ user.name | unknown | append: \"!\" }}"))
    }

    @Test
    fun mathFiltersFormatNumbersAndLeaveNonNumbersAlone() {
        // This is not integer division: 7 divided by 2 gives 3.5.
        assertEquals("3.5", render("{{ count | divided_by: 2 }}"))
        // 2.5 rounds to 2, and the modulo result takes the sign of the dividend, so -7 modulo 3 is
        // -1.
        assertEquals("2 1.23 -1", render("{{ 2.5 | round }} {{ 1.2345 | round: 2 }} {{ -7 | modulo: 3 }}"))
        assertEquals("10 7", render("{{ count | at_least: 10 }} {{ count | at_most: 10 }}"))
        assertEquals("ann", render("{{ user.name | plus: 1 }}"))
    }

    @Test
    fun dateFormatsEpochMillisInUtcAndKeepsOtherInput() {
        // 86 400 000 ms is one day after the epoch, formatted in UTC.
        assertEquals("1970-01-02 00:00", render("{{ 86400000 | date: \"yyyy-MM-dd HH:mm\" }}"))
        assertEquals("ann", render("{{ user.name | date: \"yyyy\" }}"))
    }

    @Test
    fun stringFiltersSliceTruncateAndEscape() {
        // slice -3, 2 starts three from the end and takes two characters; a lone argument takes a
        // single character.
        assertEquals("ll e", render("{{ \"hello\" | slice: -3, 2 }} {{ \"hello\" | slice: 1 }}"))
        // truncate counts the three dots inside its length of 8.
        assertEquals("Hello... a b...", render("{{ \"Hello world\" | truncate: 8 }} {{ \"a b c d\" | truncatewords: 2 }}"))
        // escape re-escapes an existing entity, while escape_once leaves it alone.
        assertEquals("&lt;b&gt; &amp;amp; &amp;", render("{{ \"<b>\" | escape }} {{ \"&amp;\" | escape }} {{ \"&amp;\" | escape_once }}"))
        assertEquals("&amp;lt;", render("{{ \"&amp;lt;\" | escape_once }}"))
    }
}
