/*
 * Implements a channel whose buffer is one slot, `state`, with each read and write of the slot
 * made under `lock`. A send first tries to hand the element straight to a waiting receiver;
 * otherwise it overwrites the slot and passes any displaced element to the undelivered handler.
 * Polling empties the slot, and cancelling discards its element the same way. Handler exceptions
 * are held until the slot is updated and, in cancel, until super.cancel has run, and only then
 * rethrown.
 */
package channel

import app.core.callUndeliveredElement
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import threadcontext.UndeliveredElementException

/**
 * Channel that buffers at most one element: a newly sent element replaces the buffered one,
 * which is then handed to the undelivered element handler.
 */
class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    @JvmField
    val lock = ReentrantLock()

    /**
     * The buffered element, or [EMPTY] when nothing is buffered.
     */
    @JvmField
    var state: Any? = EMPTY

    @Suppress("UNCHECKED_CAST")
    override fun offerInternal(element: E): Any {
        var receive: ReceiveOrClosed<E>? = null
        lock.withLock {
            closedForSend?.let { return it }
            // A waiting receiver can take the element directly only while nothing is buffered.
            if (state === EMPTY) {
                // When tryResumeReceive returns null, the loop asks for the next receiver; once
                // none is left it falls through to buffering the element.
                loop@ while (true) {
                    receive = takeFirstReceiveOrPeekClosed() ?: break@loop
                    if (receive is Closed<*>) {
                        return receive!!
                    }
                    val token = receive!!.tryResumeReceive(element)
                    if (token != null) {
                        // Leaves only the lock block, so completeResumeReceive below runs after
                        // the lock is released.
                        return@withLock
                    }
                }
            }
            val old = state
            var undeliveredElementException: UndeliveredElementException? = null
            if (old !== EMPTY) {
                undeliveredElementException = onUndeliveredElement?.callUndeliveredElement(old as E, null)
            }
            state = element
            // Thrown only after the new element is stored, so a failing handler still leaves the
            // slot holding the latest element.
            undeliveredElementException?.let { throw it }
            return OFFER_SUCCESS
        }
        receive!!.completeResumeReceive(element)
        return receive!!.offerResult
    }

    @Suppress("UNCHECKED_CAST")
    override fun cancel(wasClosed: Boolean) {
        var onUndeliveredElementException: UndeliveredElementException? = null
        lock.withLock {
            state.let {
                if (it !== EMPTY) {
                    onUndeliveredElementException = onUndeliveredElement?.callUndeliveredElement(it as E, null)
                }
                state = EMPTY
            }
        }
        super.cancel(wasClosed)
        onUndeliveredElementException?.let { throw it }
    }

    override fun describeSendBuffered(): String = lock.withLock { "(value=$state)" }

    override val isBufferAlwaysFull: Boolean get() = false
    override val isBufferFull: Boolean get() = false
    override fun enqueueReceiveInternal(receive: Receive<in E>): Boolean = lock.withLock {
        super.enqueueReceiveInternal(receive)
    }

    override val isBufferAlwaysEmpty: Boolean get() = false
    override val isBufferEmpty: Boolean get() = lock.withLock { state === EMPTY }

    override fun pollInternal(): Any? = lock.withLock {
        state.let { state ->
            if (state === EMPTY) return closedForSend ?: POLL_FAILED

            // The slot is reset under the lock before the value is returned, so each buffered
            // element is polled at most once.
            this.state = EMPTY
            return state
        }
    }

}
