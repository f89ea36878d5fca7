/*
 * Builds the ticket card settings page: a scrolling panel of sliders, switches and sort options on
 * the left, and a TicketCard preview of a fixed sample ticket on the right. Every control reads
 * its current value from settings.ticketCardProperties and reports a change only by passing a
 * SettingsAction to changeSettings. The page therefore shows a change only after the caller hands
 * back new settings. The sliders keep their drag position locally and send one action when the
 * drag ends. The preview is drawn from the same settings, so a saved change appears on it too.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.components.SwitchItem
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.orderspage.components.TicketCard

/**
 * Ticket card width and fonts: the card's font sizes, the number of columns, the department and
 * course names and colours for orders, totals and recall, and the sort mode, beside a preview
 * card drawn with the current settings. The preview's buttons do nothing.
 */
@Composable
fun TicketCardPropertiesPage(
    viewModel: TicketsViewModel,
    settings: Settings,
    screenWidth: Dp,
    changeSettings: (SettingsAction) -> Unit,
    loadSettingsFromCloud: () -> Unit,
    modifier: Modifier
) {
    // All controls below read from this one snapshot. Apart from the sliders' drag position the
    // page keeps no copy, so a switch or radio button moves only once the caller passes in the
    // changed settings.
    val properties = settings.ticketCardProperties
    // In a Row the unweighted preview is measured first at its own width. The weighted settings
    // panel then takes what is left, with 20 dp between the two.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets this panel shrink or grow with the screen while the preview keeps its
        // card width.
        Surface(
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(9.dp),
            shadowElevation = 6.dp
        ) {
            // verticalScroll comes before padding, so the 16 dp inset lies inside the scrolled
            // content and moves with it.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                Text(
                    text = stringResource(R.string.ticket_header_font_size),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                // Each font-size slider maps to its own action, which carries the size as a Float.
                // For example, releasing this one at 24 sends FontSizeFirstLineHeader(24.0).
                FontSizeSlider("First line", properties.fontSizeFirstLineHeader) {
                    changeSettings(SettingsAction.FontSizeFirstLineHeader(it))
                }
                FontSizeSlider("Second line", properties.fontSizeSecondLineHeader) {
                    changeSettings(SettingsAction.FontSizeSecondLineHeader(it))
                }
                FontSizeSlider("Sub-header", properties.fontSizeSubHeader) {
                    changeSettings(SettingsAction.FontSizeSubHeader(it))
                }
                Text(
                    text = stringResource(R.string.ticket_lines_font_size),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                FontSizeSlider("Department line", properties.fontSizeDepartmentLine) {
                    changeSettings(SettingsAction.FontSizeDepartmentLine(it))
                }
                FontSizeSlider("Item line", properties.fontSizeItemLine) {
                    changeSettings(SettingsAction.FontSizeItemLine(it))
                }
                FontSizeSlider("Linked item line", properties.fontSizeLinkedItemLine) {
                    changeSettings(SettingsAction.FontSizeLinkedItemLine(it))
                }
                // The columns count sets the card width: the screen width divided by it.
                ValueSlider(
                    stringResource(R.string.columns_count),
                    properties.columnsCount.toFloat(),
                    1f..10f,
                    8
                ) {
                    // With 8 steps between 1 and 10 the slider stops only at whole numbers. A
                    // release at 4.0 becomes 4 columns, and 0 can never be sent from here.
                    changeSettings(SettingsAction.NumberOfColumns(it.toInt()))
                }

                // The twelve switches that follow cover the name and colour flags for orders,
                // totals and recall. Each sends the new Boolean as its own action, and each shows
                // the stored value rather than a local one.
                SwitchItem(
                    itemName = "Show department name for orders",
                    itemStatus = properties.showDepartmentNameForOrders,
                    onItemChange = { changeSettings(SettingsAction.ShowDepartmentNameForOrders(it)) }
                )
                SwitchItem(
                    itemName = "Show department color for orders",
                    itemStatus = properties.showDepartmentColorForOrders,
                    onItemChange = { changeSettings(SettingsAction.ShowDepartmentColorForOrders(it)) }
                )
                SwitchItem(
                    itemName = "Show course name for orders",
                    itemStatus = properties.showCourseNameForOrders,
                    onItemChange = { changeSettings(SettingsAction.ShowCourseNameForOrders(it)) }
                )
                SwitchItem(
                    itemName = "Show course color for orders",
                    itemStatus = properties.showCourseColorForOrders,
                    onItemChange = { changeSettings(SettingsAction.ShowCourseColorForOrders(it)) }
                )
                SwitchItem(
                    itemName = "Show department name for totals",
                    itemStatus = properties.showDepartmentNameForTotals,
                    onItemChange = { changeSettings(SettingsAction.ShowDepartmentNameForTotals(it)) }
                )
                SwitchItem(
                    itemName = "Show department color for totals",
                    itemStatus = properties.showDepartmentColorForTotals,
                    onItemChange = { changeSettings(SettingsAction.ShowDepartmentColorForTotals(it)) }
                )
                SwitchItem(
                    itemName = "Show course name for totals",
                    itemStatus = properties.showCourseNameForTotals,
                    onItemChange = { changeSettings(SettingsAction.ShowCourseNameForTotals(it)) }
                )
                SwitchItem(
                    itemName = "Show course color for totals",
                    itemStatus = properties.showCourseColorForTotals,
                    onItemChange = { changeSettings(SettingsAction.ShowCourseColorForTotals(it)) }
                )
                SwitchItem(
                    itemName = "Show department name for recall",
                    itemStatus = properties.showDepartmentNameForRecall,
                    onItemChange = { changeSettings(SettingsAction.ShowDepartmentNameForRecall(it)) }
                )
                SwitchItem(
                    itemName = "Show department color for recall",
                    itemStatus = properties.showDepartmentColorForRecall,
                    onItemChange = { changeSettings(SettingsAction.ShowDepartmentColorForRecall(it)) }
                )
                SwitchItem(
                    itemName = "Show course name for recall",
                    itemStatus = properties.showCourseNameForRecall,
                    onItemChange = { changeSettings(SettingsAction.ShowCourseNameForRecall(it)) }
                )
                SwitchItem(
                    itemName = "Show course color for recall",
                    itemStatus = properties.showCourseColorForRecall,
                    onItemChange = { changeSettings(SettingsAction.ShowCourseColorForRecall(it)) }
                )

                // The top padding separates this heading from the last switch.
                Text(
                    text = "Sort items",
                    modifier = Modifier.padding(top = 10.dp),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                // The options are SortMode's descriptors, which SortMode.getSortMode reads back.
                val selectedSortMode = SortMode.getDescriptor(properties.sortMode)
                // Each sort type gets one row, and selectable on the whole row gives it a single
                // tap target with radio-button semantics. Tapping the option that is already
                // chosen sends the same action again.
                SortMode.getTypes().forEach { sortMode ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = sortMode == selectedSortMode,
                                role = Role.RadioButton,
                                onClick = { changeSettings(SettingsAction.SortMode(sortMode)) }
                            )
                            .padding(vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null, so the button takes no clicks of its own and the row
                        // above handles every tap.
                        RadioButton(selected = sortMode == selectedSortMode, onClick = null)
                        Text(
                            text = sortMode,
                            modifier = Modifier.padding(start = 10.dp),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.ExtraLight
                        )
                    }
                }
            }
        }

        // The preview is as wide as a card on the orders page.
        val openDialog = remember { mutableStateOf(false) }
        // The preview gets an empty courses list, the system dark setting and screenWidth divided
        // by columnsCount, so 1280 dp over 4 columns gives 320 dp. openDialog is local to this
        // page.
        TicketCard(
            kitchenTicket = previewTicket,
            viewModel = viewModel,
            settings = settings,
            courses = emptyList(),
            darkTheme = isSystemInDarkTheme(),
            itemWidth = screenWidth / properties.columnsCount,
            modifier = Modifier.width(IntrinsicSize.Min),
            openDialog = openDialog,
            changeTicketStatus = TicketCardPropertiesStatusChange,
            changeItemStatus = TicketCardPropertiesItemStatusChange,
            printTicket = TicketCardPropertiesPrint,
        )
    }
}

