package app.background

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// Packs the whole source stream into an in-memory zip archive holding a single entry.
suspend fun zipEntryStream(entryName: String, source: InputStream): InputStream {
    val data = ByteArray(2048)
    val output = ByteArrayOutputStream()
    val zip = ZipOutputStream(output)

    val entry = ZipEntry(entryName)
    zip.putNextEntry(entry)
    var count: Int
    // read returns -1 at end of stream, ending the loop.
    while (source.read(data).also { count = it } >= 0) {
        zip.write(data, 0, count)
    }
    zip.closeEntry()
    // Closing writes the archive's trailer, so the bytes are complete only after this.
    zip.close()

    return ByteArrayInputStream(output.toByteArray())
}
