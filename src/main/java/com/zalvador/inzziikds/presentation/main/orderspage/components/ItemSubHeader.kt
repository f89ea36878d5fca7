/*
 * Draws the coloured sub-header strip of a kitchen ticket card: an order-type label plus a button
 * that passes the ticket and its current status to the caller's changeTicketStatus. The two helper
 * functions pick the strip's background and text colours by the ticket's delivery type, from the
 * SubHeaderColors set that ItemSubHeader chose for the theme. When an onBackToProduction handler
 * is given and the ticket is waiting to be taken, the strip switches to a two-line layout with an
 * extra regret button beside the status button. A remembered flag is cleared by a click on a
 * preparing ticket and set back by a timed effect.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.SubHeaderColors
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.components.MyTextButton

import kotlinx.coroutines.delay

/**
 * Takes the ticket, the card's font sizes and colour sets, and the dialog-visibility state, which
 * this function only passes on to changeTicketStatus. itemWidth fixes the width of the inner
 * column.
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
fun ItemSubHeader(kitchenTicket: KitchenTicket,
                  ticketCardProperties: TicketCardProperties,
                  openDialog: MutableState<Boolean>,
                  changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus,MutableState<Boolean>) -> Unit,
                  modifier: Modifier,
                  itemWidth: Dp,
                  darkTheme: Boolean,
                  // Optional handler for the "regret" (return-to-production) button.
                  // When supplied AND the ticket is waiting-to-be-taken, the sub-header
                  // shows a second button to its left.
                  onBackToProduction: ((KitchenTicket) -> Unit)? = null
                  ){

    // The flag survives recompositions at this call site. It starts true, only the Preparing click
    // below sets it false, and the effect below sets it true again.
    val enabledButton = remember { mutableStateOf(true) }

    // The theme decides which colour set is used. For example, the dark theme with a Pickup ticket
    // gives subHeaderColorsDark.colorPickupSale as the background.
    val backgroundManualRollColor = if (darkTheme)
        getSubHeaderColor(kitchenTicket, darkTheme, ticketCardProperties.subHeaderColorsDark)
    else
        getSubHeaderColor(kitchenTicket, darkTheme, ticketCardProperties.subHeaderColorsLight)

    // The text colour comes from the same set as the background, so the label and button text
    // match the strip; the Pickup example above gives fontColorPickupSale.
    val contentManualRollColor = if (darkTheme)
        getSubHeaderFontColor(kitchenTicket, darkTheme, ticketCardProperties.subHeaderColorsDark)
    else
        getSubHeaderFontColor(kitchenTicket, darkTheme, ticketCardProperties.subHeaderColorsLight)

    // Re-enables the flag 9 seconds after it was cleared.
    LaunchedEffect(enabledButton.value) {
        // The effect is keyed on the flag's value, so it restarts on every change. The run started
        // by turning true returns at once, and only a change to false starts the wait. Setting
        // false again while already false is no change, so the timer does not restart.
        if (enabledButton.value) return@LaunchedEffect
        delay(9000)
        enabledButton.value = true
    }

    // The buttons below use this same background colour as their own, so they blend into the strip
    // instead of standing out from it.
    Surface(
        modifier = modifier,
        color = backgroundManualRollColor
    ){
        // The order-type label — purely informational.
        val orderTypeText = @Composable { textModifier: Modifier ->
            Text(
                text = getOrderTypeDescriptor(kitchenTicket),
                modifier = textModifier.padding(start = 3.dp),
                color = contentManualRollColor,
                fontWeight = FontWeight.ExtraLight,
                fontSize = ticketCardProperties.fontSizeSubHeader.sp
            )
        }

        // The primary status button.
        val mainActionButton = @Composable { buttonModifier: Modifier ->
            MyTextButton(
                text = getButtonText(kitchenTicket.status)
                    .uppercase(),
                modifier = buttonModifier,
                buttonColor = backgroundManualRollColor,
                textColor = contentManualRollColor,
                fontSize = ticketCardProperties.fontSizeSubHeader,
                textAlign = TextAlign.End,
                onClick = remember(kitchenTicket, changeTicketStatus, openDialog) {
                    {
                        // Only a Preparing ticket clears the flag; any other status goes straight
                        // to the callback.
                        if (kitchenTicket.status == KitchenTicketStatus.Preparing)
                            enabledButton.value = false
                        // The ticket and status are the ones captured when the lambda was
                        // remembered. Because kitchenTicket is a remember key, a changed ticket
                        // rebuilds the lambda, so the button does not keep an old status.
                        changeTicketStatus(kitchenTicket, false, kitchenTicket.status, openDialog)
                    }
                }
            )
        }

        // Both layouts are held to itemWidth, whatever size the Surface's modifier gives it.
        Column(modifier = Modifier.width(itemWidth)) {
            // Both conditions are required. Without a handler, or for a ticket that is not waiting
            // to be taken, the default one-line layout is used even if the other condition holds.
            if (onBackToProduction != null && kitchenTicket.isWaitingToBeTaken()) {
                // Split sub-header. The label spans the full width on its own
                // line; below it, two evenly-sized buttons, each weight 1f so
                // they always share the available width:
                //  * Left  — the "regret" button (return to production).
                //  * Right — the primary status button.
                orderTypeText(Modifier.fillMaxWidth())
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 3.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Secondary "regret" button — return-to-production action.
                    MyTextButton(
                        text = stringResource(R.string.regret).uppercase(),
                        modifier = Modifier.weight(1f),
                        buttonColor = backgroundManualRollColor,
                        textColor = contentManualRollColor,
                        fontSize = ticketCardProperties.fontSizeSubHeader,
                        onClick = remember(onBackToProduction, kitchenTicket) {
                            { onBackToProduction(kitchenTicket) }
                        }
                    )
                    // Primary status button.
                    mainActionButton(Modifier.weight(1f))
                }
            } else {
                // Default single-line layout — label left, status button right.
                Row(
                    modifier = Modifier
                        .height(IntrinsicSize.Min)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f gives the label all the width the button leaves. The button keeps
                    // its natural size at the right edge, and a long label gets less room instead
                    // of pushing the button out.
                    orderTypeText(Modifier.weight(1f))
                    // The button is unweighted, so SpaceBetween and the label's weight together
                    // place it at the end. The 3.dp end padding matches the label's 3.dp start
                    // padding.
                    mainActionButton(Modifier.padding(end = 3.dp))
                }
            }
        }
    }
}

/**
 * Maps the ticket's delivery type to its background colour within the given set. Both theme
 * branches read the same six fields, so the result depends only on which set the caller passes,
 * not on darkTheme. Neither when has an else branch, so a new DeliveryType needs a branch in each.
 */
