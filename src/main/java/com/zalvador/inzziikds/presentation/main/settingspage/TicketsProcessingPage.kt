/*
 * Builds the ticket-processing settings page as a vertically scrolling flow of cards, switches and
 * number fields. Each control takes its shown value from settings.deviceConfig and reports edits
 * only by passing a SettingsAction to changeSettings, so the page holds no copy of the settings.
 * The auto-refresh interval is the one exception. It keeps its own text state in seconds and
 * commits only when focus is lost or the keyboard's Done action fires, through
 * commitAutoRefreshInterval, which enforces a five-second minimum and sends the value in
 * milliseconds.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.presentation.components.OutlinedNumberTextField
import com.zalvador.inzziikds.presentation.components.SwitchItem

/**
 * Composes the two cards and then a column of extra options, all driven by the same settings
 * snapshot and callback.
 */
@Composable
fun TicketsProcessingPage(
    settings: Settings,
    changeSettings: (action: SettingsAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier gets vertical scrolling appended. FlowRow wraps children onto a new
    // row when the width runs out, so the 320dp cards sit side by side only on wide screens.
    FlowRow(
        modifier = modifier.verticalScroll(rememberScrollState())
    ) {

        TicketsInWaiting(settings, changeSettings)
        AutoStatusControl(settings, changeSettings)

        Column(
            modifier = Modifier.padding(10.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Each switch reads its state from settings.deviceConfig and forwards the new boolean
            // wrapped in its own SettingsAction subtype.
            SwitchItem(
                itemName = stringResource(R.string.consolidate_items_for_batch_of_tickets),
                itemStatus = settings.deviceConfig.consolidateItemsOnTicket,
                onItemChange = { newValue ->
                    changeSettings(
                        SettingsAction.ConsolidateItemsOnTicket(newValue)
                    )
                }
            )
            SwitchItem(
                itemName = stringResource(R.string.consolidate_items),
                itemStatus = settings.deviceConfig.consolidateItems,
                onItemChange = { newValue ->
                    changeSettings(
                        SettingsAction.ConsolidateItems(newValue)
                    )
                }
            )
            SwitchItem(
                itemName = "Mark Ticket As Done When All Items Are Done",
                itemStatus = settings.deviceConfig.markTicketAsDoneWhenAllItemsAreDone,
                onItemChange = { newValue ->
                    changeSettings(
                        SettingsAction.MarkTicketAsDoneWhenAllItemsAreDone(newValue)
                    )
                }
            )
            // The positional arguments are the field width, the current stored value and the
            // label.
            OutlinedNumberTextField(
                300.dp,
                settings.deviceConfig.averagePreparationTime,
                stringResource(R.string.average_preparation_time_in_minutes)
            ) {
                // A cleared field is not ignored: it is sent as -1. Any other text is converted
                // with toInt and sent as is.
                if (it.isEmpty()) {
                    changeSettings(SettingsAction.AveragePreparationTime(-1))
                } else {
                    changeSettings(SettingsAction.AveragePreparationTime(it.toInt()))
                }
            }
        }
    }
}

/**
 * Card for ticket timing and auto refresh. The warning and late periods write straight through to
 * settings. The refresh interval is buffered in local state and validated before it is committed.
 */
@Composable
fun TicketsInWaiting(
    settings: Settings,
    changeSettings: (action: SettingsAction) -> Unit,
) {
    // The limit is in seconds. It is used both for clamping in commitAutoRefreshInterval and in
    // the error message.
    val minimumAutoRefreshIntervalSeconds = 5

    // The initializer runs only on first composition or restore, so later changes to settings do
    // not reseed the text. Stored milliseconds are shown as whole seconds by integer division; for
    // example, 30000 gives "30" and 2500 gives "2".
    val autoRefreshIntervalInput = rememberSaveable {
        mutableStateOf((settings.deviceConfig.autoRefreshInterval / 1000).toString())
    }

    // Unlike the input text, this flag uses plain remember, so it is not restored after a
    // configuration change and starts false again.
    val isAutoRefreshIntervalInvalid = remember {
        mutableStateOf(false)
    }

    // This can be null when no keyboard controller is available, which is why hide() is called
    // with a safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Records that the field has actually held focus. This way, an unfocused report that was not
    // preceded by focus does not trigger a commit.
    val wasAutoRefreshIntervalFocused = remember {
        mutableStateOf(false)
    }

    Surface(
        modifier = Modifier
            .width(320.dp)
            .padding(10.dp),
        shape = RoundedCornerShape(9.dp),
        shadowElevation = 6.dp
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.tickets_in_waiting),
                modifier = Modifier.padding(
                    start = 12.dp,
                    top = 12.dp,
                    bottom = 12.dp
                ),
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraLight
            )
            // Same pattern as the preparation time: empty text sends WarningPeriod(-1), otherwise
            // the converted number is sent.
            OutlinedNumberTextField(
                300.dp,
                settings.deviceConfig.warningPeriod,
                stringResource(R.string.warning_period)
            ) {
                if (it.isEmpty()) {
                    changeSettings(SettingsAction.WarningPeriod(-1))
                } else {
                    changeSettings(SettingsAction.WarningPeriod(it.toInt()))
                }
            }
            // Empty text sends LatePeriod(-1), otherwise the converted number is sent.
            OutlinedNumberTextField(
                300.dp,
                settings.deviceConfig.latePeriod,
                stringResource(R.string.late_period)
            ) {
                if (it.isEmpty()) {
                    changeSettings(SettingsAction.LatePeriod(-1))
                } else {
                    changeSettings(SettingsAction.LatePeriod(it.toInt()))
                }
            }
            SwitchItem(
                itemName = stringResource(R.string.auto_refresh),
                itemStatus = settings.deviceConfig.autoRefresh,
                onItemChange = { newValue ->
                    changeSettings(
                        SettingsAction.AutoRefresh(newValue)
                    )
                }
            )
            // This field edits the local text, not settings. The Done action hides the keyboard
            // and commits. If focus is then lost, the focus handler commits a second time.
            OutlinedTextField(
                value = autoRefreshIntervalInput.value,
                onValueChange = {
                    val isNumeric = it.all { it.isDigit() }
                    if (isNumeric) {
                        // The new text is stored only if every character is a digit, so any other
                        // edit is dropped and the old text stays. An empty string passes the
                        // check, because all() on an empty string is true. Any accepted edit hides
                        // the error message.
                        autoRefreshIntervalInput.value = it
                        isAutoRefreshIntervalInvalid.value = false
                    }
                },
                modifier = Modifier
                    .width(300.dp)
                    .padding(10.dp)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Marks that focus was gained, so the next loss of focus triggers a
                            // commit.
                            wasAutoRefreshIntervalFocused.value = true
                        } else if (wasAutoRefreshIntervalFocused.value) {
                            // The flag is cleared before committing, so each focus loss commits
                            // once.
                            wasAutoRefreshIntervalFocused.value = false
                            // On blur, the text is validated and, if acceptable, pushed to
                            // settings.
                            commitAutoRefreshInterval(
                                minimum = minimumAutoRefreshIntervalSeconds,
                                changeSettings = changeSettings,
                                autoRefreshIntervalInput = autoRefreshIntervalInput,
                                isAutoRefreshIntervalInvalid = isAutoRefreshIntervalInvalid
                            )
                        }
                    },
                textStyle = TextStyle(
                    fontSize = 22.sp
                ),
                supportingText = {
                if(isAutoRefreshIntervalInvalid.value)
                        Text("Minimum allowed value is $minimumAutoRefreshIntervalSeconds")
                },
                isError = isAutoRefreshIntervalInvalid.value,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        commitAutoRefreshInterval(
                            minimum = minimumAutoRefreshIntervalSeconds,
                            changeSettings = changeSettings,
                            autoRefreshIntervalInput = autoRefreshIntervalInput,
                            isAutoRefreshIntervalInvalid = isAutoRefreshIntervalInvalid
                        )
                    }),
                singleLine = true,
                label = { Text(stringResource(R.string.auto_refresh_interval)) }
            )
        }
    }
}

