/*
 * Adapts a kitchen ticket to TicketCard for the two-row layout. It turns the row's shared
 * long-press id into a per-card isFocused flag and a focus callback, and sizes the card as one
 * column of the given width.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.orderspage.components.TicketCard

/**
 * A ticket card of one row of the two-row layout. Which card has focus is held by the row
 * (longPressedTicketId), so the focus survives the card being recreated when its key changes.
 */
@Composable
fun KitchenTicketCardWithStabilizedLongPress(
    ticket: KitchenTicket,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    model: TicketsViewModel,
    optimisticStatus: KitchenTicketStatus?,
    courses: List<Course>,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit,
    onPrintMenu: (KitchenTicket) -> Unit,
    onPrintMarkedItems: (KitchenTicket) -> Unit,
    modifier: Modifier = Modifier,
    isContextMenuShownForThisTicket: Boolean = false,
    longPressedTicketId: Long? = null,
    onLongPressedTicketIdChange: (Long?) -> Unit = {}
) {
    // Remembered against the ticket id and the callback, so recompositions reuse one lambda.
    // Gaining focus sets this ticket's id. Losing focus sets null, which clears the row's focus
    // whichever ticket held it.
    val onFocusChange = remember(ticket.id, onLongPressedTicketIdChange) {
        { focused: Boolean -> onLongPressedTicketIdChange(if (focused) ticket.id else null) }
    }
    // The card width is the screen width divided by the column count, so 1200 dp over 4 columns
    // gives 300 dp. isUpdating is true while any optimistic status is pending, and the context
    // menu flag becomes selectedTicket.
    TicketCard(
        kitchenTicket = ticket,
        viewModel = model,
        settings = settings,
        courses = courses,
        darkTheme = darkTheme,
        itemWidth = screenWidth / settings.ticketCardProperties.columnsCount,
        modifier = modifier.width(IntrinsicSize.Min),
        selectedTicket = isContextMenuShownForThisTicket,
        openDialog = openDialog,
        changeTicketStatus = changeTicketStatus,
        changeItemStatus = changeItemStatus,
        printTicket = onPrintMenu,
        isFocused = longPressedTicketId == ticket.id,
        onFocusChange = onFocusChange,
        printMarkedItems = onPrintMarkedItems,
        isUpdating = optimisticStatus != null
    )
}
