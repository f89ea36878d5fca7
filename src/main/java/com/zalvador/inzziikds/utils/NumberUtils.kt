package com.zalvador.inzziikds.utils

import java.util.Locale
import kotlin.math.abs

object NumberUtils {
    /**
     * A precision of "00" means zero decimals: 3.0 -> "3".
     */
    const val MainViewQuantityFormat = "%.00f"
    const val QuantityFormat = "%.01f"
    const val AmountFormat = "%.02f"

    fun ConvertFloatToString(number: Float): String {
        // Convert the float to a string
        // and check if it is a whole number
        // e.g. 1.0 -> 1
        // e.g. 1.1 -> 1.1
        val longNumber = number.toLong()
        if (number == longNumber.toFloat()) {
            // If it is a whole number, convert it to a string
            // and return it
            return String.format(Locale.ENGLISH, "%d", longNumber)
        } else {
            // If it is not a whole number, convert it to a string
            // and return it
            return number.toString()
        }
    }

    @Throws(NumberFormatException::class)
    fun ConvertStringToFloat(number: String?): Float {
        // Null or blank input counts as zero; other unparsable text throws NumberFormatException.
        if (number == null || number.trim { it <= ' ' } == "") {
            return 0.0f
        }
        // Accepts a comma decimal separator: "1,5" -> 1.5.
        return number.replace(",", ".").toFloat()
    }

    fun ConvertAmountToString(amount: Float): String {
        return String.format(Locale.ENGLISH, AmountFormat, amount)
    }

    @JvmStatic
    fun ConvertQuantityToString(quantity: Float): String {
        val longNumber = quantity.toLong()
        try {
            return if (quantity == longNumber.toFloat()) {
                // If it is a whole number, convert it to a string
                // and return it
                String.format(Locale.ENGLISH, MainViewQuantityFormat, quantity)
            } else {
                // If it is not a whole number, convert it to a string
                // and return it
                String.format(Locale.ENGLISH, QuantityFormat, quantity)
            }
        } catch (e: Exception) {
            // If the format string is invalid, return the raw number as a string

            return quantity.toString()
        }
    }

    fun ConvertQuantityToStringAsMainView(quantity: Float): String {
        return ConvertQuantityToString(quantity)
    }

    fun FixAccuracy(value: Float): Float {
        // toLong truncates toward zero, dropping digits past the third decimal.
        val intValue = (value * 1000).toLong() // Scale to 3 decimals

        // A last scaled digit of 9 moves away from zero: 1999 -> 2000 (2.0), -1999 -> -2000.
        val fixedValue = if (abs(intValue % 10.toLong()) == 9.toLong()) {
            intValue + if (intValue < 0) -1.toLong() else 1.toLong()
        } else intValue

        return fixedValue / 1000.0f
    }

    fun RoundToNearest(value: Float): Float {
        val intValue = (value * 1000).toLong() // Scale to 3 decimals
        val remainder = intValue % 10

        // A remainder above 5 moves away from zero, and 5 or less moves toward it: 1236 -> 1240
        // (1.24), 1235 -> 1230 (1.23).
        return if (abs(remainder) > 5) {
            val adjustment = 10 - abs(remainder)
            (if (intValue < 0) intValue - adjustment else intValue + adjustment) / 1000.0f
        } else {
            val adjustment = abs(remainder)
            (if (intValue < 0) intValue + adjustment else intValue - adjustment) / 1000.0f
        }
    }

    fun isInteger(s: String): Boolean {
        return try {
            s.toInt()
            true
        } catch (e: NumberFormatException) {
            false
        } catch (e: NullPointerException) {
            false
        }
    }
    fun AmountFloatToInt(value: Float): Int {
        // Rounds to the nearest cent: 1.5 -> 150.
        return Math.round(value * 100)
    }
    fun AmountIntToFloat(value: Int): Float {
        return value / 100.0f
    }
}