/**
 * Parses the buffered seconds text, corrects it in place when it is unusable, and only sends valid
 * values on as milliseconds. It reads and writes the same two state holders that the field uses,
 * so any correction appears in the field at once.
 */
private fun commitAutoRefreshInterval(
    minimum: Int,
    changeSettings: (action: SettingsAction) -> Unit,
    autoRefreshIntervalInput: MutableState<String>,
    isAutoRefreshIntervalInvalid: MutableState<Boolean>
) {
    // This is null for empty text and for digit strings beyond the Int range, such as
    // "9999999999".
    val parsed = autoRefreshIntervalInput.value.toIntOrNull()
    if (parsed == null) {
        // Unparsable text is replaced with the minimum, no error is shown, and nothing is sent, so
        // the stored interval keeps its previous value.
        autoRefreshIntervalInput.value = minimum.toString()
        isAutoRefreshIntervalInvalid.value = false
        return
    }

    if (parsed < minimum) {
        // A value that is too small, such as "3", is rewritten to "5" and the error is shown. No
        // action is sent, so settings keep their old interval even though the field now reads 5.
        autoRefreshIntervalInput.value = minimum.toString()
        isAutoRefreshIntervalInvalid.value = true
        return
    }

    // A valid value, such as "30", clears the error and is sent as AutoRefreshInterval(30000L).
    // The 1000L multiplier makes the product a Long, so even Int.MAX_VALUE seconds cannot
    // overflow.
    isAutoRefreshIntervalInvalid.value = false
    Log.i("TicketsProcessing", "commit: $parsed")
    changeSettings(SettingsAction.AutoRefreshInterval(parsed * 1000L))
}

