/*
 * Renders one kitchen ticket card for a lazy-row index and is called from inside a lazy list item
 * scope. The item at that index is cast to KitchenTicket. Nothing is drawn unless its transaction
 * number is marked visible. Otherwise the ticket goes to TicketCard along with the shared
 * settings, view model, callbacks and state holders that this class holds. Pending optimistic
 * updates, the ticket in focus and the focused card id are each matched against the ticket id to
 * set the card's updating, selected and focused flags.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.orderspage.components.TicketCard

class LazyRowCardsItemContent(
    val items: List<Any>,
    val visibleTickets: SnapshotStateMap<Long, Boolean>,
    val optimisticUpdates: Map<Long, Any>,
    val ticketInFocusId: Long?,
    val screenWidth: Float,
    val settings: Settings,
    val viewModel: TicketsViewModel,
    val courses: List<Any>,
    val darkTheme: Boolean,
    val openDialog: MutableState<Boolean>,
    val changeTicketStatus: (Any?, Any?, Any?, Any?) -> Unit,
    val changeItemStatus: (Any?, Any?, Any?, Any?) -> Unit,
    val printTicket: (Any) -> Unit,
    val printMarkedItems: (Any) -> Unit,
    val focusedCardId: MutableState<Long?>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Each entry of items must be a KitchenTicket, or this cast throws ClassCastException.
        val ticket = items[index] as KitchenTicket
        val ticketId = ticket.transactionNumber

        // Visibility is keyed by transaction number, not by id. A missing entry counts as hidden,
        // so nothing renders until the map holds true.
        if (visibleTickets[ticketId] != true) return

        val isAwaitingStatusChange =
            optimisticUpdates.containsKey(ticket.id)
        // The explicit null check stops a null focus id from ever counting as a match.
        val inFocus = ticketInFocusId != null && ticketInFocusId == ticket.id

        with(scope) {
            // Card width is the screen width divided by the configured column count, for example
            // 1200 / 4 gives 300 dp. Placement and both fades share one medium-low spring.
            TicketCard(
                kitchenTicket = ticket,
                viewModel = viewModel,
                settings = settings,
                courses = courses.filterIsInstance<Course>(),
                darkTheme = darkTheme,
                itemWidth = (screenWidth / settings.ticketCardProperties.columnsCount).dp,
                modifier =
                    Modifier
                        .animateItem(
                            placementSpec =
                                spring(
                                    stiffness = Spring.StiffnessMediumLow,
                                    visibilityThreshold = IntOffset.VisibilityThreshold,
                                ),
                            fadeInSpec = spring(stiffness = Spring.StiffnessMediumLow),
                            fadeOutSpec = spring(stiffness = Spring.StiffnessMediumLow),
                        ).width(IntrinsicSize.Min)
                        .padding(10.dp),
                selectedTicket = inFocus,
                openDialog = openDialog,
                changeTicketStatus = changeTicketStatus,
                changeItemStatus = changeItemStatus,
                printTicket = printTicket,
                isFocused = focusedCardId.value == ticket.id,
                onFocusChange =
                    remember(ticket) {
                        // Keyed on ticket, so a new handler is made only when the ticket object
                        // changes. It is given the shared focusedCardId state.
                        LazyRowCardFocusHandler(
                            kitchenTicket = ticket,
                            focusedCardIdDelegate = focusedCardId,
                        )
                    },
                printMarkedItems = printMarkedItems,
                isUpdating = isAwaitingStatusChange,
            )
        }
    }
}
