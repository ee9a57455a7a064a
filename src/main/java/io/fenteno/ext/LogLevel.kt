/*
 * Four logging severity levels, declared in order from DEBUG to ERROR.
 */
package io.fenteno.ext

import io.fenteno.common.ExcludeGenerated

@ExcludeGenerated
public enum class LogLevel{
    DEBUG, INFO, WARN, ERROR
}
