package quality

import mobi.quasatec.data.model.StreamInfo

/**
 * Implemented by the qualities sheet; its pages hand the picked stream to their parent.
 */
interface QualitySelectionListener {
    fun onStreamSelected(stream: StreamInfo)
}
