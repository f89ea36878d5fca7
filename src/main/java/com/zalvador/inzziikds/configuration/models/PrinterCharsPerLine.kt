/*
 * Maps printer line widths in characters to enum constants and back.
 */
package com.zalvador.inzziikds.configuration.models

enum class PrinterCharsPerLine(val chars: Int){
    Chars40(40),
    Chars42(42),
    Chars48(48);

    companion object {
        /**
         * Any value other than 40 or 42, such as 32, falls back to Chars48.
         */
        fun fromInt(value: Int): PrinterCharsPerLine {
            return when (value) {
                40 -> Chars40
                42 -> Chars42
                48 -> Chars48
                else -> Chars48
            }
        }
        /**
         * Returns the same number as chars; the when covers every constant, so it needs no else
         * branch.
         */
        fun toInt(charsPerLine: PrinterCharsPerLine): Int {
            return when (charsPerLine) {
                Chars40 -> 40
                Chars42 -> 42
                Chars48 -> 48
            }
        }
    }
}
