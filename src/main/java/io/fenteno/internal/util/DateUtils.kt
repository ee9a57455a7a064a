/*
 * Date helpers that convert between UTC ISO-8601 strings, epoch milliseconds and Date values.
 * Parsing uses java.time on API 26 and up and fentenoDateFormat below that. A failed parse ends in
 * null, the current time or zero rather than an exception. getTimeDrift measures a
 * server-versus-local clock offset that the WithTolerance functions can add.
 */
@file:JvmName("DateUtils")

package io.fenteno.internal.util

import android.annotation.SuppressLint
import android.os.Build

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Also falls back to the system clock when currentDate fails to parse.
 */
public fun getCurrentTimestamp(currentDate: String? = null): Long = currentDate?.toEpoch() ?: System.currentTimeMillis()

public fun getCurrentDate(): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The pre-O branch yields the same shape, since fentenoDateFormat prints UTC as Z.
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
            .withZone(ZoneOffset.UTC)
            .format(Instant.now())
    } else {
        Date().toISO8601()
    }

public fun getCurrentTimestampWithTolerance(
    currentDate: String,
    timeDrift: Long = 0,
): Long? {
    // For example, epoch 1,000,000 with drift -5,000 gives 995,000.
    return currentDate.toEpoch()?.let { it + timeDrift }
}

public fun getCurrentDateWithTolerance(
    currentDate: String,
    timeDrift: Long = 0,
): String? {
    return getCurrentTimestampWithTolerance(currentDate, timeDrift)?.let { Date(it).toISO8601() }
}

@Suppress("SimpleDateFormat")
public fun String.toFormattedDate(): String? {
    return try {
        // Reads HTTP-header style input in US locale and GMT and re-emits it in fentenoDateFormat;
        // any failure gives null.
        val serverDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
        serverDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        serverDateFormat.parse(this)?.let { fentenoDateFormat().format(it) }
    } catch (e: Exception) {
        null
    }
}

public fun Date.toISO8601(): String {
    return try {
        fentenoDateFormat().format(this)
    } catch (e: Exception) {
        ""
    }
}

public fun String.toDate(): Date? {
    return try {
        fentenoDateFormat().parse(this)
    } catch (e: Exception) {
        null
    }
}

public fun Long.intervalInSecondsSinceNow(): Long {
    val current = getCurrentTimestamp()
    val diff: Long = current - this
    // Direction is lost and remainders are truncated: 90,500 ms ago or ahead both give 90.
    return abs(diff / 1000)
}

public fun Long.intervalInHoursSinceNow(): Long {
    val current = getCurrentTimestamp()
    val diff: Long = current - this
    return abs((diff / 1000) / 3600)
}

public fun String.toEpoch(): Long? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            Instant.parse(this).toEpochMilli()
        } catch (e: Exception) {
            null
        }
    } else {
        try {
            fentenoDateFormat().parse(this)?.time
        } catch (e: Exception) {
            null
        }
    }
}

@SuppressLint("SimpleDateFormat")
public fun fentenoDateFormat(): SimpleDateFormat {
    // A new formatter is built on each call, so none is shared across threads. From API 24 the X
    // pattern handles zone offsets, while earlier releases need a literal Z.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US)
    } else {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    }.also {
        it.timeZone = TimeZone.getTimeZone("GMT")
    }
}

public fun Date.isSameDay(
    other: Date,
): Boolean {
    // These are default-zone calendars, so days are compared in device local time, not GMT.
    val currentDate = Calendar.getInstance()
    currentDate.time = this
    val otherDate = Calendar.getInstance()
    otherDate.time = other
    val isSameYear = currentDate.get(Calendar.YEAR) == otherDate.get(Calendar.YEAR)
    val sameDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR) == otherDate.get(Calendar.DAY_OF_YEAR)

    return isSameYear && sameDayOfYear
}

public fun Date.isYesterday(): Boolean {
    val currentDate = Calendar.getInstance()
    val givenDate = Calendar.getInstance()
    currentDate.time = Date()
    givenDate.time = this

    // Move today back by one day to get yesterday
    currentDate.add(Calendar.DAY_OF_YEAR, -1)
    // Compare the year and day of year of both dates
    val isSameYear = currentDate.get(Calendar.YEAR) == givenDate.get(Calendar.YEAR)

    // add carries the year back on the first day of the year, so the year check still matches.
    val sameDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR) == givenDate.get(Calendar.DAY_OF_YEAR)

    return isSameYear && sameDayOfYear
}

public fun String?.getTimeDrift(
    localDate: String?,
    tolerance: Long?,
): Long {
    this?.toEpoch()?.let { serverEpoch ->
        localDate?.toEpoch()?.let { localEpoch ->
            val timeDrift = serverEpoch - localEpoch
            // With the server 10,000 ms ahead and tolerance 5,000, this returns 10,000. With
            // tolerance null or 20,000 it returns 0, as it also does for null or unparseable
            // strings.
            return if (tolerance != null && abs(timeDrift) > tolerance) {
                timeDrift
            } else {
                0
            }
        }
    }
    return 0
}
