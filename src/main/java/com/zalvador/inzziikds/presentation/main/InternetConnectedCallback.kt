/*
 * Exposes this view model's setIsInternetConnected, bound to this instance, as a callback that
 * takes a Boolean.
 */
package com.zalvador.inzziikds.presentation.main

private fun TicketsViewModel.internetConnectedCallback(): (Boolean) -> Unit {
    return ::setIsInternetConnected
}
