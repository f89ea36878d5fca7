/*
 * Reports one fetched item of type T, or the Throwable that made the fetch fail.
 */
package com.zalvador.inzziikds.repository.callbacks

interface SingleItemOfDataCallback<T> {
    fun onSuccess(item: T)
    fun onFailure(t: Throwable)
}
