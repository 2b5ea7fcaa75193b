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
import ads.support.b3_2
import ads.support.h3_2
import ads.support.j3_2
import ads.support.k2_2
import mobi.quasatec.lite.R
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.max
import kotlin.math.min

open class AppHelper() : i3.d_2, ca.k_2, m0.m0_2, x3.g_2, x7.l4_2 {

    /**
     * The shimmer fields are passed out of declaration order, with c placed after k, so the order
     * here must match the parameter order of d6.d_2.
     */
    constructor(shimmer: d6.f_2) : this() {
        d6.d_2(
            shimmer.a,
            shimmer.b,
            shimmer.e,
            shimmer.f,
            shimmer.g,
            shimmer.h,
            shimmer.i,
            shimmer.j,
            shimmer.k,
            shimmer.c,
            shimmer.l,
            shimmer.m
        )
    }

    override fun a(view: View) {
    }

    override fun b() {
    }

    override fun d() {
    }

    /**
     * A non-ByteBuffer argument throws ClassCastException, which is not caught; only an
     * IOException from the write turns into a false return.
     */
    override fun f(data: Any, file: File, options: i3.i_2): Boolean {
        val buffer = data as ByteBuffer
        return try {
            e4.a_2.b(buffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    /**
     * Each call returns a new empty map that keeps keys in insertion order.
     */
    override fun g(): Any {
        return LinkedHashMap<Any?, Any?>()
    }

    fun serializeAdList(adList: List<*>): ByteArray {
        val parcelables = s6.c_2.b(adList)

        val bundle = Bundle()
        bundle.putParcelableArrayList("c", parcelables)

        val parcel = Parcel.obtain()
        parcel.writeBundle(bundle)

        // marshall() copies the parcel contents into a new array, so the bytes stay valid after
        // the parcel is recycled.
        val bytes = parcel.marshall()
        parcel.recycle()

        return bytes
    }

    ////////////////////// ADS //////////////////////

    fun processAdResult(context: Context, adUnit: b3_2): Boolean {
        if (adUnit is ia.j0_2) {
            val list = ArrayList<la.b_2>()

            val adTitle = adUnit.N
            if (adTitle != null) {
                adTitle.J?.let { list.add(it) }

                (adTitle.I as la.c_2?)?.let { adTextSource ->
                    if (adTextSource.e) {
                        // When the text source asks for resolution, a failed lookup is fatal only
                        // for a unit with S set; otherwise the unresolved text is kept and
                        // processing continues.
                        val resolved = k2_2().a(adTextSource.a, null, context) as String?
                        if (resolved != null) {
                            adTextSource.d = resolved
                        } else if (adUnit.S) {
                            return false
                        }
                    }
                }
            }

            adUnit.o?.let { list.add(it) }
            adUnit.p?.let { list.add(it) }
            adUnit.H?.let { list.add(it) }
            adUnit.P?.let { list.add(it) }
            adUnit.D?.let { list.add(it.a) }
            adUnit.L.k?.let { list.add(it) }
            // Every slot in M is cast to j3_2, so a slot of any other type throws here.
            adUnit.M.forEach { slot -> (slot as j3_2).o?.let { list.add(it) } }
            // A nested unit is processed recursively, and it is dropped from this unit when its
            // own processing fails.
            adUnit.O?.takeIf { !processAdResult(context, it) }?.let { adUnit.O = null }

            // Nothing is handed to ia.f_2 when no asset was collected, but the unit still counts
            // as processed.
            if (list.size > 0) {
                ia.f_2(list).c(context)
            }
        } else if (adUnit is ia.w_2) {
            val list = ArrayList<la.b_2>()
            val size = h3_2.k(context)
            // Portrait uses the shorter screen side as width and landscape uses the longer one, so
            // both banners are chosen for the same display.
            val portraitBanner = selectBestBanner(ArrayList(adUnit.L), min(size.x, size.y), max(size.x, size.y))
            portraitBanner?.let {
                list.add(it)
                adUnit.N = it
            }
            val landscapeBanner = selectBestBanner(ArrayList(adUnit.M), max(size.x, size.y), min(size.x, size.y))
            landscapeBanner?.let {
                list.add(it)
                adUnit.O = it
            }
            // H is only added alongside at least one chosen banner, so a unit with H and no banner
            // fits still fails.
            if (list.isNotEmpty()) {
                adUnit.H?.let { list.add(it) }
            }
            adUnit.D?.let { list.add(it.a) }

            if (list.size <= 0) {
                return false
            }

            ia.f_2(list).c(context)

            // Success here also requires that a chosen banner has d set, so a unit with only D
            // assets is loaded but reported as failed.
            val hasImage =
                portraitBanner?.d != null || landscapeBanner?.d != null
            return hasImage
        } else if (adUnit is ia.m_2) {
            val list = ArrayList<la.b_2>()

            adUnit.D?.let { list.add(it.a) }
            adUnit.H?.let { list.add(it) }

            ia.f_2(list).c(context)

            return true
        } else {
            return false
        }
        // Only the first branch reaches this point, so that branch succeeds unless the text
        // resolution above returned false.
        return true
    }

    // Picks the banner covering the largest area once scaled to fit the display; stops at the first one that is not larger
    fun selectBestBanner(
        banners: List<la.b_2>,
        width: Int,
        height: Int
    ): la.b_2? {
        // An empty list, or a zero display side that would make the aspect ratio divide by zero,
        // gives no banner.
        if (banners.size == 0) {
            return null
        }
        if (height == 0 || width == 0) {
            r7.b_2.c("InterstitialAdResultProcessor: Display size is zero")
            return null
        }

        val aspect = width.toFloat() / height

        var bestBanner: la.b_2? = null
        var bestArea = 0f
        for (banner in banners) {
            val bannerWidth = banner.b
            // A banner with a non-positive size is skipped without ending the search.
            if (bannerWidth <= 0) continue
            val bannerHeight = banner.c
            if (bannerHeight <= 0) continue
            val bannerAspect = bannerWidth.toFloat() / bannerHeight

            var oW: Float
            var oH: Float

            // A banner relatively wider than the display is limited by width, otherwise by height;
            // it is scaled down only, never up. On 1080x1920, a 320x480 banner keeps 320x480 (area
            // 153600) and a 1200x1800 banner becomes 1080x1620 (area 1749600).
            if (aspect < bannerAspect) {
                if (bannerWidth > width) {
                    oW = width.toFloat()
                    oH = oW / bannerAspect
                } else {
                    oW = bannerWidth.toFloat()
                    oH = oW / bannerAspect
                }
            } else {
                if (bannerHeight > height) {
                    oH = height.toFloat()
                    oW = oH * bannerAspect
                } else {
                    oH = bannerHeight.toFloat()
                    oW = oH * bannerAspect
                }
            }
            val area = oW * oH
            if (area > bestArea) {
                bestBanner = banner
                bestArea = area
            } else {
                // The search ends at the first banner that does not beat the best area, so later
                // banners are never considered and the list order decides the result.
                break
            }
        }

        return bestBanner
    }

    ////////////////////// ADS //////////////////////

    ////////////////////// VIDEO //////////////////////

    @Synchronized
    fun getDataSourceFactory(context: Context): DataSource.Factory {
        // The factory is built once and shared through the companion, so later calls ignore their
        // context.
        if (cacheFactory == null) {
            val httpDataSourceFactory = DefaultHttpDataSource.Factory();
            httpDataSourceFactory.setUserAgent(z1.a_2.d())
            cacheFactory = createCacheFactory(
                httpDataSourceFactory,
                getDownloadCache(context),
            )
        }
        return cacheFactory!!
    }

    fun createCacheFactory(
        dataSourceFactory: DataSource.Factory,
        cache: r6.a_2
    ): r6.c_2.b_2 {
        return r6.c_2.b_2().also {
            it.a = cache
            it.f = dataSourceFactory
            it.c = null
            it.e = true
            it.g = 2
        }
    }

    @Synchronized
    fun getDownloadCache(context: Context): r6.a_2 {
        if (downloadCache == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, in which case
            // the internal files directory is used instead.
            if (downloadDirectory == null) {
                downloadDirectory = context.getExternalFilesDir(null)
                if (downloadDirectory == null) {
                    downloadDirectory = context.filesDir
                }
            }
            // The cache lives in a "downloads" folder under whichever directory was chosen first,
            // and that choice is kept for the life of the process.
            val folder = File(downloadDirectory!!, "downloads")

            val evictor = r6.o()
            // The database provider is created once and reused for any later cache.
            if (databaseProvider == null) {
                databaseProvider = y4.c_2(context)
            }
            downloadCache = r6.r_2(folder, evictor, databaseProvider!!)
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
        var downloadCache: r6.r_2? = null

        @JvmField
        var downloadDirectory: File? = null

        @JvmField
        var cacheFactory: r6.c_2.b_2? = null

        @JvmField
        var databaseProvider: y4.c_2? = null

        @JvmField
        val shimmerAttrs = intArrayOf(R.attr.shimmer_auto_start, R.attr.shimmer_base_alpha, R.attr.shimmer_base_color, R.attr.shimmer_clip_to_children, R.attr.shimmer_colored, R.attr.shimmer_direction, R.attr.shimmer_dropoff, R.attr.shimmer_duration, R.attr.shimmer_fixed_height, R.attr.shimmer_fixed_width, R.attr.shimmer_height_ratio, R.attr.shimmer_highlight_alpha, R.attr.shimmer_highlight_color, R.attr.shimmer_intensity, R.attr.shimmer_repeat_count, R.attr.shimmer_repeat_delay, R.attr.shimmer_repeat_mode, R.attr.shimmer_shape, R.attr.shimmer_tilt, R.attr.shimmer_width_ratio)

        @JvmStatic
        fun transportTag(tag: String): String {
            // For example, transportTag("Uploader") gives "TransportRuntime.Uploader".
            return "TransportRuntime.$tag"
        }

        @JvmStatic
        fun logDebugWithArg(cls: String, fmt: String, arg: Any?) {
            Log.d(transportTag(cls), String.format(fmt, arg))
        }

        @JvmStatic
        fun logDebug(cls: String, fmt: String, vararg args: Any?) {
            val tag = transportTag(cls)
            Log.d(tag, String.format(fmt, *args))
        }

        @JvmStatic
        fun logInfo(msg: String) {
            android.util.Log.i(transportTag("CctTransportBackend"), msg)
        }

        @JvmStatic
        fun logError(cls: String, msg: String, e: Throwable) {
            Log.e(transportTag(cls), msg, e)
        }

        @JvmStatic
        fun <T> requireNonNull(obj: T?, message: Any?): T {
            // A null message becomes the text "null" rather than failing.
            return obj ?: throw NullPointerException(message.toString())
        }

        @JvmStatic
        fun requireNotEmpty(value: String?, message: Any?): String {
            // Both null and "" are rejected with IllegalArgumentException.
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
            return Integer.toHexString(System.identityHashCode(obj))
        }

        @JvmStatic
        fun toDebugString(continuation: Continuation<*>): String {
            // Continuations of type cb.f_2 use their own toString; for any other type, a toString
            // that throws falls back to the class name plus the identity hash.
            return if (continuation is cb.f_2<*>) {
                continuation.toString()
            } else {
                runCatching { "$continuation@${identityHex(continuation)}" }
                    .getOrElse { continuation.javaClass.name + "@" + identityHex(continuation) }
            }
        }

        @JvmStatic
        fun mainScope(): CoroutineScope {
            val job = oe.f_2.a()
            return cb.e_2(job + cb.o.a)
        }

        @JvmStatic
        fun createScope(context: CoroutineContext): CoroutineScope {
            // A context that already has a Job is used unchanged; only a context without one gets
            // h9.e_2.a() added.
            return cb.e_2(if (context[Job.Key] == null) context + h9.e_2.a() else context)
        }

        @JvmStatic
        fun resumeCancellable(continuation: Continuation<Unit>, completion: Continuation<*>) {
            // If dispatch throws, the failure is delivered to completion first and then rethrown
            // to the caller.
            try {
                cb.g_2.a(continuation.intercepted(), Result.success(Unit), null)
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        @JvmStatic
        fun <R, T> startCoroutineCancellable(function: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
            try {
                cb.g_2.a(function.createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), null)
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        @JvmStatic
        suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): Any? =
            suspendCoroutineUninterceptedOrReturn { continuation ->
                val coroutine = cb.t_2(continuation.context, continuation)
                r7.b_2.G(coroutine, coroutine, block)
            }

        @JvmStatic
        fun callUndeliveredHandler(handler: (Any?) -> Unit, element: Any?, existing: cb.d0_2?): cb.d0_2? {
            try {
                handler(element)
            } catch (e: Throwable) {
                // The first failure is wrapped in a new cb.d0_2; later failures are attached as
                // suppressed to the existing one unless it already holds that same throwable as
                // its cause. Success returns existing unchanged.
                if (existing == null || existing.cause === e) {
                    return cb.d0_2("Exception in undelivered element handler for $element", e)
                }
                existing.addSuppressed(e)
            }
            return existing
        }

        @JvmStatic
        fun isViewInGroup(group: ViewGroup, view: View?): Boolean {
            var current = view
            // The walk goes up through parents and stops at the first parent that is not a View,
            // so a view outside the hierarchy, or null, gives false. The group itself also counts
            // as inside.
            while (current != null) {
                if (current === group) {
                    return true
                }
                val parent = current.parent
                if (parent !is View) {
                    return false
                }
                current = parent
            }
            return false
        }

        @JvmStatic
        fun setHashCode(set: Set<*>): Int {
            // This sums the element hashes, with null counting 0, and lets overflow wrap, so the
            // result matches Set.hashCode for equal sets.
            var sum = 0
            for (element in set) {
                sum += element?.hashCode() ?: 0
            }
            return sum
        }

        @JvmStatic
        fun beginTrace(sectionName: String) {
            // Trace sections exist only from API level 18, and beginTrace and endTrace share the
            // same check so that sections stay paired.
            if (s6.h0_2.a >= 18) {
                Trace.beginSection(sectionName)
            }
        }

        @JvmStatic
        fun endTrace() {
            if (s6.h0_2.a >= 18) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun checkGlError() {
            var lastError: Int
            var error = 0
            // glGetError reports one queued error per call, so the loop drains all of them and
            // logs each one, then logs the last one again.
            while ((
                    GLES20.glGetError().also {
                        lastError = it
                    }) != 0
            ) {
                s6.q_2.c("GlUtil", "glError: " + GLU.gluErrorString(lastError))
                error = lastError
            }
            if (error != 0) {
                logGlError("glError: " + GLU.gluErrorString(error))
            }
        }

        @JvmStatic
        fun logGlError(message: String) {
            s6.q_2.c("GlUtil", message)
        }

        @JvmStatic
        fun createBitSet(size: Int): IntArray {
            // Here shr binds looser than +, so this is (size + 31) >> 5, rounding up to whole
            // 32-bit words; for example, size 33 gives 2 ints.
            return IntArray(size + 31 shr 5)
        }

        @JvmStatic
        fun getBit(bitSet: IntArray, position: Int): Boolean {
            // The word index is position / 32 and the bit is position % 32; for example, position
            // 37 is bit 5 of word 1. A position beyond the array throws.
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
                    // Bits below the start offset are masked off, and numberOfTrailingZeros
                    // returns 32 when no higher bit is set in the word, which moves the search to
                    // the next word.
                    val bitPosition = Integer.numberOfTrailingZeros(bits and ((1 shl bitOffset) - 1).inv())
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
                // Both values are widened to 0..4294967295 before comparing, so -1 ranks above 1
                // and compareUnsigned(-1, 1) returns 1.
                if (value1.toLong() and 4294967295L < value2.toLong() and 4294967295L) -1 else 1
            }
        }

        @JvmStatic
        fun setTextureParams(target: Int, texId: Int) {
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
            // OpenGL reads client arrays from direct buffers in native byte order, with 4 bytes
            // per float.
            val buffer = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(data)
            // flip resets the position to 0 and the limit to data.size, so GL reads exactly the
            // floats written.
            buffer.flip()
            return buffer
        }

        @JvmStatic
        fun combineFilters(
            filter: m6.f_2?,
            names: Array<String>?,
            filters: Map<String, m6.f_2>
        ): m6.f_2? {
            when {
                // With no base filter, a single name returns the map entry itself, which is null
                // if the name is missing. Several names are merged into a new m6.f_2, and an empty
                // array gives null.
                filter == null -> {
                    return when {
                        names == null -> {
                            null
                        }
                        names.size == 1 -> {
                            filters[names[0]]
                        }
                        names.size > 1 -> {
                            val result = m6.f_2()
                            names.forEach { name ->
                                result.a(filters[name])
                            }
                            result
                        }
                        else -> null
                    }
                }
                // With a base filter, the named entries are passed to the base through a, missing
                // names as null, and the base itself is returned.
                names != null && names.size == 1 -> {
                    filter.a(filters[names[0]])
                }
                names != null && names.size > 1 -> {
                    names.forEach { name ->
                        filter.a(filters[name])
                    }
                }
            }
            return filter
        }
    }
}
