/*
 * Wraps an OkHttp response body so that reading it reports download progress in percent to an
 * optional listener, while length and type come straight from the wrapped body. The first source()
 * call builds a counting forwarding source around the wrapped stream and buffers it; later calls
 * return that same instance.
 */
package mobi.quasatec.data.model

import java.io.IOException
import mobi.quasatec.data.OnAttachmentDownloadListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: OnAttachmentDownloadListener?
) : ResponseBody() {
    /**
     * Cached so every caller reads through one counting stream and the running total is not reset.
     */
    private var bufferedSource: BufferedSource? = null

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            val progressSource = source(responseBody.source())
            bufferedSource = progressSource.buffer()
        }

        return bufferedSource!!
    }

    // Wraps the delegate so that every read reports the download progress in percent
    private fun source(delegate: Source): Source {
        return object : ForwardingSource(delegate) {
            var totalBytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // End of stream (-1) adds nothing to the total.
                totalBytesRead += if (read != -1L) read else 0

                val progress = if (read != -1L) {
                    // For example, 512 of 2048 bytes read gives 25.
                    totalBytesRead.toFloat() / responseBody.contentLength() * 100
                } else {
                    // End of stream always reports 100, whatever the total.
                    100f
                }

                // toInt truncates, so 99.9 is reported as 99; the listener is called on every
                // read, even when the value repeats.
                progressListener?.onAttachmentDownloadUpdate((progress).toInt())
                return read
            }
        }
    }

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()
}
