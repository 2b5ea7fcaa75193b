/*
 * Serves several roles through two untyped fields whose meaning depends on which constructor built
 * the object and on sFlag. Built from a single source, it holds five empty slots indexed by
 * MotionEvent tool type, setSlot stores a component in one of them, and slotForTool returns the
 * slot for an event's first pointer or falls back to the source. Built with three arguments, get()
 * reads the second field as a provider and returns either the watched-series DAO of the provided
 * database (flag 3) or the "filters" shared preferences, and a() passes the second field to a
 * member of the first.
 */
package app.tasks

import android.content.Context
import android.view.MotionEvent
import java.util.Arrays
import java.util.Objects
import mobi.quasatec.data.database.OldZonaDatabase
import settings.PreferencesModule
import storage.Logger2

class ProviderFactory : s4.b_2.a_2, va.a_2<Any> {

    /**
     * Either a five-element list of per-tool-type components or, with the three-argument
     * constructor, whatever object get() and a() cast it to.
     */
    val sSlots: Any?
    val sPrivate: Any?
    val sFlag: Int

    constructor(source: Any?) {
        this.sFlag = 0
        // One slot per MotionEvent tool type (0..4)
        this.sSlots = Arrays.asList<Any?>(null, null, null, null, null)
        this.sPrivate = source
    }

    constructor(slots: Any?, provider: Any?, flag: Int) {
        sFlag = flag
        sSlots = slots
        sPrivate = provider
    }

    fun setSlot(slot: Int, component: Any?) {
        a0.a_2.c(slot in 0..4)
        a0.a_2.i((sSlots as MutableList<Any?>)[slot] == null, null)
        (sSlots as MutableList<Any?>)[slot] = component
    }

    override fun get(): Any? {
        return when (sFlag) {
            3 -> {
                val source = sSlots as Logger2
                val database =
                    (sPrivate as va.a_2<OldZonaDatabase>).get()
                Objects.requireNonNull(
                    database.watchedSeriesDao(),
                    "Cannot return null from a non-@Nullable @Provides method"
                )
            }
            else -> {
                val module = sSlots as PreferencesModule
                val context =
                    (sPrivate as va.a_2<Context>).get()
                // requireNonNull throws a NullPointerException with this message if
                // getSharedPreferences returns null.
                Objects.requireNonNull(
                    context.getSharedPreferences("filters", 0),
                    "Cannot return null from a non-@Nullable @Provides method"
                )
            }
        }
    }

    override fun a(): Any? {
        val mosaic = sSlots as q4.k_2
        val access = sPrivate as m4.i_2
        return mosaic.c.K(access)
    }

    fun slotForTool(event: MotionEvent): Any? {
        // getToolType(0) reads the first pointer's tool type, so a stylus event (type 2) returns
        // slot 2, or sPrivate when slot 2 is still null.
        val result = (sSlots as List<Any?>)[event.getToolType(0)]
        return if (result != null) result else sPrivate
    }
}
