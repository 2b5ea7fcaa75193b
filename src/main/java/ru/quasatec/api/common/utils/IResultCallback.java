/*
 * Callback interface that receives one result value of type T.
 */
package ru.quasatec.api.common.utils;

public interface IResultCallback<T> {
    void onResult(T result);
}
