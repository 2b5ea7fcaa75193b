/*
 * Wraps one value that is fixed at construction; toString renders it as Empty[value].
 */
package app.coroutines;

import kotlin.jvm.JvmField;

public final class ValueBox {

    @JvmField
    public final Object value;

    public ValueBox(Object obj) {
        this.value = obj;
    }

    @Override
    public String toString() {
        return new StringBuilder("Empty[").append(this.value).append(']').toString();
    }
}
