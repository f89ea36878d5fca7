/*
 * Renders a settings page for how order tickets are laid out. A row of radio options picks the
 * overall ticket layout. Below it, one card per delivery type has a switch for whether those
 * orders are shown and, only in the TwoRowsFlow layout, a Top/Bottom row choice. Nothing here
 * holds state: each control reads the passed TicketsLayoutOnScreen and reports changes by sending
 * a SettingsAction through changeSettings, so the page only changes once the caller recomposes it
 * with updated settings. The enum-to-label helpers are `when` expressions, so adding an enum entry
 * forces a new branch in each.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType

/**
 * Entry composable for the page: the layout chooser sits on top, followed by six delivery-type
 * cards in a fixed order. Each card receives its own "shown" flag plus the whole settings object
 * so it can check the layout type.
 */
@Composable
fun TicketsLayoutPage(
    selectedLayoutOnScreen: TicketsLayoutOnScreen,
    changeSettings: (SettingsAction) -> Unit
) {

    // Vertical scrolling lets the radio row and all six cards stay reachable when together they
    // are taller than the screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        RadioGroupTicketsLayout(
            selectedLayoutOnScreen,
            changeSettings
        )
        Spacer(modifier = Modifier.height(10.dp))

        Column(
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            // One modifier value is shared by every card. The 1.dp top and bottom padding gives a
            // 2.dp gap between neighbouring cards, and fillMaxWidth makes all cards equally wide.
            val modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 1.dp, end = 10.dp, bottom = 1.dp)
            // Card order on screen is set purely by the order of these calls. Each call pairs a
            // DeliveryType with the matching orderXxxShown field, so reordering must keep those
            // pairs together.
            DeliveryTypeCard(
                DeliveryType.DirectSale,
                selectedLayoutOnScreen.orderDirectSaleShown,
                selectedLayoutOnScreen,
                changeSettings,
                modifier
            )
            DeliveryTypeCard(
                DeliveryType.Table,
                selectedLayoutOnScreen.orderTableSaleShown,
                selectedLayoutOnScreen,
                changeSettings,
                modifier
            )
            DeliveryTypeCard(
                DeliveryType.Deliver,
                selectedLayoutOnScreen.orderDeliverySaleShown,
                selectedLayoutOnScreen,
                changeSettings,
                modifier
            )
            DeliveryTypeCard(
                DeliveryType.Pickup,
                selectedLayoutOnScreen.orderPickupSaleShown,
                selectedLayoutOnScreen,
                changeSettings,
                modifier
            )
            DeliveryTypeCard(
                DeliveryType.EatIn,
                selectedLayoutOnScreen.orderEatInSaleShown,
                selectedLayoutOnScreen,
                changeSettings,
                modifier
            )
            DeliveryTypeCard(
                DeliveryType.Takeaway,
                selectedLayoutOnScreen.orderTakeawaySaleShown,
                selectedLayoutOnScreen,
                changeSettings,
                modifier
            )
        }
    }
}

/**
 * Draws one selectable column per TicketsLayout entry, marking the one equal to ticketsLayoutType
 * as selected. A tap sends SettingsAction.TicketCardsLayout with the tapped layout.
 */
@Composable
fun RadioGroupTicketsLayout(
    selectedLayoutOnScreen: TicketsLayoutOnScreen,
    changeSettings: (SettingsAction) -> Unit,
) {

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // Each entry gets weight(1f), so the width is split evenly. With the four layouts handled
        // in getTextForLayout, each column takes a quarter of the row.
        TicketsLayout.entries.forEach { layout ->
            val isSelected = layout == selectedLayoutOnScreen.ticketsLayoutType

            // The whole column is the click target, via selectable with the RadioButton role, so
            // tapping the title or the description also selects the layout.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(IntrinsicSize.Min)
                    .selectable(
                        selected = isSelected,
                        role = Role.RadioButton,
                        onClick = { changeSettings(SettingsAction.TicketCardsLayout(layout)) }
                    )
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // onClick is null, so the button only shows state and does not handle clicks
                // itself; the enclosing column's selectable handles the tap instead.
                RadioButton(
                    selected = isSelected,
                    onClick = null,
                )
                Spacer(modifier = Modifier.height(3.dp))

                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp
                        ),
                    text = getTextForLayout(layout),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp
                        ),
                    text = getAdditionalInfoAboutLayout(layout),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraLight
                )
            }
        }
    }
}

