/*
 * Exercises the date helpers around one fixed instant. It parses ISO-8601 strings, with or without
 * offsets, to Date or epoch millis, formats them back and converts HTTP dates. It also measures
 * server drift against a tolerance and checks elapsed time and calendar days. Unparseable text
 * gives null, except in getCurrentTimestamp, which falls back to the clock.
 */
package io.fenteno.internal.util

import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    private val iso = "2024-03-05T10:00:00Z"
    /**
     * Epoch milliseconds for the iso string above.
     */
    private val epoch = 1709632800000L

    @Test
    fun convertsBetweenIsoDatesEpochsAndHttpDates() {
        assertEquals(epoch, iso.toEpoch())
        assertEquals(epoch, iso.toDate()?.time)
        assertEquals(iso, Date(epoch).toISO8601())
        assertEquals(iso, fentenoDateFormat().format(Date(epoch)))
        assertEquals(iso, "Tue, 05 Mar 2024 10:00:00 GMT".toFormattedDate())
        assertEquals(epoch, getCurrentTimestamp(iso))
        val now = getCurrentDate()
        // The output is whole seconds in UTC with a Z suffix and no milliseconds.
        assertTrue(now, now.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\dZ""")))
        assertTrue(abs(now.toEpoch()!! - System.currentTimeMillis()) < 5_000)
    }

    @Test
    fun parsingAcceptsOffsets() {
        // 12:00 at +02:00 is the same instant as 10:00Z.
        assertEquals(epoch, "2024-03-05T12:00:00+02:00".toDate()?.time)
    }

    @Test
    fun unparseableStringsGiveNullAndTimestampFallsBackToClock() {
        assertNull("soon".toDate())
        assertNull("soon".toEpoch())
        assertNull("soon".toFormattedDate())
        val before = System.currentTimeMillis()
        val timestamp = getCurrentTimestamp("soon")
        assertTrue(timestamp in before..System.currentTimeMillis())
    }

    @Test
    fun driftBeyondToleranceIsAppliedToTheDate() {
        // The receiver is 30 s after the argument, beyond the 10 s tolerance, so the full 30 000
        // ms is returned.
        assertEquals(30_000L, "2024-03-05T10:00:30Z".getTimeDrift(iso, 10_000))
        assertEquals(epoch + 30_000, getCurrentTimestampWithTolerance(iso, 30_000))
        assertEquals("2024-03-05T10:00:30Z", getCurrentDateWithTolerance(iso, 30_000))
    }

    @Test
    fun driftWithinToleranceOrWithAMissingDateIsZero() {
        val server = "2024-03-05T10:00:30Z"
        // A drift equal to the tolerance counts as within it and gives 0.
        assertEquals(0L, server.getTimeDrift(iso, 30_000))
        assertEquals(0L, server.getTimeDrift(iso, null))
        assertEquals(0L, (null as String?).getTimeDrift(iso, 1))
        assertEquals(0L, server.getTimeDrift("soon", 1))
        assertNull(getCurrentTimestampWithTolerance("soon", 1))
        assertNull(getCurrentDateWithTolerance("soon", 1))
    }

    @Test
    fun elapsedTimeAndCalendarDays() {
        val now = System.currentTimeMillis()
        // 90.5 s in the past truncates to 90, or 91 if the clock ticks meanwhile; a time 90.5 s
        // ahead also gives a positive count.
        assertTrue((now - 90_500).intervalInSecondsSinceNow() in 90L..91L)
        assertTrue((now + 90_500).intervalInSecondsSinceNow() in 89L..90L)
        // 7 199 s is just under two hours, so it truncates to 1.
        assertEquals(1L, (now - 7_199_000).intervalInHoursSinceNow())
        assertTrue(Date().isSameDay(Date()))
        assertFalse(Date(0).isSameDay(Date()))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time
        assertTrue(yesterday.isYesterday())
        assertFalse(Date().isYesterday())
    }
}
