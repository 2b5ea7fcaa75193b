/*
 * Turns a Bundle back into a track-selection object, gives the reflective loader the FLAC
 * extractor's constructor, and answers item activation. The int kind picks the branch in
 * fromBundle and nothing else. The three shared companion instances all pass a nonzero kind, so
 * each one takes the TrackSelectionState branch.
 */
package app.media.flac

import android.os.Bundle
import android.view.MotionEvent
import com.google.android.exoplayer2.source.TrackGroup
import extractor.DefaultExtractorsFactory
import extractor.Extractor
import selection.ItemActivationListener
import selection.ItemLookup
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class FlacExtractorFactory(
    private val kind: Int
) : Bundleable.Creator<Bundleable>,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    ItemActivationListener {

    companion object {
        @JvmField
        val ROUTER_CREATOR = FlacExtractorFactory(1)
        @JvmField
        val TRACK_SELECTION_CREATOR = FlacExtractorFactory(2)
        @JvmField
        val FLAC_CREATOR = FlacExtractorFactory(3)
    }

    /**
     * Kind 0 hands the whole bundle to TrackSelectionManager. Any other kind reads the fields
     * stored under keyFor(0), keyFor(1), keyFor(3) and keyFor(4).
     */
    override fun fromBundle(bundle: Bundle): Bundleable =
        when (kind) {
            0 -> {
                TrackSelectionManager(bundle)
            }
            else -> {
                val cls = TrackGroup.CREATOR
                // The track group is required: if it is missing, a NullPointerException is thrown
                // before any other field is read.
                val trackGroupBundle = bundle.getBundle(TracksInfo.TrackSelectionState.keyFor(0))
                    ?: throw NullPointerException()
                val trackGroup = cls.fromBundle(trackGroupBundle)
                // Missing arrays default to one entry per track of the group
                val trackSupport = bundle.getIntArray(TracksInfo.TrackSelectionState.keyFor(1))
                    ?: IntArray(trackGroup.length)
                val trackLengths = bundle.getBooleanArray(TracksInfo.TrackSelectionState.keyFor(3))
                    ?: BooleanArray(trackGroup.length)
                // An absent flag reads as false.
                val hasNextIterator = bundle.getBoolean(TracksInfo.TrackSelectionState.keyFor(4), false)
                TracksInfo.TrackSelectionState(trackGroup, hasNextIterator, trackSupport, trackLengths)
            }
        }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Any reflective failure, such as the extension classes not being on the classpath, is thrown
     * to the caller rather than turned into null.
     */
    override fun getConstructor(): Constructor<out Extractor>? {
        val libraryClass = Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
        val isAvailable = libraryClass.getMethod("isAvailable").invoke(null)
        // invoke returns Any?, so a null or non-Boolean result also takes the null branch.
        return if (isAvailable == true) {
            Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                .asSubclass(Extractor::class.java)
                .getConstructor(Int::class.javaPrimitiveType)
        } else {
            null
        }
    }

    /**
     * Consumes every activation, whatever the item, event or kind.
     */
    override fun onItemActivated(item: ItemLookup.Item, event: MotionEvent): Boolean = true
}