@Composable
fun getSubHeaderColor(
    kitchenTicket: KitchenTicket,
    darkTheme: Boolean,
    subHeaderColors: SubHeaderColors
): Color {
    return if (darkTheme) {
        when (kitchenTicket.deliveryType) {
            DeliveryType.Deliver -> subHeaderColors.colorDeliverySale
            DeliveryType.Pickup -> subHeaderColors.colorPickupSale
            DeliveryType.Table -> subHeaderColors.colorTableSale
            DeliveryType.EatIn -> subHeaderColors.colorEatInSale
            DeliveryType.Takeaway -> subHeaderColors.colorTakeawaySale
            DeliveryType.DirectSale -> subHeaderColors.colorDirectSale
        }
    } else {
        when (kitchenTicket.deliveryType) {
            DeliveryType.Deliver -> subHeaderColors.colorDeliverySale
            DeliveryType.Pickup -> subHeaderColors.colorPickupSale
            DeliveryType.Table -> subHeaderColors.colorTableSale
            DeliveryType.EatIn -> subHeaderColors.colorEatInSale
            DeliveryType.Takeaway -> subHeaderColors.colorTakeawaySale
            DeliveryType.DirectSale -> subHeaderColors.colorDirectSale
        }
    }
}

/**
 * Works like getSubHeaderColor but returns the font colour for each delivery type. For example,
 * EatIn gives fontColorEatInSale from whichever set is passed in. ItemSubHeader passes the same
 * set to both helpers, so text and background always come from one theme.
 */
@Composable
fun getSubHeaderFontColor(
    kitchenTicket: KitchenTicket,
    darkTheme: Boolean,
    subHeaderColors: SubHeaderColors
): Color {
    return if (darkTheme) {
        when (kitchenTicket.deliveryType) {
            DeliveryType.Deliver -> subHeaderColors.fontColorDeliverySale
            DeliveryType.Pickup -> subHeaderColors.fontColorPickupSale
            DeliveryType.Table -> subHeaderColors.fontColorTableSale
            DeliveryType.EatIn -> subHeaderColors.fontColorEatInSale
            DeliveryType.Takeaway -> subHeaderColors.fontColorTakeawaySale
            DeliveryType.DirectSale -> subHeaderColors.fontColorDirectSale
        }
    } else {
        when (kitchenTicket.deliveryType) {
            DeliveryType.Deliver -> subHeaderColors.fontColorDeliverySale
            DeliveryType.Pickup -> subHeaderColors.fontColorPickupSale
            DeliveryType.Table -> subHeaderColors.fontColorTableSale
            DeliveryType.EatIn -> subHeaderColors.fontColorEatInSale
            DeliveryType.Takeaway -> subHeaderColors.fontColorTakeawaySale
            DeliveryType.DirectSale -> subHeaderColors.fontColorDirectSale
        }
    }
}