/**
 * Composable only because stringResource must be read during composition. Titles come from string
 * resources, keyed per layout.
 */
@Composable
fun getTextForLayout(ticketsLayout: TicketsLayout): String {
    return when (ticketsLayout) {
        TicketsLayout.ColumnFlow -> stringResource(R.string.column_flow)
        TicketsLayout.ColumnFlowCompact -> stringResource(R.string.column_flow_compact)
        TicketsLayout.RowFlow -> stringResource(R.string.row_flow)
        TicketsLayout.TwoRowsFlow -> stringResource(R.string.two_rows_flow)
    }
}

/**
 * Returns the fixed English description shown under each layout title. The TwoRowsFlow text
 * matches the per-delivery-type Top/Bottom choice offered by RadioGroup.
 */
@Composable
fun getAdditionalInfoAboutLayout(ticketsLayout: TicketsLayout): String {
    return when (ticketsLayout) {
        TicketsLayout.ColumnFlow ->
            "Cards are shown from top to bottom, left to right. There is clear distinction between cards."

        TicketsLayout.ColumnFlowCompact ->
            "Cards are shown from top to bottom, left to right. " +
                    "If card cannot fit in one column it is broken and spread in two columns. Most cards on the screen."

        TicketsLayout.RowFlow -> "Cards are shown in a row from left to right, this is most spread layout."
        TicketsLayout.TwoRowsFlow ->
            "Cards are shown in two rows from left to right, order type is used as criterion in what row card is placed."
    }
}

/**
 * Maps each delivery type to its fixed display label for the card title. The `when` must stay
 * exhaustive because it is used as the return value.
 */
@Composable
fun getTextForDeliveryType(deliveryType: DeliveryType): String {
    return when (deliveryType) {
        DeliveryType.DirectSale -> "Direct Sale"
        DeliveryType.Deliver -> "Delivery"
        DeliveryType.Pickup -> "Pick Up"
        DeliveryType.Table -> "Table"
        DeliveryType.EatIn -> "Eat In"
        DeliveryType.Takeaway -> "Take-Away"
    }
}


/**
 * One card per delivery type: a title, a switch bound to inOverview, and, in the TwoRowsFlow
 * layout only, a Top/Bottom RadioGroup. The same changeSettings callback receives every change.
 */
@Composable
fun DeliveryTypeCard(
    deliveryType: DeliveryType,
    inOverview: Boolean,
    selectedLayoutOnScreen: TicketsLayoutOnScreen,
    changeSettings: (SettingsAction) -> Unit,
    modifier: Modifier
) {
    Card(
        modifier = modifier,
        shape = RectangleShape
    ) {
        // Row weights are chosen so they always total 1. Normally the title takes 0.8 and the
        // switch 0.2. In TwoRowsFlow the title shrinks to 0.5 so that 0.5 + 0.2 + 0.3 for the
        // RadioGroup still totals 1.0.
        var unitWeight = 0.8f
        if (selectedLayoutOnScreen.ticketsLayoutType == TicketsLayout.TwoRowsFlow) {
            unitWeight = 0.5f
        }
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {

            Text(
                text = getTextForDeliveryType(deliveryType),
                modifier = Modifier
                    .weight(unitWeight)
                    .padding(start = 20.dp),
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraLight
            )

            // The switch shows the passed flag. On toggle it sends the new checked value wrapped
            // in the action matching this card's delivery type. The display does not change until
            // the caller passes back an updated inOverview.
            Switch(
                checked = inOverview,
                onCheckedChange = {
                    when (deliveryType) {
                        DeliveryType.DirectSale -> changeSettings(SettingsAction.OrderDirectSaleShown(it))
                        DeliveryType.Deliver -> changeSettings(SettingsAction.OrderDeliverySaleShown(it))
                        DeliveryType.Pickup -> changeSettings(SettingsAction.OrderPickupSaleShown(it))
                        DeliveryType.Table -> changeSettings(SettingsAction.OrderTableSaleShown(it))
                        DeliveryType.EatIn -> changeSettings(SettingsAction.OrderEatInSaleShown(it))
                        DeliveryType.Takeaway -> changeSettings(SettingsAction.OrderTakeawaySaleShown(it))
                    }
                },
                modifier = Modifier
                    .weight(0.2f)
                    .padding(start = 16.dp)
            )

            // The row-placement choice is only meaningful when cards are split into two rows, so
            // the RadioGroup is composed only for TwoRowsFlow. In other layouts the stored row
            // values are kept but not shown.
            if (selectedLayoutOnScreen.ticketsLayoutType == TicketsLayout.TwoRowsFlow) {
                RadioGroup(
                    modifier = Modifier
                        .weight(0.3f)
                        .padding(end = 10.dp)
                        .selectableGroup(),
                    deliveryType = deliveryType,
                    selectedLayoutOnScreen = selectedLayoutOnScreen,
                    changeSettings = changeSettings
                )
            }
        }
    }
}

