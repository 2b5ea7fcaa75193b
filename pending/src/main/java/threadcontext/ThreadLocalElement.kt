/*
 * Carries one value for one ThreadLocal inside a coroutine context: updateThreadContext sets the
 * value on the current thread and returns the previous one, and restore puts that previous value
 * back.
 */
package threadcontext

import coroutines.ContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("MemberVisibilityCanBePrivate")
class ThreadLocalElement<T>(val value: T, val threadLocal: ThreadLocal<T>) : ContextElement<T> {
    /**
     * Keys built from the same ThreadLocal compare equal, so get and minusKey match any element
     * for that ThreadLocal.
     */
    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        @Suppress("UNCHECKED_CAST")
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun restore(oldState: Any?) {
        threadLocal.set(oldState as T)
    }

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"

    override fun updateThreadContext(context: CoroutineContext): T {
        val oldValue = threadLocal.get()
        threadLocal.set(value)
        return oldValue
    }
}
