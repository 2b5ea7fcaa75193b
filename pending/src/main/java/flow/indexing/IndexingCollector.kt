package flow.indexing

import flow.indexing.e_2
import kotlin.collections.IndexedValue
import kotlin.jvm.internal.Ref

/**
 * Tags each value with the shared counter, which advances before the overflow check, so every
 * later emit also throws.
 */
public class IndexingCollector<T>(
    @JvmField val downstream: e_2<IndexedValue<T>>,
    @JvmField val index: Ref.IntRef,
) : e_2<T> {
    public override suspend fun emit(value: T) {
        val i = index.element
        index.element = i + 1
        // The counter turns negative once it has run past Int.MAX_VALUE
        if (i < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        downstream.emit(IndexedValue(i, value))
    }
}
