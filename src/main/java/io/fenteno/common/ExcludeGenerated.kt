package io.fenteno.common

/**
 * Marks a declaration to leave out of generated-code reports; nothing reads it at run time.
 */
annotation class ExcludeGenerated
