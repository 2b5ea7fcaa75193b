/*
 * Pairs awaitResult, which takes a Kotlin Continuation and returns an Object, with deliverResult,
 * which accepts a value.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;

public interface ResultCallback {
    Object awaitResult(Continuation continuation);

    void deliverResult(Object obj);
}