/**
 * A font size from 10 to 50 sp; the setting is sent when the slider is released.
 */
@Composable
private fun FontSizeSlider(label: String, value: Float, onValueChange: (Float) -> Unit) {
    // 39 steps between 10 and 50 give 41 stops one sp apart, so every size sent is a whole number:
    // 10, 11 and so on up to 50.
    ValueSlider(label, value, 10f..50f, 39, onValueChange)
}

/**
 * Holds the thumb position in local state during a drag, so the label follows the finger.
 * onValueChange is called only when the drag finishes, with the final value, not on every
 * movement.
 */
@Composable
private fun ValueSlider(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    steps: Int,
    onValueChange: (Float) -> Unit
) {
    // Keyed on the stored value, so the slider follows the setting once it has been saved.
    val sliderValue = remember(value) { mutableFloatStateOf(value) }
    Column(modifier = Modifier.padding(vertical = 5.dp)) {
        // The label truncates the local value, so 17.0 shows as 17. Because the stops fall on
        // whole numbers, nothing visible is lost.
        Text(
            text = "$label: ${sliderValue.floatValue.toInt()}",
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraLight
        )
        // onValueChange only moves the local state, and onValueChangeFinished reads that state
        // after the last move. The caller therefore receives the snapped end value.
        Slider(
            value = sliderValue.floatValue,
            onValueChange = { sliderValue.floatValue = it },
            onValueChangeFinished = { onValueChange(sliderValue.floatValue) },
            valueRange = range,
            steps = steps
        )
        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * A fixed sample ticket, built once when the file loads. It is a table order with two Plu lines,
 * Burger ×2 from Grill and Salad ×1 from Cold kitchen, so the preview shows items from two
 * departments.
 */
private val previewTicket = KitchenTicket(
    id = 1L,
    transactionNumber = 1L,
    deliveryType = DeliveryType.Table,
    status = KitchenTicketStatus.None,
    clerkName = "Clerk",
    receiptNumber = 1,
    pbNumber = "5",
    lines = listOf(
        KitchenItem(
            lineNumber = 1,
            dataType = TransactionItemDataType.Plu,
            dataName = "Burger",
            quantity = 2f,
            departmentId = "1",
            departmentName = "Grill",
            isYourItem = true,
            kitchenTicketId = 1L
        ),
        KitchenItem(
            lineNumber = 2,
            dataType = TransactionItemDataType.Plu,
            dataName = "Salad",
            quantity = 1f,
            departmentId = "2",
            departmentName = "Cold kitchen",
            isYourItem = true,
            kitchenTicketId = 1L
        )
    )
)

/**
 * The body is empty, so a call ignores its arguments and returns without effect.
 */
fun emptyChangeItemStatus(itemId: Long, listIds: List<Int>, status: KitchenTicketStatus, ticketId: Int) {
}

/**
 * The body is empty; neither the ticket nor showLoading is touched.
 */
fun emptyChangeTicketStatus(
    ticket: KitchenTicket,
    isChecked: Boolean,
    status: KitchenTicketStatus,
    showLoading: MutableState<Boolean>
) {
}

/**
 * The body is empty; nothing is printed.
 */
fun emptyPrintTicket(ticket: KitchenTicket) {
}
