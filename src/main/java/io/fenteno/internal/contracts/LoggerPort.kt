/*
 * Logging contract: internalLog defaults to DEBUG with sendToDiagnostic on, and e takes the same
 * arguments except the level.
 */
package io.fenteno.internal.contracts

import io.fenteno.ext.LogLevel

/**
 * Minimal internal logging surface.
 */
public interface LoggerPort {
    public fun internalLog(
        message: String,
        throwable: Throwable? = null,
        level: LogLevel = LogLevel.DEBUG,
        sendToDiagnostic: Boolean = true,
    )

    public fun e(
        message: String,
        throwable: Throwable? = null,
        sendToDiagnostic: Boolean = true,
    )
}
