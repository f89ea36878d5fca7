/*
 * Turns a picked Color into updates on Compose state by passing the color, together with every
 * red, green, blue, hue, saturation, value, alpha and selected-color holder, to updateFromColor.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Because it implements Function1<Color, Unit>, an instance can be passed anywhere a (Color) ->
 * Unit callback is expected.
 */
internal class ColorPickerDialogColorListener(
    private val red: MutableFloatState,
    private val green: MutableFloatState,
    private val blue: MutableFloatState,
    private val hue: MutableFloatState,
    private val saturation: MutableFloatState,
    private val value: MutableFloatState,
    private val alpha: MutableFloatState,
    private val selectedColor: MutableState<Color>
):
    Function1<Color, Unit> {
    override fun invoke(color: Color) {
        // The arguments are positional, so their order must match updateFromColor's parameters,
        // with the incoming color last.
        updateFromColor(
            red,
            green,
            blue,
            hue,
            saturation,
            value,
            alpha,
            selectedColor,
            color
        )

    }
}
