package io.fenteno.common

import kotlinx.coroutines.CompletableDeferred

/**
 * @hide
 * Controls how a PLYAction completion signal is managed.
 */
internal sealed class ActionCompletion {

    /**
     * Completion is signalled as soon as the action runs, with no signal to wait on.
     */
    object Immediate : ActionCompletion()

    /**
     * Completion waits until the holder completes signal.
     */
    class Deferred(
        val signal: CompletableDeferred<Unit>
    ): ActionCompletion()
}
