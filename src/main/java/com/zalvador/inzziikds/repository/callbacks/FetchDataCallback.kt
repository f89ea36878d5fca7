/*
 * Reports the result of a fetch as a value of type T, or the Throwable that made it fail.
 */
package com.zalvador.inzziikds.repository.callbacks

interface FetchDataCallback<T> {

    fun onSuccess(dataResult: T)
    fun onFailure(t: Throwable)

}
