/*
 * Draws a kitchen ticket's lines as rows in a flow column: department headers, item rows and, when
 * the setting asks for it, a tappable divider before the first line whose isYourItem is false. One
 * pass over the lines carries two pieces of state: whether the divider has been drawn and the
 * department of the last header. That makes the rows depend on the order of the lines. Tapping the
 * divider flips expandedState, which hides or shows the foreign lines after it. TicketCardLines is
 * the entry point the card calls.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.res.stringResource
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.DepartmentItem
import com.zalvador.inzziikds.presentation.main.SpecialItem
import com.zalvador.inzziikds.presentation.main.TicketItem

/**
 * invoke reads expandedState for every line and rotationState whenever the divider is drawn, so a
 * change to either recomposes the rows.
 */
internal class TicketCardLambda(
    private val kitchenTicket: KitchenTicket,
    private val settings: Settings,
    private val itemWidth: Dp,
    private val darkTheme: Boolean,
    private val rotationState: State<Float>,
    private val expandedState: MutableState<Boolean>
) {
    // Content of the ticket card's FlowColumn
    @Composable
    operator fun invoke(scope: FlowColumnScope) {
        // A null line list draws an empty card.
        val items = kitchenTicket.lines.orEmpty()

        // Both locals are rebuilt on every recomposition, so nothing carries over between draws.
        var restTitleSent = false
        // Starts empty, so a first item line whose departmentId is null or empty gets no
        // department header.
        var departmentId: String? = ""

        items.forEach { ticketItem ->
            if (settings.writeTheRestOfTheOrderInKitchenTicket && !restTitleSent && !ticketItem.isYourItem) {
                // Set once and never cleared, so the divider appears at most once even if foreign
                // and own lines alternate.
                restTitleSent = true
                // Clearing the remembered department forces a fresh header before the next item
                // line after the divider, even if its department matches the one above.
                departmentId = ""
                val title = "↓ ${stringResource(R.string.not_my_items)} ↓"
                val color = Color(199, 0, 57)

                SpecialItem(
                    title,
                    color,
                    settings.ticketCardProperties.fontSizeDepartmentLine,
                    itemWidth,
                    rotationState.value,
                    onClickHandle = { expandedState.value = !expandedState.value }
                )
            }

            // While collapsed, foreign lines after the divider are skipped, but this station's own
            // lines past it still draw. Skipped lines also leave departmentId unchanged.
            if (!(restTitleSent && !ticketItem.isYourItem && !expandedState.value)) {
                    when {
                        ticketItem.dataType?.let { TransactionItemDataType.department(it) } == true -> {
                            // Department rows past the divider shrink to three quarters, so a
                            // setting of 20 draws at 15.
                            val fontSize = if (restTitleSent) settings.ticketCardProperties.fontSizeDepartmentLine * 0.75f
                            else settings.ticketCardProperties.fontSizeDepartmentLine

                            DepartmentItem(
                                "${stringResource(R.string.station)}: ${ticketItem.dataName ?: ""}",
                                Color(47, 74, 96),
                                fontSize,
                                itemWidth
                            )
                        }

                        ticketItem.dataType?.let { TransactionItemDataType.pluOrCorrection(it) } == true -> {
                            // A header is emitted only when the department differs from the last
                            // drawn item line. For example, departments A, A, B give headers
                            // before the first and third lines.
                            if (departmentId != ticketItem.departmentId.orEmpty()){
                                if (settings.ticketCardProperties.showDepartmentNameForOrders) {
                                    val fontSize = if (restTitleSent) settings.ticketCardProperties.fontSizeDepartmentLine * 0.75f else settings.ticketCardProperties.fontSizeDepartmentLine

                                    // A missing department color falls back to white.
                                    DepartmentItem(ticketItem.departmentName.orEmpty(), ticketItem.departmentColor ?: Color.White, fontSize, itemWidth)
                                }

                                // Updated even when department names are hidden, so the next
                                // comparison sees the latest department.
                                departmentId = ticketItem.departmentId.orEmpty()
                            }

                            TicketItem(
                                item = ticketItem,
                                ticketCardProperties = settings.ticketCardProperties,
                                dark = darkTheme,
                                isActive = settings.writeTheRestOfTheOrderInKitchenTicket,
                                width = itemWidth,
                                showBar = settings.ticketCardProperties.showDepartmentColorForOrders
                            )
                        }

                        else -> {
                            // Lines that are neither department lines nor item or correction lines
                            // draw without the color bar.
                            TicketItem(
                                item = ticketItem,
                                ticketCardProperties = settings.ticketCardProperties,
                                dark = darkTheme,
                                isActive = settings.writeTheRestOfTheOrderInKitchenTicket,
                                width = itemWidth,
                                showBar = false
                            )
                        }
                }
            }
        }
    }
}

/**
 * The rows of a kitchen ticket card, drawn by TicketCardLambda into the card's flow column.
 */
@Composable
fun FlowColumnScope.TicketCardLines(
    kitchenTicket: KitchenTicket,
    settings: Settings,
    itemWidth: Dp,
    darkTheme: Boolean,
    rotationState: State<Float>,
    expandedState: MutableState<Boolean>
) {
    // Builds a fresh TicketCardLambda on each composition and runs it with this scope.
    TicketCardLambda(kitchenTicket, settings, itemWidth, darkTheme, rotationState, expandedState)(this)
}
