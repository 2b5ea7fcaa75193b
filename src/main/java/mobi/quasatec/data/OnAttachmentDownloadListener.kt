/*
 * Callbacks that report an update download's progress percent and its outcome.
 */
package mobi.quasatec.data

interface OnAttachmentDownloadListener {
    fun onAttachmentDownloadUpdate(percent: Int)
    fun onAttachmentDownloadedSuccess()
    fun onAttachmentDownloadedError()
    fun onAttachmentDownloadedFinished()
}
