/*
 * Gathers unrelated helpers: a Glide encoder that writes a ByteBuffer to a file, parcel
 * serialization of a Bundleable list, a lazily built read-only ExoPlayer cache data source, tagged
 * logging, precondition checks, coroutine scopes, view ancestry, an int-array bitset, unsigned
 * comparison and OpenGL texture setup. The video path runs getDataSourceFactory into
 * getDownloadCache and createCacheFactory. It keeps the cache, its directory, database provider
 * and factory in companion fields, so every instance shares one set. The bitset functions all take
 * the word as position shr 5 and the bit as position and 31, so arrays from createBitSet fit each
 * of them.
 */
package app.core

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLU
import android.os.Bundle
import android.os.Parcel
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.BundleableUtil
import com.google.android.exoplayer2.util.Log as ExoLog
import com.google.android.exoplayer2.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import mobi.quasatec.lite.R
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.coroutines.CoroutineContext

open class AppHelper() : Encoder<Any> {

    fun a(view: View) {
    }

    fun b() {
    }

    fun d() {
    }

    override fun encode(data: Any, file: File, options: Options): Boolean {
        // Any data that is not a ByteBuffer throws ClassCastException here instead of returning
        // false.
        val buffer = data as ByteBuffer
        return try {
            ByteBufferUtil.toFile(buffer, file)
            true
        } catch (e: IOException) {
            // A write failure is reported through the return value rather than thrown, and it is
            // logged only when Log.isLoggable allows this tag at that level.
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    fun g(): Any {
        // Returns a new, empty map that keeps insertion order.
        return LinkedHashMap<Any?, Any?>()
    }

    fun serializeAdList(adList: List<*>): ByteArray {
        // The cast is unchecked, so elements that are not Bundleable fail only when the conversion
        // reaches them.
        val parcelables = BundleableUtil.toBundleArrayList(adList as List<Bundleable>)

        val bundle = Bundle()
        bundle.putParcelableArrayList("c", parcelables)

        val parcel = Parcel.obtain()
        parcel.writeBundle(bundle)

        // The bytes are taken out before recycle, so the array stays valid after the parcel goes
        // back to the pool.
        val bytes = parcel.marshall()
        parcel.recycle()

        return bytes
    }

    ////////////////////// VIDEO //////////////////////

    @Synchronized
    fun getDataSourceFactory(context: Context): DataSource.Factory {
        // The factory is built once and stored in the companion field, so later calls return the
        // same factory whatever context they pass.
        if (cacheFactory == null) {
            val httpDataSourceFactory = DefaultHttpDataSource.Factory();
            cacheFactory = createCacheFactory(
                httpDataSourceFactory,
                getDownloadCache(context),
            )
        }
        return cacheFactory!!
    }

    fun createCacheFactory(
        dataSourceFactory: DataSource.Factory,
        cache: Cache
    ): CacheDataSource.Factory {
        // A null cache write sink makes the cache read-only: data already cached is served, and
        // upstream HTTP reads are not written into it. FLAG_IGNORE_CACHE_ON_ERROR sends reads to
        // upstream when reading the cache fails.
        return CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(dataSourceFactory)
            .setCacheWriteDataSinkFactory(null).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    @Synchronized
    fun getDownloadCache(context: Context): Cache {
        if (downloadCache == null) {
            if (downloadDirectory == null) {
                // External app storage is tried first, and internal files storage is used when
                // getExternalFilesDir returns null, for example when that storage is unavailable.
                downloadDirectory = context.getExternalFilesDir(null)
                if (downloadDirectory == null) {
                    downloadDirectory = context.filesDir
                }
            }
            val folder = File(downloadDirectory!!, "downloads")

            // The evictor never removes content, so the downloads folder grows without limit.
            val evictor = NoOpCacheEvictor()
            if (databaseProvider == null) {
                databaseProvider = StandaloneDatabaseProvider(context)
            }
            // SimpleCache allows only one instance per folder, so it is built once here and kept
            // in the companion field.
            downloadCache = SimpleCache(folder, evictor, databaseProvider!!)
        }
        return downloadCache!!
    }

    ////////////////////// VIDEO //////////////////////

    companion object {

        /**
         * A data source for one stream: HTTP with the stream's user agent and request headers,
         * local and asset URIs through the default source.
         */
        @JvmStatic
        fun loadDataSourceFactory(
            context: Context,
            userAgent: String,
            headers: Map<String, String> = emptyMap()
        ): DataSource.Factory = DefaultDataSource.Factory(
            context,
            DefaultHttpDataSource.Factory().setUserAgent(userAgent).setDefaultRequestProperties(headers)
        )

        /**
         * Always goes through sharedInstance, so callers of the static form share its lock and the
         * single cache factory.
         */
        fun getDataSourceFactory(context: Context): DataSource.Factory = sharedInstance.getDataSourceFactory(context)

        @JvmField
        var instance: AppHelper? = null

        @JvmField
        var debugEnabled: Boolean = false

        @JvmField
        val sharedInstance = AppHelper()

        @JvmField
        val defaultInstance = AppHelper()

        @JvmField
        val commonInstance = AppHelper()

        @JvmField
        val globalInstance = AppHelper()

        @JvmField
        val staticInstance = AppHelper()

        @JvmField
        var downloadCache: SimpleCache? = null

        @JvmField
        var downloadDirectory: File? = null

        @JvmField
        var cacheFactory: CacheDataSource.Factory? = null

        @JvmField
        var databaseProvider: StandaloneDatabaseProvider? = null

        @JvmField
        val shimmerAttrs = intArrayOf(R.attr.shimmer_auto_start, R.attr.shimmer_base_alpha, R.attr.shimmer_base_color, R.attr.shimmer_clip_to_children, R.attr.shimmer_colored, R.attr.shimmer_direction, R.attr.shimmer_dropoff, R.attr.shimmer_duration, R.attr.shimmer_fixed_height, R.attr.shimmer_fixed_width, R.attr.shimmer_height_ratio, R.attr.shimmer_highlight_alpha, R.attr.shimmer_highlight_color, R.attr.shimmer_intensity, R.attr.shimmer_repeat_count, R.attr.shimmer_repeat_delay, R.attr.shimmer_repeat_mode, R.attr.shimmer_shape, R.attr.shimmer_tilt, R.attr.shimmer_width_ratio)

        @JvmStatic
        fun transportTag(tag: String): String {
            // For example, "Uploader" becomes "TransportRuntime.Uploader".
            return "TransportRuntime.$tag"
        }

        @JvmStatic
        fun logDebugWithArg(cls: String, fmt: String, arg: Any?) {
            // String.format uses the default locale, and it throws if fmt does not match the
            // argument.
            Log.d(transportTag(cls), String.format(fmt, arg))
        }

        @JvmStatic
        fun logDebug(cls: String, fmt: String, vararg args: Any?) {
            val tag = transportTag(cls)
            Log.d(tag, String.format(fmt, *args))
        }

        @JvmStatic
        fun logInfo(msg: String) {
            // The tag is fixed, so every info message goes under
            // TransportRuntime.CctTransportBackend whatever class logs it.
            android.util.Log.i(transportTag("CctTransportBackend"), msg)
        }

        @JvmStatic
        fun logError(cls: String, msg: String, e: Throwable) {
            Log.e(transportTag(cls), msg, e)
        }

        @JvmStatic
        fun <T> requireNonNull(obj: T?, message: Any?): T {
            // A null message becomes the text "null" instead of failing.
            return obj ?: throw NullPointerException(message.toString())
        }

        @JvmStatic
        fun requireNotEmpty(value: String?, message: Any?): String {
            // TextUtils.isEmpty is true for both null and "", so after this check the value!!
            // below cannot throw.
            if (TextUtils.isEmpty(value)) {
                throw IllegalArgumentException(message.toString())
            }
            return value!!
        }

        @JvmStatic
        fun classSimpleName(obj: Any): String {
            return obj.javaClass.simpleName
        }

        @JvmStatic
        fun identityHex(obj: Any?): String {
            // Uses the identity hash, so an overridden hashCode has no effect. A null argument
            // gives "0".
            return Integer.toHexString(System.identityHashCode(obj))
        }

        @JvmStatic
        fun mainScope(): CoroutineScope {
            // The SupervisorJob keeps one failing child from cancelling its siblings or the scope.
            return CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }

        @JvmStatic
        fun createScope(context: CoroutineContext): CoroutineScope {
            // Adds a Job only when the context has none, so cancelling the scope always has a job
            // to cancel.
            return CoroutineScope(if (context[Job.Key] == null) context + Job() else context)
        }

        @JvmStatic
        fun isViewInGroup(group: ViewGroup, view: View?): Boolean {
            var current = view
            // Walks up from the view itself, so passing the group as the view returns true.
            while (current != null) {
                if (current === group) {
                    return true
                }
                val parent = current.parent
                // A parent that is not a View, such as the view root, or no parent at all, ends
                // the walk with false.
                if (parent !is View) {
                    return false
                }
                current = parent
            }
            return false
        }

        @JvmStatic
        fun setHashCode(set: Set<*>): Int {
            var sum = 0
            for (element in set) {
                // Null elements count as 0 and the sum may wrap on overflow, which follows the Set
                // hashCode contract.
                sum += element?.hashCode() ?: 0
            }
            return sum
        }

        @JvmStatic
        fun beginTrace(sectionName: String) {
            // Trace was added at API 18. Every beginTrace must be matched by endTrace on the same
            // thread.
            if (Util.SDK_INT >= 18) {
                Trace.beginSection(sectionName)
            }
        }

        @JvmStatic
        fun endTrace() {
            if (Util.SDK_INT >= 18) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun checkGlError() {
            var lastError: Int
            var error = 0
            // Keeps reading until the error queue returns 0, logging each error, so one call
            // drains every pending error.
            while ((
                    GLES20.glGetError().also {
                        lastError = it
                    }) != 0
            ) {
                ExoLog.e("GlUtil", "glError: " + GLU.gluErrorString(lastError))
                error = lastError
            }
            if (error != 0) {
                logGlError("glError: " + GLU.gluErrorString(error))
            }
        }

        @JvmStatic
        fun logGlError(message: String) {
            ExoLog.e("GlUtil", message)
        }

        @JvmStatic
        fun createBitSet(size: Int): IntArray {
            // Rounds up to whole 32-bit words: size 33 gives (33 + 31) shr 5 = 2 ints, and size 0
            // gives an empty array.
            return IntArray(size + 31 shr 5)
        }

        @JvmStatic
        fun getBit(bitSet: IntArray, position: Int): Boolean {
            // Position 37 gives word 1, bit 5. A position past the array throws
            // ArrayIndexOutOfBoundsException.
            val index = position shr 5
            val bitOffset = position and 31
            return bitSet[index] and (1 shl bitOffset) != 0
        }

        @JvmStatic
        fun setBit(bitSet: IntArray, position: Int) {
            val index = position shr 5
            val bitOffset = position and 31
            bitSet[index] = bitSet[index] or (1 shl bitOffset)
        }

        @JvmStatic
        fun clearBit(bitSet: IntArray, position: Int) {
            val index = position shr 5
            val bitOffset = position and 31
            bitSet[index] = bitSet[index] and (1 shl bitOffset).inv()
        }

        // Index of the first set bit at or after position, or -1 if there is none
        @JvmStatic
        fun nextSetBit(bitSet: IntArray, position: Int): Int {
            val bitSetLength = bitSet.size
            var index = position shr 5
            var bitOffset = position and 31

            while (true) {
                if (index >= bitSetLength) return -1
                val bits = bitSet[index]
                if (bits != 0) {
                    // The mask clears the bits below bitOffset in the first word only. For
                    // example, bits 0b1001 with offset 1 keeps bit 3, so the result is index*32 +
                    // 3.
                    val bitPosition = Integer.numberOfTrailingZeros(bits and ((1 shl bitOffset) - 1).inv())
                    // A result of 32 means every bit at or above the offset was zero, so the
                    // search moves to the next word from bit 0.
                    if (bitPosition != 32) {
                        return (index shl 5) + bitPosition
                    }
                    index++
                    bitOffset = 0
                } else {
                    index++
                    bitOffset = 0
                }
            }
         }

        @JvmStatic
        fun compareUnsigned(
            value1: Int,
            value2: Int
        ): Int {
            return if (value1 == value2) {
                0
            } else {
                // Masking with 4294967295L reads each int as unsigned. For example, -1 becomes
                // 4294967295, which is larger than 1, so compareUnsigned(-1, 1) returns 1.
                if (value1.toLong() and 4294967295L < value2.toLong() and 4294967295L) -1 else 1
            }
        }

        @JvmStatic
        fun setTextureParams(target: Int, texId: Int) {
            // Binds the texture, then sets four parameters on the target, checking for GL errors
            // after each step so that any failure is logged where it occurs.
            GLES20.glBindTexture(target, texId)
            checkGlError()
            GLES20.glTexParameteri(target, 10240, 9729)
            checkGlError()
            GLES20.glTexParameteri(target, 10241, 9729)
            checkGlError()
            GLES20.glTexParameteri(target, 10242, 33071)
            checkGlError()
            GLES20.glTexParameteri(target, 10243, 33071)
            checkGlError()
        }

        @JvmStatic
        fun toFloatBuffer(data: FloatArray): FloatBuffer {
            // Allocates 4 bytes per float in a direct buffer with native byte order, as GL expects
            // of client arrays.
            val buffer = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(data)
            // After put, the position sits at the end. flip resets it to 0 with the limit at
            // data.size, so readers start from the first float.
            buffer.flip()
            return buffer
        }

    }
}
