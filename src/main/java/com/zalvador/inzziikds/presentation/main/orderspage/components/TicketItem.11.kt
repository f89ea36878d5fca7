package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.utils.ContrastHelper

import kotlin.time.Clock

import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

// Shows the seconds elapsed since startTime and counts them up once a second.
@Composable
fun StopwatchScreen(
    startTime: LocalDateTime,
    ticketCardProperties: TicketCardProperties
) {
    var elapsed by remember { mutableLongStateOf(0) }
    // Recomputed from the wall clock on each recomposition, which corrects drift from the delay
    // loop. startTime is read in the device's current zone, and a future startTime gives a
    // negative count.
    elapsed = (Clock.System.now() - startTime.toInstant(TimeZone.currentSystemDefault())).inWholeSeconds

    // Keyed on Unit, so it is not restarted when startTime changes. Each increment triggers a
    // recomposition that resets the count from the clock.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000L)
            elapsed++
        }
    }

    TimerText(elapsed, ticketCardProperties)
}

// Passes content a text colour that contrasts with the given background.
@Composable
fun DynamicTextColor(
    backgroundColor: Color,
    underlyingColor: Color = Color.White, // fallback if none is given
    content: @Composable (Color) -> Unit
) {
    val textColor = Color(
        ContrastHelper.chooseTextColor(
            backgroundColor.toArgb(),
            underlyingColor.toArgb()
        )
    )
    content(textColor)
}
