/*
 * Process-wide port slots. Reading either lateinit port before it is assigned throws, while
 * context just stays null.
 */
package io.fenteno.internal.contracts

import android.content.Context

/**
 * Process-wide registry of ports.
 */
public object PortHolder {
    @Volatile
    public lateinit var loggerPort: LoggerPort

    @Volatile
    public lateinit var networkConfiguration: NetworkConfigurationPort

    @Volatile
    public var context: Context? = null
}
