/*
 * Shows the delayed kitchen tickets that pass the layout's delivery-type filter as animated cards
 * in a flow column. Two remembered state maps, one from ids to tickets and one from ids to
 * visibility, outlive the incoming list, so a removed card can finish its exit before it is
 * dropped. A LaunchedEffect keyed on the filtered list flips visibility and arms one
 * java.util.Timer for the ticket with the shortest positive wait before the preparation zone. When
 * the timer fires, that card is hidden, removed and added back. Cards are sorted with two chained
 * comparators and share the screen width equally.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTickets
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsByUserOrder
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.main.delayedorderspage.components.DelayedCompositeTicket
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInView

import java.util.Timer
import java.util.TimerTask

import kotlin.time.Clock

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

@Composable
fun DelayedColumnCompactFlowCards(
    delayedOrders: List<KitchenTicket>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    reactivateTicket: (Long) -> Unit
) {
    // Only tickets whose delivery type belongs in the current layout are kept. The effect below is
    // keyed on this filtered list, not on delayedOrders.
    val allTickets = delayedOrders.filter {
        deliveryTypeIncludedInView(
            it.deliveryType,
            settings.ticketsLayoutOnScreen
        )
    }
    // Cards are drawn from this map, not from allTickets, so an id that has left the list stays
    // drawable until its delayed removal.
    val ticketMap = remember { mutableStateMapOf<Long, KitchenTicket>() }
    // Every id in ticketMap also has an entry here, which the non-null assertion at the card call
    // relies on. Both maps are always filled together and emptied together.
    val visibleTickets = remember { mutableStateMapOf<Long, Boolean>() }

    // This runs on every composition. A new id starts hidden, so when the effect later sets it to
    // true, its card plays an enter animation.
    allTickets.forEach { ticket ->
        if (!visibleTickets.containsKey(ticket.id)) {
            visibleTickets[ticket.id] = false
        }
        ticketMap[ticket.id] = ticket
    }

    val scope = rememberCoroutineScope()
    // These are plain locals captured by the effect and its timer task. They are shared only
    // within one run of the effect, and all start empty again on each composition.
    var nextRefreshMoment: Long = 0
    var scheduledTimerTask: TimerTask? = null
    var scheduledTimer: Timer? = null
    // The effect restarts whenever the filtered list changes. Cancelling the previous run reaches
    // the finally block, which stops its pending timer.
    LaunchedEffect(allTickets) {
        // Ids that have left the list are hidden first and dropped only after 900 ms, so the card
        // stays in ticketMap long enough to play its exit animation, unless it came back meanwhile.
        visibleTickets.keys
            .filter { key -> allTickets.none { it.id == key } }
            .forEach { idToRemove ->
                scope.launch {
                    visibleTickets[idToRemove] = false
                    delay(900)
                    if (visibleTickets[idToRemove] != true) {
                        visibleTickets.remove(idToRemove)
                        ticketMap.remove(idToRemove)
                    }
                }
            }
        allTickets.forEach { ticket ->
            visibleTickets[ticket.id] = true
        }
        // Uses the configured average preparation time, with -1 meaning 20 minutes. For example,
        // at 12:00 with -1 this gives 12:20 local time.
        val webOrdersPrepZoneCorrectionTimestamp =
            (Clock.System.now()
                .plus(
                    if(settings.deviceConfig.averagePreparationTime == -1) 20 else settings.deviceConfig.averagePreparationTime,
                    DateTimeUnit.MINUTE,
                    TimeZone.currentSystemDefault()
            )).toLocalDateTime(timeZone = TimeZone.currentSystemDefault())
        // Tickets still waiting out their 900 ms exit are in ticketMap as well, so they can also
        // be chosen for the timer.
        ticketMap.forEach {
            val timeUntilMoveToPreparation =
                it.value.getDurationBeforePreparationZoneForOnlineOrder(
                    webOrdersPrepZoneCorrectionTimestamp
                )
            // Zero or negative waits are skipped, and only the shortest wait is kept. For example,
            // waits of 120, 45 and 300 in that map order arm a timer at 120, then replace it with
            // one at 45, then ignore 300.
            if(timeUntilMoveToPreparation > 0) {
                if (nextRefreshMoment == 0L) {
                    nextRefreshMoment = timeUntilMoveToPreparation
                    // Cancels the task and its timer before a new one is armed, so at most one
                    // refresh is pending.
                    scheduledTimerTask?.cancel()
                    scheduledTimerTask = null
                    scheduledTimer?.cancel()
                    val timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            // The timer fires once and is then shut down. Resetting
                            // nextRefreshMoment lets a later pass of the loop arm a new one.
                            timer.cancel()
                            nextRefreshMoment = 0L
                            val refreshTicketKey = it.key
                            // If the ticket has already left ticketMap, nothing is refreshed.
                            val ticket = ticketMap[it.key] ?: return
                            // Hides the card, removes it for 600 ms after a 300 ms fade, then adds
                            // the same ticket back. The key leaves and re-enters composition, so
                            // the card is rebuilt and animates in again.
                            scope.launch {
                                visibleTickets[it.key] = false
                                delay(300)
                                visibleTickets.remove(it.key)
                                ticketMap.remove(it.key)
                                delay(600)
                                visibleTickets[refreshTicketKey] = false
                                ticketMap[refreshTicketKey] = ticket!!
                                visibleTickets[refreshTicketKey] = true
                            }
                        }
                    }
                    // The wait is treated as seconds, because Timer.schedule takes milliseconds.
                    // For example, 45 becomes 45000.
                    timer.schedule(task, timeUntilMoveToPreparation * 1000)
                    scheduledTimerTask = task
                    scheduledTimer = timer
                } else if (timeUntilMoveToPreparation < nextRefreshMoment) {
                    nextRefreshMoment = timeUntilMoveToPreparation
                    scheduledTimerTask?.cancel()
                    scheduledTimerTask = null
                    scheduledTimer?.cancel()
                    val timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            timer.cancel()
                            nextRefreshMoment = 0L
                            val refreshTicketKey = it.key
                            val ticket = ticketMap[it.key] ?: return
                            scope.launch {
                                visibleTickets[it.key] = false
                                delay(300)
                                visibleTickets.remove(it.key)
                                ticketMap.remove(it.key)
                                delay(600)
                                visibleTickets[refreshTicketKey] = false
                                ticketMap[refreshTicketKey] = ticket!!
                                visibleTickets[refreshTicketKey] = true
                            }
                        }
                    }
                    timer.schedule(task, timeUntilMoveToPreparation * 1000)
                    scheduledTimerTask = task
                    scheduledTimer = timer
                }
            }
        }
        // Keeps the effect alive until the list changes or the composable leaves, so the timer can
        // be cancelled at that moment.
        try {
            awaitCancellation()
        } finally {
            scheduledTimer?.cancel()
        }
    }

    // Entries are ordered by CompareKitchenTickets, and ties are broken by
    // CompareKitchenTicketsByUserOrder.
    val compareKitchenTickets = CompareKitchenTickets(settings)
    val compareKitchenTicketsByUserOrder = CompareKitchenTicketsByUserOrder()
    val groupsComparator =
    compareKitchenTickets.then(compareKitchenTicketsByUserOrder)
    val columnsCount = settings.ticketCardProperties.columnsCount
    // Each card gets an equal share of the width. For example, 1200.dp across 4 columns gives
    // 300.dp.
    val columnWidth = screenWidth / columnsCount

    FlowColumn(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(30.dp),
    ) {
        // Each card is keyed by ticket id, so its state follows the ticket when the sort order
        // changes.
        ticketMap.entries.sortedWith(groupsComparator).forEach { ticket ->
                key(ticket.key) {
                    DelayedCompositeTicket(
                        visibleTicket = visibleTickets[ticket.key]!!,
                        kitchenTicket = ticket.value,
                        settings = settings,
                        courses = courses,
                        darkTheme = darkTheme,
                        itemWidth = columnWidth,
                        reactivateTicket = reactivateTicket
                    )
                }
            }
    }
}
