/*
 * Returns a reference to printTicketsFromDb, bound to this view model, so it can be handed on as a
 * callback.
 */
package com.zalvador.inzziikds.presentation.main

private fun TicketsViewModel.printerManagerReference() = ::printTicketsFromDb
