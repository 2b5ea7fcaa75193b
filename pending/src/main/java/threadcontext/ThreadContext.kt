/*
 * Saves and restores the thread-local values carried by ContextElement entries of a coroutine
 * context. countThreadContextElements folds the context into a count, updateThreadContext turns
 * that count into a state object while installing the values on the current thread, and
 * restoreThreadContext takes that exact object back to undo them. The state is NO_THREAD_ELEMENTS
 * when there are none, the old value when there is one, or a ThreadState when there are several.
 */
package threadcontext

import coroutines.ContextElement
import kotlin.coroutines.CoroutineContext

object ThreadContext {
    /**
     * Helps to check if ThreadLocal is in coroutine context or not.
     */
    @JvmField
    val NO_THREAD_ELEMENTS = ThreadContextMarker("NO_THREAD_ELEMENTS")

    /**
     * Folds from 0 and yields 0 for no ContextElement, the element itself for exactly one, or the
     * count for two or more.
     */
    @JvmField
    val ELEMENT_COUNTER =
        { count: Any?, element: CoroutineContext.Element ->
            if (element is ContextElement<*>) {
                // The first element sees 0 and becomes the accumulator; the second sees a non-Int,
                // treats it as 1 and yields 2, the third yields 3.
                val countInt = (count as? Int) ?: 1
                if (countInt == 0) element else countInt + 1
            } else {
                count
            }
        }

    /**
     * Keeps the first ContextElement met in fold order and ignores the rest.
     */
    @JvmField
    val THREAD_LOCAL_FINDER =
        { found: ContextElement<*>?, element: CoroutineContext.Element ->
            found ?: (element as? ContextElement<*>)
        }

    /**
     * Records each element and the value it replaced at the next index, in fold order.
     */
    @JvmField
    val STATE_UPDATER =
        { state: ThreadState, element: CoroutineContext.Element ->
            if (element is ContextElement<*>) {
                val oldState = element.updateThreadContext(state.context)
                state.values[state.index] = oldState
                state.elements[state.index] = element
                state.index++
            }
            state
        }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun restoreThreadContext(
        context: CoroutineContext,
        oldState: Any?,
    ) {
        // restore state
        if (oldState === NO_THREAD_ELEMENTS) return
        if (oldState is ThreadState) {
            // Reversed so that if two elements share a thread local, the value saved first is the
            // one left on the thread.
            oldState.elements.indices.reversed().forEach { i ->
                val element = oldState.elements[i]
                element!!.restore(oldState.values[i])
            }
        } else {
            // slow-path
            val element = context.fold(null, THREAD_LOCAL_FINDER) as ContextElement<Any?>
            element.restore(oldState)
        }
    }

    @JvmStatic
    fun countThreadContextElements(context: CoroutineContext): Any = context.fold(0, ELEMENT_COUNTER)!!

    @JvmStatic
    @Suppress("UNCHECKED_CAST", "IMPLICIT_BOXING_IN_IDENTITY_EQUALS")
    fun updateThreadContext(
        context: CoroutineContext,
        oldState: Any?,
    ): Any? {
        val state = oldState ?: countThreadContextElements(context)
        return when {
            state === 0 -> NO_THREAD_ELEMENTS
            state is Int -> context.fold(ThreadState(context, state), STATE_UPDATER)
            else -> (state as ContextElement<*>).updateThreadContext(context)
        }
    }
}
