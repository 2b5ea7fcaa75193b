/*
 * Dumps the current logcat buffer into an in-memory stream, reporting failures to the callback on
 * the main thread.
 */
package app.background

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream

suspend fun readLogcat(onError: (Throwable) -> Unit): ByteArrayInputStream? {
    return try {
        var logs: String? = null
        val logProcess = Runtime.getRuntime().exec("logcat -d")
        logProcess.inputStream.bufferedReader().useLines { lines ->
            lines.forEach { line ->
                logs = (logs ?: "") + line + "\n"
            }
        }
        // Stays null when logcat emitted no lines, so the result is null too.
        logs?.toByteArray()?.inputStream()
    } catch (error: Throwable) {
        error.printStackTrace()
        withContext(Dispatchers.Main) {
            onError.invoke(error)
        }
        null
    }
}