/**
 * Splits a second count using integer division and remainder; for example, 125 gives (2, 5).
 * Because Kotlin truncates toward zero, -61 gives (-1, -1).
 */
fun getMinutesAndSecond(timeInSeconds: Int): Pair<Int, Int> {
    val minutes = timeInSeconds / 60
    val seconds = timeInSeconds % 60

    return Pair(minutes, seconds)
}

/**
 * Card with three timing fields for automatic status changes. Each field shows a stored period and
 * reports edits through changeSettings, using -1 for a cleared field.
 */
@Composable
fun AutoStatusControl(
    settings: Settings,
    changeSettings: (action: SettingsAction) -> Unit,
) {
    Surface(
        modifier = Modifier
            .width(320.dp)
            .padding(10.dp),
        shape = RoundedCornerShape(9.dp),
        shadowElevation = 6.dp
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each period is a heading above a full-width row holding one 150dp field, so a field
            // keeps its narrow width inside the 320dp card.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.auto_start_period),
                        modifier = Modifier.padding(
                            start = 12.dp,
                            top = 12.dp,
                            bottom = 12.dp
                        ),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraLight
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Empty text sends AutoStartPeriod(-1), otherwise the converted number is
                        // sent. The field label reads seconds.
                        OutlinedNumberTextField(
                            150.dp,
                            settings.deviceConfig.autoStartPeriod,
                            stringResource(R.string.seconds)
                        ) {
                            if (it.isEmpty()) {
                                changeSettings(SettingsAction.AutoStartPeriod(-1))
                            } else {
                                changeSettings(SettingsAction.AutoStartPeriod(it.toInt()))
                            }
                        }
                    }
                }
            }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.auto_done_period),
                        modifier = Modifier.padding(
                            start = 12.dp,
                            top = 12.dp,
                            bottom = 12.dp
                        ),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraLight
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Same handling for the done period, which is also labelled in seconds.
                        OutlinedNumberTextField(
                            150.dp,
                            settings.deviceConfig.autoDonePeriod,
                            stringResource(R.string.seconds)
                        ) {
                            if (it.isEmpty()) {
                                changeSettings(SettingsAction.AutoDonePeriod(-1))
                            } else {
                                changeSettings(SettingsAction.AutoDonePeriod(it.toInt()))
                            }
                        }
                    }
                }
            }
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.auto_taken_period),
                    modifier = Modifier.padding(
                        start = 12.dp,
                        top = 12.dp,
                        bottom = 12.dp
                    ),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                // The taken period is labelled in minutes and has no inner row. Empty text sends
                // AutoTakenPeriod(-1), otherwise the converted number is sent.
                OutlinedNumberTextField(
                    150.dp,
                    settings.deviceConfig.autoTakenPeriod,
                    stringResource(R.string.minutes)
                ) {
                    if (it.isEmpty()) {
                        changeSettings(SettingsAction.AutoTakenPeriod(-1))
                    } else {
                        changeSettings(SettingsAction.AutoTakenPeriod(it.toInt()))
                    }
                }
            }
        }
    }
}
