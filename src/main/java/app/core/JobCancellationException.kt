/*
 * An exception that cancels a job and records that job, with a cause, equality by message, job and
 * cause, and no stack trace.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobCancellationException(

    message: String,

    cause: Throwable?,

    @JvmField @Transient val job: Job
) : CancellationException(message) {

    init {
        if (cause != null) initCause(cause)
    }

    override fun equals(other: Any?): Boolean {
        return other === this
                || (other is JobCancellationException && other.message == message && other.job == job && other.cause == cause)
    }

    override fun fillInStackTrace(): Throwable {
        // Leaves the stack trace empty, so nothing is captured each time an instance is created.
        stackTrace = arrayOf()
        return this
    }

    override fun hashCode(): Int =
         ((message!!.hashCode() * 31) + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)


    override fun toString(): String =
        "${super.toString()}; job=$job"
}
