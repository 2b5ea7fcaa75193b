/*
 * Holds four untyped fields whose roles are set by the constructor: either a dependency graph that
 * visit() orders depth first, or a module plus three providers that get() uses to build an
 * AnalyticsReporter. visit() reads only the graph field and takes its output list and in-progress
 * set as arguments. get() reads all four fields as the module and providers, in declaration order.
 */
package app.di4

import app.analytics.AnalyticsReporter
import android.content.SharedPreferences
import inject.Provider
import java.util.Objects
import logging.Logger2
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.repositories.AppDataManager
import state.TvSeriesViewState
import transport.TransportContext

class ServiceProvider : Provider<Any> {
    /**
     * What each field holds depends on the constructor. In graph mode, graph holds the adjacency
     * map. In provider mode, the four fields hold the module and the switcher, manager and
     * preferences providers, in that order.
     */
    val cache: Any
    val graph: Any
    val sorted: Any
    val visiting: Any

    // Graph mode: used for dependency ordering through visit()
    constructor() {
        cache = TvSeriesViewState(10)
        graph = TransportContext<Any, ArrayList<Any>>()
        sorted = ArrayList<Any>()
        visiting = HashSet<Any>()
    }

    // Provider mode: builds an AnalyticsReporter from the given providers
    constructor(module: Logger2, switcherProvider: Provider<*>, managerProvider: Provider<*>, preferencesProvider: Provider<*>) {
        cache = module
        graph = switcherProvider
        sorted = managerProvider
        visiting = preferencesProvider
    }

    // Depth-first visit that appends a node after all of its dependencies; fails on a cycle
    fun visit(cls: Any, arrayList: ArrayList<Any>, hashSet: HashSet<Any>) {
        // A node already in the output list is finished, so reaching it again through another
        // branch adds nothing and the list never holds duplicates.
        if (arrayList.contains(cls)) {
            return
        }
        // hashSet holds the nodes on the current recursion path, so meeting one again means a path
        // leads back to itself. For example, with A→B→A, visiting B finds A still in the set.
        if (hashSet.contains(cls)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        hashSet.add(cls)
        // A node with no entry in the graph has no dependencies and is appended directly.
        val list = (graph as TransportContext<Any, ArrayList<Any>>).getOrDefault(cls, null)
        if (list != null) {
            val size = list.size
            for (i in 0 until size) {
                visit(list[i], arrayList, hashSet)
            }
        }
        // Removing the node before appending it lets a later branch that reaches it see it as
        // finished rather than cyclic.
        hashSet.remove(cls)
        arrayList.add(cls)
    }

    override fun get(): Any {
        // Each get() asks the three providers again, so every call builds a new AnalyticsReporter
        // from whatever they return at that moment.
        val module = cache as Logger2
        val switcher = (graph as Provider<*>).get() as ApiSwitcher
        val manager = (sorted as Provider<*>).get() as AppDataManager
        val preferences = (visiting as Provider<*>).get() as SharedPreferences
        Objects.requireNonNull(module)
        return AnalyticsReporter(switcher, manager, preferences)
    }
}
