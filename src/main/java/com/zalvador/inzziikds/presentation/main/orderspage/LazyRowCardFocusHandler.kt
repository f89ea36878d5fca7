/*
 * Writes a card's focus changes into shared state: gaining focus stores this ticket's id, and
 * losing focus sets the stored id to null.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.MutableState

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class LazyRowCardFocusHandler(
    private val kitchenTicket: KitchenTicket,
    private val focusedCardIdDelegate: MutableState<Long?>,
) : (Boolean) -> Unit {
    override fun invoke(isFocused: Boolean) {
        focusedCardIdDelegate.value = if (isFocused) kitchenTicket.id else null
    }
}
