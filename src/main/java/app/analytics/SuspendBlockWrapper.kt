/*
 * Wraps a suspend block so that invoke runs it inside the caller's coroutine.
 */
package app.analytics

import kotlinx.coroutines.CoroutineScope

typealias SuspendBlock = suspend () -> Unit

class SuspendBlockWrapper(private val block: SuspendBlock) {
    suspend fun invoke(scope: CoroutineScope) = block()
}