/**
 * Shows a Top/Bottom choice for one delivery type's row in the two-row layout. It reads the
 * matching orderXxxTopOrBottomRow field and writes it back through the matching SettingsAction.
 */
@Composable
fun RadioGroup(
    modifier: Modifier,
    deliveryType: DeliveryType,
    selectedLayoutOnScreen: TicketsLayoutOnScreen,
    changeSettings: (SettingsAction) -> Unit
) {
    // Stored row values are integers: exactly 1 reads as "Bottom", and any other value, including
    // 0 or an unexpected number like 2, reads as "Top". For example, orderTableSaleTopOrBottomRow
    // = 1 makes "Bottom" selected for the Table card.
    val choice = when (deliveryType) {
        DeliveryType.DirectSale ->
            if (selectedLayoutOnScreen.orderDirectSaleTopOrBottomRow == 1) "Bottom" else "Top"

        DeliveryType.Deliver ->
            if (selectedLayoutOnScreen.orderDeliverySaleTopOrBottomRow == 1) "Bottom" else "Top"

        DeliveryType.Pickup ->
            if (selectedLayoutOnScreen.orderPickupSaleTopOrBottomRow == 1) "Bottom" else "Top"

        DeliveryType.Table ->
            if (selectedLayoutOnScreen.orderTableSaleTopOrBottomRow == 1) "Bottom" else "Top"

        DeliveryType.EatIn ->
            if (selectedLayoutOnScreen.orderEatInSaleTopOrBottomRow == 1) "Bottom" else "Top"

        DeliveryType.Takeaway ->
            if (selectedLayoutOnScreen.orderTakeawaySaleTopOrBottomRow == 1) "Bottom" else "Top"
    }

    // These strings serve both as labels and as comparison keys. They must stay identical to the
    // literals used in the choice mapping above and in the click handler below.
    val radioOptions = listOf("Top", "Bottom")
    Row(

        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        radioOptions.forEach { text ->
            val isSelected = text == choice

            // Each option has a fixed size of 120.dp by 60.dp and is selectable as a whole, so
            // tapping the label text also picks it.
            Row(
                modifier = Modifier
                    .width(120.dp)
                    .height(60.dp)
                    .selectable(
                        selected = isSelected,
                        role = Role.RadioButton,
                        onClick = {
                            when (deliveryType) {
                                DeliveryType.DirectSale ->
                                    changeSettings(SettingsAction.OrderDirectSaleTopOrBottomRow(if (text == "Top") 0 else 1))

                                DeliveryType.Deliver ->
                                    changeSettings(SettingsAction.OrderDeliverySaleTopOrBottomRow(if (text == "Top") 0 else 1))

                                DeliveryType.Pickup ->
                                    changeSettings(SettingsAction.OrderPickupSaleTopOrBottomRow(if (text == "Top") 0 else 1))

                                DeliveryType.Table ->
                                    changeSettings(SettingsAction.OrderTableSaleTopOrBottomRow(if (text == "Top") 0 else 1))

                                DeliveryType.EatIn ->
                                    changeSettings(SettingsAction.OrderEatInSaleTopOrBottomRow(if (text == "Top") 0 else 1))

                                DeliveryType.Takeaway ->
                                    changeSettings(SettingsAction.OrderTakeawaySaleTopOrBottomRow(if (text == "Top") 0 else 1))
                            }
                        }
                    )
                    .padding(horizontal = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // onClick is null for the same reason as in the layout chooser: the enclosing
                // Row's selectable handles the tap, and the button only reflects isSelected.
                RadioButton(
                    selected = isSelected,
                    onClick = null
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 3.dp),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight
                )
            }
        }
    }
}
