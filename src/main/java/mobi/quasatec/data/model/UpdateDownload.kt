/*
 * Pairs a downloadId with an updateId; data class equality compares both Long values.
 */
package mobi.quasatec.data.model

data class UpdateDownload(
    val downloadId: Long,
    val updateId: Long
)
