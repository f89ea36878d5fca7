/*
 * Shows a settings screen where the user keeps a sorted list of daily times for a reminder about
 * PLUs marked as not available for sale. PluStatusPage lists the times as selectable cards, adds a
 * time through TimePicker and deletes the selected one. It never changes the lists it receives:
 * each edit builds a copy and sends it upward through changeSettings as a SettingsAction, so the
 * screen only updates once the caller recomposes it with the new lists. ScheduledTimeCard reports
 * taps back to the single selection held here, and TimePicker reports the hour and minute when
 * confirmed.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.presentation.components.MyOutlinedButton

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Clock

@Composable
fun PluStatusPage(scheduledTimes: List<LocalTime>, lastShownDates: Map<String, LocalDate>, changeSettings: (SettingsAction) -> Unit) {
    val times = remember { mutableStateOf(scheduledTimes) }
    // The selection starts at midnight and is matched to entries by value, so a scheduled 00:00 is
    // shown as selected before any tap, and the delete button would remove it.
    val selectedTime = remember { mutableStateOf(LocalTime(hour = 0, minute = 0)) }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            "Create Reminder about PLU's marked as not available for sale",
            modifier = Modifier
                .padding(start = 10.dp, bottom = 10.dp),
            fontSize = 24.sp,
            fontWeight = FontWeight.ExtraLight
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .fillMaxWidth(),
            thickness = 2.dp,
            color = MaterialTheme.colorScheme.onBackground
        )

        // The two weights split the row width in the ratio 35:50, so the list column gets about 41
        // percent and the editing column about 59 percent.
        Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier
                    .weight(.35f)
                    .padding(start = 20.dp, top = 20.dp, end = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Show reminder at scheduled times",
                    modifier = Modifier
                        .padding(start = 3.dp, bottom = 10.dp),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                LazyColumn(
                    modifier = Modifier
                        .width(350.dp)
                        .height(900.dp),
                    contentPadding = PaddingValues(6.dp)
                ) {
                    // Items are built by index from the parameter rather than from remembered
                    // state, so the list always reflects the latest scheduledTimes. Selection
                    // compares LocalTime values, so if a time appears twice both cards show as
                    // selected.
                    items(scheduledTimes.size) { scheduledTime ->
                        ScheduledTimeCard(
                            scheduledTime = scheduledTimes[scheduledTime],
                            selected = selectedTime.value == scheduledTimes[scheduledTime],
                            onScheduledTimeSelected = {
                                selectedTime.value = it
                            }
                        )
                    }
                }
            }

            Column(
                modifier = Modifier
                    .weight(.5f)
                    .padding(start = 10.dp, top = 80.dp, end = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TimePicker(
                    onConfirm = { hour: Int, minute: Int ->
                        val newList = scheduledTimes.toMutableList().apply { add(LocalTime(hour, minute)) }
                        newList.sortBy {
                            // The sort key is minutes since midnight, for example 09:30 gives 570
                            // and 14:05 gives 845, so 09:30 is placed first. Duplicates are not
                            // filtered, so adding a time already in the list stores it twice.
                            it.hour * 60 + it.minute
                        }
                        changeSettings(SettingsAction.ScheduledTimes(newList))
                    }
                )

                // The click handler removes only the first entry equal to the selection and drops
                // the lastShownDates entry keyed by that time's string form, for example "08:30".
                // Removing a key from the keys view also removes its entry from the map. The times
                // action is sent before the dates action. If nothing matches the selection, both
                // unchanged copies are still sent.
                MyOutlinedButton(
                    "Delete selected reminder",
                    Modifier
                        .height(120.dp)
                        .width(350.dp)
                        .padding(
                            horizontal = 3.dp,
                            vertical = 20.dp,
                        ),
                    buttonColor = MaterialTheme.colorScheme.primaryContainer,
                    borderColor = MaterialTheme.colorScheme.onBackground,
                    textColor = MaterialTheme.colorScheme.onBackground,
                    onClick = {
                        val updatedScheduledTimes = scheduledTimes.toMutableList().apply { remove(selectedTime.value) }
                        val updatedLastShownDates = lastShownDates.toMutableMap().apply { keys.remove(selectedTime.value.toString()) }

                        changeSettings(SettingsAction.ScheduledTimes(updatedScheduledTimes))
                        changeSettings(SettingsAction.LastShownDates(updatedLastShownDates))
                    }
                )
            }
        }
    }
}

/**
 * Draws one scheduled time as a card. The selected state is supplied by the caller, and a tap
 * passes this card's own time back through onScheduledTimeSelected, so the single selection lives
 * in PluStatusPage.
 */
@Composable
fun ScheduledTimeCard(
    scheduledTime: LocalTime, selected: Boolean,
    onScheduledTimeSelected: (LocalTime) -> Unit
) {
    // The selectable modifier exposes the selected state to accessibility services, while the red
    // 1 dp border is the only visual sign of the selection.
    Card(
        modifier = Modifier
            .width(350.dp)
            .padding(10.dp)
            .selectable(
                selected = selected,
                onClick = { onScheduledTimeSelected(scheduledTime) }
            ),
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors()
            .copy(containerColor = MaterialTheme.colorScheme.background),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        border = if (selected) BorderStroke(1.dp, Color.Red) else null
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text uses LocalTime.toString, which is the same string form used as the key into
            // lastShownDates when a time is deleted.
            Text(
                scheduledTime.toString(),
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = 3.dp, vertical = 10.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraLight,
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Gives a 24-hour time entry plus a confirm button, and reports the chosen hour and minute to
 * onConfirm.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePicker(onConfirm: (hour: Int, minute: Int) -> Unit) {
    // The current time is read from the system clock in the device's time zone on every
    // composition, but it only seeds the picker state.
    val now: LocalDateTime = Clock.System.now()
        .toLocalDateTime(TimeZone.currentSystemDefault())

    // rememberTimePickerState keeps its state across recompositions, so later values of now do not
    // reset what the user typed.
    val timeState = rememberTimePickerState(
        initialHour = now.hour,
        initialMinute = now.minute,
        is24Hour = true
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TimeInput(state = timeState)

        // The button sends the state's current hour and minute, and it does not reset them, so
        // pressing it twice adds the same time twice.
        MyOutlinedButton(
            "Add reminder at defined time",
            Modifier
                .height(120.dp)
                .width(350.dp)
                .padding(
                    horizontal = 3.dp,
                    vertical = 20.dp,
                ),
            buttonColor = MaterialTheme.colorScheme.primaryContainer,
            borderColor = MaterialTheme.colorScheme.onBackground,
            textColor = MaterialTheme.colorScheme.onBackground,
            onClick = {
                onConfirm(timeState.hour, timeState.minute)
            }
        )
    }
}
