/*
 * Pairs each value with a running index read from a shared IntRef counter, then emits the pair
 * downstream.
 */
package flow.indexing

import kotlinx.coroutines.flow.FlowCollector
import kotlin.collections.IndexedValue
import kotlin.jvm.internal.Ref

public class IndexingCollector<T>(
    @JvmField val downstream: FlowCollector<IndexedValue<T>>,
    @JvmField val index: Ref.IntRef,
) : FlowCollector<T> {
    public override suspend fun emit(value: T) {
        val i = index.element
        // Counter moves first; e.g. holding 0, it emits index 0 and leaves 1.
        index.element = i + 1
        // The counter turns negative once it has run past Int.MAX_VALUE
        if (i < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        downstream.emit(IndexedValue(i, value))
    }
}
