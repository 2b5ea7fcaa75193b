/*
 * Context key that compares equal for every instance wrapping the same ThreadLocal, with a
 * matching hashCode, so lookups go by ThreadLocal and not by key identity.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext

@PublishedApi
internal class ThreadLocalKey(val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalElement<*>> {
    override fun toString() = "ThreadLocalKey(threadLocal=$threadLocal)"

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is ThreadLocalKey -> false
        threadLocal != other.threadLocal -> false
        else -> true
    }

    override fun hashCode() = threadLocal.hashCode()
}
