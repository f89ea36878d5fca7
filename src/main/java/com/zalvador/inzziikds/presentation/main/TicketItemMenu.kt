/*
 * Shows a rail of actions that slides in from the side whenever the UI state holds a ticket picked
 * from the context menu. Each action asks the view model to move, reset or delay that ticket, then
 * calls the caller's moveSelectedTicket and, for some actions, scrolls whichever list state was
 * supplied back to the start or end after a pause. A short lock disables the actions after each
 * click, so repeated taps are not applied twice. The delay action only opens a dialog, and the
 * ticket is delayed when that dialog confirms. A separate wrapper adds an animated count badge to
 * a rail item.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardDoubleArrowDown
import androidx.compose.material.icons.outlined.KeyboardDoubleArrowLeft
import androidx.compose.material.icons.outlined.KeyboardDoubleArrowRight
import androidx.compose.material.icons.outlined.KeyboardDoubleArrowUp
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.Pause
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemColors
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.components.DelayOrderDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Maps each menu entry to its visible label; every entry except Delay reads a string resource, and
 * Delay uses a fixed literal.
 */
@Composable
fun getName(ticketMenuItem: TicketMenuItem): String {
    return when (ticketMenuItem) {
        TicketMenuItem.Forward -> stringResource(id = R.string.forward)
        TicketMenuItem.Backward -> stringResource(id = R.string.backward)
        TicketMenuItem.First -> stringResource(id = R.string.first)
        TicketMenuItem.Last -> stringResource(id = R.string.last)
        TicketMenuItem.Delay -> "Delay"
    }
}

/**
 * Either scroll state may be null; only the ones that are given get scrolled after a reorder, so
 * the same menu serves a column layout and a row layout.
 */
@Composable
fun TicketContextMenu(
    viewModel: TicketsViewModel,
    uiState: UiState,
    flowColumnScrollState: ScrollState?,
    lazyRowState: LazyListState?,
    moveSelectedTicket: () -> Unit
) {
    // Labels and icons are paired by position: icons[index] belongs to entries[index]. The icon
    // list needs one entry per enum constant, in the same order, or an extra constant would index
    // past its five icons.
    val items = TicketMenuItem.entries.toTypedArray()
    val icons = listOf(
        Icons.Outlined.KeyboardDoubleArrowLeft,
        Icons.Outlined.KeyboardDoubleArrowRight,
        Icons.Outlined.KeyboardDoubleArrowUp,
        Icons.Outlined.KeyboardDoubleArrowDown,
        Icons.Outlined.Pause
    )

    // This selection is read at composition, so every click handler below acts on the ticket that
    // was selected when the rail was last composed.
    val ticketSelectedByContextMenu = uiState.ticketSelectedByContextMenu
    val showMenu = ticketSelectedByContextMenu != null
    // Set to true on each accepted click and cleared 1200 ms later by a separate coroutine.
    val isLoading = remember { mutableStateOf(false) }
    // Holds the ticket whose delay dialog is open; null means no dialog is shown.
    val ticketToDelay = remember { mutableStateOf<KitchenTicket?>(null) }

    // The lambdas return the full width, so the rail enters from and leaves toward the right edge.
    AnimatedVisibility(
        visible = showMenu,
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it }
    ) {
        // Because it is remembered inside the animated content, the lock is dropped when the rail
        // leaves composition and starts out enabled the next time it appears.
        val isEnabled = remember { mutableStateOf(true) }
        // Bound to this composition, so the re-enable coroutine is cancelled if the rail is
        // removed first.
        val scope = rememberCoroutineScope()
        Spacer(modifier = Modifier.height(25.dp))
        NavigationRail(
            modifier = Modifier.shadow(elevation = 20.dp),
            header = {
                Icon(
                    imageVector = Icons.Outlined.Menu,
                    contentDescription = "Options",
                    modifier = Modifier
                        .size(36.dp)
                )
                Text(
                    text = stringResource(id = R.string.ticket),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                Text(
                    text = uiState.ticketSelectedByContextMenu?.let { "#" + it.receiptNumber } ?: "",
                    modifier = Modifier.padding(bottom = 10.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                Spacer(modifier = Modifier.height(15.dp))
                Icon(
                    imageVector = Icons.Outlined.Refresh,
                    contentDescription = "Reorder",
                    modifier = Modifier
                        .size(36.dp)
                        .clickable {
                            // Runs in its own Main-thread scope, not the composition's scope, so
                            // the scroll still happens after the rail has slid away. The 1200 ms
                            // wait gives the reordered list time to settle before both lists jump
                            // to their start.
                            CoroutineScope(Dispatchers.Main).launch {
                                viewModel.resetOrder()
                                moveSelectedTicket()
                                delay(1200)
                                flowColumnScrollState?.scrollTo(0)
                                lazyRowState?.scrollToItem(0)
                            }
                        }
                )
                Text(
                    text = stringResource(id = R.string.reset_order),
                    modifier = Modifier.padding(bottom = 10.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraLight
                )
            },
        ) {
            // One rail entry per menu item, each separated by a 15 dp gap.
            items.forEachIndexed { index, item ->
                Spacer(modifier = Modifier.height(15.dp))
                // All entries are drawn as selected, so they share the same highlighted style.
                NavigationRailItem(
                    selected = true,
                    onClick = {
                        // Ignore further clicks until the delay has passed
                        if (isEnabled.value && ticketSelectedByContextMenu != null) {
                            // The lock closes before any action runs and reopens 1200 ms later. A
                            // second tap in that window fails the isEnabled check and also hits a
                            // disabled item.
                            isEnabled.value = false
                            scope.launch {
                                delay(1200)
                                isEnabled.value = true
                            }
                            isLoading.value = true
                            when (item) {
                                TicketMenuItem.Forward -> {
                                    // Forward and Backward only move the ticket and notify the
                                    // caller; they do not scroll.
                                    viewModel.moveTicket(
                                        ticketSelectedByContextMenu!!,
                                        TicketMenuItem.Forward
                                    )
                                    moveSelectedTicket()
                                }

                                TicketMenuItem.Backward -> {
                                    viewModel.moveTicket(
                                        ticketSelectedByContextMenu!!,
                                        TicketMenuItem.Backward
                                    )
                                    moveSelectedTicket()
                                }

                                TicketMenuItem.First -> {
                                    // Moves the ticket to the front, notifies the caller, waits
                                    // 650 ms for the layout to update, then scrolls both lists to
                                    // their start.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        viewModel.moveTicket(
                                            ticketSelectedByContextMenu!!,
                                            TicketMenuItem.First
                                        )
                                        moveSelectedTicket()
                                        delay(650)
                                        flowColumnScrollState?.scrollTo(0)
                                        lazyRowState?.scrollToItem(0)
                                    }
                                }

                                TicketMenuItem.Last -> {
                                    // Mirrors First, but after the pause it scrolls the column to
                                    // its current maximum offset and the row to its item count, so
                                    // the moved ticket at the end comes into view.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        viewModel.moveTicket(
                                            ticketSelectedByContextMenu!!,
                                            TicketMenuItem.Last
                                        )
                                        moveSelectedTicket()
                                        delay(650)
                                        flowColumnScrollState?.scrollTo(flowColumnScrollState.maxValue)
                                        lazyRowState?.scrollToItem(lazyRowState.layoutInfo.totalItemsCount)
                                    }
                                }

                                // Opens the delay dialog only; the ticket is not delayed until the
                                // dialog calls onDelayConfirmed.
                                TicketMenuItem.Delay -> {
                                    // Unlike the move branches, this one does not call
                                    // moveSelectedTicket, and the selection stays in place while
                                    // the dialog is open.
                                    ticketToDelay.value = ticketSelectedByContextMenu!!
                                }
                            }
                            // Clears the loading flag on a fixed 1200 ms timer, whichever branch
                            // ran, and not when the view-model call finishes.
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(1200)
                                isLoading.value = false
                            }
                        }
                    },
                    icon = {
                        Icon(
                            imageVector = icons[index],
                            contentDescription = "",
                            modifier = Modifier
                                .size(36.dp)
                        )
                    },
                    enabled = isEnabled.value,
                    label = {
                        Text(
                            text = getName(item),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.ExtraLight
                        )
                    },
                    alwaysShowLabel = false,
                    colors = NavigationRailItemDefaults.colors(),
                    interactionSource = MutableInteractionSource()
                )
            }
        }
        // The dialog is drawn inside the animated rail, so it only appears while a ticket is
        // selected. Dismissing it just closes it. Confirming passes the ticket id and the chosen
        // minutes to delayOrder, closes the dialog and clears the selection, which makes showMenu
        // false and slides the rail out.
        ticketToDelay.value?.let { ticket ->
            DelayOrderDialog(
                kitchenTicket = ticket,
                onDismiss = {
                    ticketToDelay.value = null
                },
                onDelayConfirmed = { delayMinutes ->
                    viewModel.delayOrder(ticket.id, delayMinutes)
                    ticketToDelay.value = null
                    viewModel.clearSelectedTicket()
                }
            )
        }
    }
}

