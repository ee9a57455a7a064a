/*
 * Declares an internal exception that carries only a text reason as its message.
 */
package io.fenteno.common

internal class ActionFailedException(reason: String) : Exception(reason)
