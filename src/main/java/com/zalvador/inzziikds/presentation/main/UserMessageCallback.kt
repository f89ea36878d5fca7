/*
 * Exposes this view model's showUserMessage, bound to this instance, as a callback that takes an
 * Int.
 */
package com.zalvador.inzziikds.presentation.main

private fun TicketsViewModel.userMessageCallback(): (Int) -> Unit {
    return ::showUserMessage
}