/**
 * Passes every argument straight to a NavigationRailItem and places it inside a BadgedBox whose
 * badge shows badgeCount. When badgeCount is 0 or below, the badge is hidden.
 */
@Composable
fun MenuNavigationRailItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    badgeCount: Int = 0,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    alwaysShowLabel: Boolean = true,
    colors: NavigationRailItemColors = NavigationRailItemDefaults.colors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Counts the displayed number toward the new target over 800 ms, after a 20 ms start delay, at
    // a linear rate. For example, a change from 2 to 5 shows 3 and 4 along the way.
    val animatedBadgeCount = animateIntAsState(
        targetValue = badgeCount,
        animationSpec = tween(800, 20, easing = LinearEasing),
        label = "badge count"
    )
    BadgedBox(
        badge = {
            AnimatedVisibility(
                visible = badgeCount > 0,
                enter = scaleIn(
                    spring(Spring.DampingRatioMediumBouncy, 200f),
                    initialScale = 0f,
                    transformOrigin = TransformOrigin.Center
                ),
                exit = scaleOut(
                    spring(Spring.DampingRatioMediumBouncy, 200f),
                    targetScale = 0f,
                    transformOrigin = TransformOrigin.Center
                ),
            ) {
                // The negative offset shifts the badge 8 dp left and 1 dp up from BadgedBox's
                // default corner position.
                Badge(
                    modifier = Modifier
                        .offset(x = (-8).dp, y = (-1).dp)
                ) {
                    // animateContentSize smooths the badge's resize when the number gains or loses
                    // a digit, for example from 9 to 10.
                    Text(
                        text = animatedBadgeCount.value.toString(),
                        modifier = Modifier.animateContentSize()
                    )
                }
            }
        }
    ) {
        NavigationRailItem(
            selected = selected,
            onClick = onClick,
            icon = icon,
            modifier = modifier,
            enabled = enabled,
            label = label,
            alwaysShowLabel = alwaysShowLabel,
            colors = colors,
            interactionSource = interactionSource
        )
    }
}
