/*
 * Picks black or white text for a background color by comparing contrast ratios from AndroidX
 * ColorUtils. chooseTextColor asks calculateContrastSafe about both candidates. That helper first
 * flattens a translucent background onto an underlying color (white by default) with blendColors.
 */
package com.zalvador.inzziikds.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

class ContrastHelper {
    companion object {

        /**
         * Opaque white is the surface assumed beneath a translucent background when the caller
         * names none.
         */
        @ColorInt
        private const val DEFAULT_BACKGROUND = 0xFFFFFFFF.toInt()

        private fun calculateContrastSafe(
            @ColorInt foreground: Int,
            @ColorInt background: Int,
            @ColorInt underlyingBackground: Int = DEFAULT_BACKGROUND
        ): Double {
            // ColorUtils.calculateContrast needs an opaque background, so a translucent one is
            // composited first. Color.rgb makes the blend opaque.
            if (Color.alpha(background) != 255) {
                return ColorUtils.calculateContrast(
                    foreground,
                    blendColors(background, underlyingBackground)
                )
            } else {
                // If the background is already opaque, use the standard ColorUtils.calculateContrast
                return ColorUtils.calculateContrast(foreground, background)
            }
        }

        fun chooseTextColor(@ColorInt background: Int, @ColorInt underlyingBackground: Int = DEFAULT_BACKGROUND): Int {
            val whiteContrast =
                calculateContrastSafe(Color.WHITE, background, underlyingBackground)
            val blackContrast =
                calculateContrastSafe(Color.BLACK, background, underlyingBackground)

            // A tie returns white. Example: black at alpha 128 over white blends to a gray near
            // 127. That gray gives about 5.2 against black and 4.0 against white, so black is
            // chosen.
            return if (blackContrast > whiteContrast) Color.BLACK else Color.WHITE
        }

        // Blend ARGB colors based on the alpha channel
        private fun blendColors(@ColorInt foreground: Int, @ColorInt background: Int): Int {
            // Only the top color's alpha weights the mix, so the underlying color's own alpha is
            // ignored.
            val foregroundAlpha = Color.alpha(foreground) / 255f
            val backgroundAlpha = 1f - foregroundAlpha

            val r = (Color.red(foreground) * foregroundAlpha + Color.red(background) * backgroundAlpha).toInt()
            val g = (Color.green(foreground) * foregroundAlpha + Color.green(background) * backgroundAlpha).toInt()
            val b = (Color.blue(foreground) * foregroundAlpha + Color.blue(background) * backgroundAlpha).toInt()

            return Color.rgb(r, g, b)
        }
    }
}
