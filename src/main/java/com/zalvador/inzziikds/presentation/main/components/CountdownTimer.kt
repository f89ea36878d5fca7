/*
 * Two composables draw a circular countdown that drains linearly from full to empty over
 * totalSeconds, show the remaining whole seconds in the center and report them through
 * onRemainingTime. Each holds its own Animatable, started once by a LaunchedEffect keyed on Unit,
 * so a later change to totalSeconds does not restart or retime the running tween. Reading
 * progress.value during composition recomposes the count and arc on each animation frame. The
 * first rounds the count and reports only when it changes; the second truncates it and calls back
 * on every recomposition.
 */
package com.zalvador.inzziikds.presentation.main.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

@Composable
fun CountdownTimer(
    modifier: Modifier = Modifier,
    totalSeconds: Int = 15,
    onRemainingTime: (Int) -> Unit = {}
) {
    val progress = remember { Animatable(1f) } // Full progress at start

    // The tween takes milliseconds, so 15 seconds becomes 15000.
    LaunchedEffect(Unit) {
        progress.animateTo(
            targetValue = 0f,
            animationSpec = tween(totalSeconds * 1000, easing = LinearEasing)
        )
    }

    // Rounding keeps the label at totalSeconds for the first half second: with 15 seconds,
    // progress 0.97 gives 14.55, which rounds to 15.
    val remainingSeconds = (progress.value * totalSeconds).roundToInt()

    // Keying on the count runs the callback once per change in the shown value, not on every
    // frame.
    LaunchedEffect(remainingSeconds) {
        onRemainingTime(remainingSeconds)

    }

    // The constant full indicator is a faint track drawn under the red arc, which scaleX -1
    // mirrors so it sweeps the opposite way from the default.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Background circle
        CircularProgressIndicator(
            progress = { 1f },
            modifier = Modifier.fillMaxSize(),
            color = androidx.compose.ui.graphics.Color.LightGray.copy(alpha = 0.3f),
            strokeWidth = 4.dp
        )

        // Foreground animated progress, mirrored horizontally
        CircularProgressIndicator(
            progress = { progress.value },
            modifier = Modifier.fillMaxSize().graphicsLayer(scaleX = -1f),
            color = androidx.compose.ui.graphics.Color.Red,
            strokeWidth = 4.dp
        )

        // Countdown Text
        val textSize = 22.sp
        Text(
            text = remainingSeconds.toString(),
            fontSize = textSize,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

@Composable
fun CountdownTimerCounterclockwise(
    modifier: Modifier = Modifier,
    totalSeconds: Int = 15,
    onRemainingTime: (Int) -> Unit = {}
) {
    val progress = remember { Animatable(1f) } // Full progress at start

    LaunchedEffect(Unit) {
        progress.animateTo(
            targetValue = 0f,
            animationSpec = tween(totalSeconds * 1000, easing = LinearEasing)
        )
    }

    // toInt truncates, so with 15 seconds, progress 0.99 gives 14.85 and the label already shows
    // 14.
    val remainingSeconds = (progress.value * totalSeconds).toInt()
    // This runs during composition, so it fires on each recomposition and often repeats the same
    // value across frames.
    onRemainingTime(remainingSeconds)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Foreground animated progress
        CircularProgressIndicator(
            progress = { progress.value },
            modifier = Modifier.fillMaxSize(),
            color = androidx.compose.ui.graphics.Color.Red,
            strokeWidth = 8.dp,
            trackColor = androidx.compose.ui.graphics.Color.LightGray.copy(alpha = 0.3f)
        )

        // Countdown Text
        val textSize = 48.sp
        Text(
            text = remainingSeconds.toString(),
            fontSize = textSize,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}
