/*
 * A Compose dialog for choosing a colour, whose state is eight remembered holders: red, green,
 * blue, alpha, hue, saturation, value and the selected colour. Every slider and swatch builds a
 * whole Color and hands it to onColor, a listener created once over those holders. updateFromColor
 * sets all eight holders from one colour, so the RGB and HSV figures agree. Nothing leaves the
 * dialog until Select passes selectedColor.value to onColorSelected.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Twelve swatches of 22 dp with 4 dp gaps make a row about 308 dp wide.
 */
private val presetColors = listOf(
    Color.Red, Color(0xFFFF9800), Color.Yellow, Color.Green, Color(0xFF009688), Color.Cyan,
    Color.Blue, Color(0xFF673AB7), Color.Magenta, Color.White, Color.Gray, Color.Black
)

/**
 * Lets the user pick a colour with hue, saturation, value, RGB and alpha sliders or a preset
 * swatch. Select hands the colour to onColorSelected; Cancel and outside taps call
 * onDismissRequest.
 */
@Composable
fun ColorPickerDialog(
    initialColor: Color,
    onColorSelected: (Color) -> Unit,
    onDismissRequest: () -> Unit
) {
    // remember has no key, so the holders keep their values across recompositions even if
    // initialColor changes.
    val red = remember { mutableFloatStateOf(initialColor.red) }
    val green = remember { mutableFloatStateOf(initialColor.green) }
    val blue = remember { mutableFloatStateOf(initialColor.blue) }
    val hue = remember { mutableFloatStateOf(0f) }
    val saturation = remember { mutableFloatStateOf(0f) }
    val value = remember { mutableFloatStateOf(0f) }
    val alpha = remember { mutableFloatStateOf(initialColor.alpha) }
    val selectedColor = remember { mutableStateOf(initialColor) }
    // The listener gets the holder objects rather than their current floats, so it shares the same
    // state the sliders read.
    val onColor = remember {
        ColorPickerDialogColorListener(red, green, blue, hue, saturation, value, alpha, selectedColor)
    }
    // The HSV sliders start from the initial colour.
    remember { onColor(initialColor) }

    // Select calls only onColorSelected and does not dismiss, so closing the dialog after a pick
    // is up to the caller.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = { onColorSelected(selectedColor.value) }, content = selectButtonLambda)
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest, content = cancelButtonLambda)
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Reading selectedColor.value here makes the preview redraw whenever the chosen
                // colour changes.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(selectedColor.value, RoundedCornerShape(6.dp))
                        .border(1.dp, Color.Gray, RoundedCornerShape(6.dp))
                )
                ColorSlider("H", hue.floatValue, 0f..360f) {
                    onColor(Color.hsv(it, saturation.floatValue, value.floatValue, alpha.floatValue))
                    // Stored after onColor so the thumb stays where it was dragged: with
                    // saturation 0, every hue gives the same grey, so the hue can't be recovered
                    // from the colour.
                    hue.floatValue = it
                }
                ColorSlider("S", saturation.floatValue, 0f..1f) {
                    onColor(Color.hsv(hue.floatValue, it, value.floatValue, alpha.floatValue))
                    // Stored afterwards for the same reason as hue: with value 0, every saturation
                    // gives black.
                    saturation.floatValue = it
                }
                ColorSlider("V", value.floatValue, 0f..1f) {
                    onColor(Color.hsv(hue.floatValue, saturation.floatValue, it, alpha.floatValue))
                }
                ColorSlider("R", red.floatValue, 0f..1f) {
                    // Each RGB slider rebuilds the colour from its new channel and the other
                    // current channels, keeping alpha.
                    onColor(Color(it, green.floatValue, blue.floatValue, alpha.floatValue))
                }
                ColorSlider("G", green.floatValue, 0f..1f) {
                    onColor(Color(red.floatValue, it, blue.floatValue, alpha.floatValue))
                }
                ColorSlider("B", blue.floatValue, 0f..1f) {
                    onColor(Color(red.floatValue, green.floatValue, it, alpha.floatValue))
                }
                ColorSlider("A", alpha.floatValue, 0f..1f) {
                    // Only alpha changes; the selected colour's RGB is kept as is.
                    onColor(selectedColor.value.copy(alpha = it))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    presetColors.forEach { preset ->
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .background(preset, RoundedCornerShape(4.dp))
                                .border(1.dp, Color.Gray, RoundedCornerShape(4.dp))
                                .clickable { onColor(preset) }
                        )
                    }
                }
            }
        }
    )
}

/**
 * A stateless slider row: the thumb shows sliderValue, so it moves only when onValueChange updates
 * the caller's state.
 */
@Composable
private fun ColorSlider(
    label: String,
    sliderValue: Float,
    range: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed 20 dp label width lines up all seven sliders.
        Text(label, modifier = Modifier.width(20.dp))
        Slider(value = sliderValue, onValueChange = onValueChange, valueRange = range)
    }
}

/**
 * Sets every state holder of the picker from one colour: the RGB and alpha components, and the
 * hue (degrees), saturation and value computed from them.
 */
internal fun updateFromColor(
    red: MutableFloatState,
    green: MutableFloatState,
    blue: MutableFloatState,
    hue: MutableFloatState,
    saturation: MutableFloatState,
    value: MutableFloatState,
    alpha: MutableFloatState,
    selectedColor: MutableState<Color>,
    color: Color
) {
    red.floatValue = color.red
    green.floatValue = color.green
    blue.floatValue = color.blue
    alpha.floatValue = color.alpha
    // RGB to HSV: value is the largest channel, and delta, the spread between the largest and
    // smallest channels, drives hue and saturation.
    val max = maxOf(color.red, color.green, color.blue)
    val min = minOf(color.red, color.green, color.blue)
    val delta = max - min
    // A grey has no hue of its own, so the hue slider keeps its position.
    if (delta > 0f) {
        // Ties take the first matching branch: yellow (1, 1, 0) takes the red branch and gives 60
        // * (1 / 1 % 6) = 60.
        val h = when (max) {
            // For (1, 0.5, 0): delta is 1, so the hue is 60 * 0.5 = 30 degrees.
            color.red -> 60f * (((color.green - color.blue) / delta) % 6f)
            color.green -> 60f * (((color.blue - color.red) / delta) + 2f)
            else -> 60f * (((color.red - color.green) / delta) + 4f)
        }
        // Kotlin's % keeps the sign of the dividend, so (1, 0, 0.5) gives 60 * -0.5 = -30, which
        // becomes 330.
        hue.floatValue = if (h < 0f) h + 360f else h
    }
    // Black has max 0, so saturation is set to 0 rather than dividing by zero.
    saturation.floatValue = if (max == 0f) 0f else delta / max
    value.floatValue = max
    selectedColor.value = color
}
