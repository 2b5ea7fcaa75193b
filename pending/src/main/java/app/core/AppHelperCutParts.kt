// Members cut out of app/core/AppHelper.kt so that it compiles: they are R8-merged code of libraries
// that are absent (MyTarget SDK: ia.*, la.*, ads.support.*_2, r7.b_2) or whose members here are not
// public (Shimmer's fields d6.*, ExoPlayer's TtmlStyle m6.f_2, kotlinx.coroutines internals cb.*).
// They go back into AppHelper (class body / companion as marked) once those names resolve.
package app.core

// ---- class body ----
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


// ---- companion object ----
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
