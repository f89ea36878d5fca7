/*
 * Callbacks a list screen calls for loading progress and item clicks.
 */
package com.zalvador.inzziikds.peripherals.bluetooth.view

interface ListInteractionListener<T> {
    fun startLoading()
    fun endLoading(partialResults: Boolean)
    fun endLoadingWithDialog(error: Boolean, element: T)
    fun onItemClick(item: T)
}
