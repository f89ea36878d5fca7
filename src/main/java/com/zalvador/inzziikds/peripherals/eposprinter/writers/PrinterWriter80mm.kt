package com.zalvador.inzziikds.peripherals.eposprinter.writers

import com.zalvador.inzziikds.configuration.models.PrinterCharsPerLine

/**
 * 80 mm paper: the characters a line in the normal font come from the printer's setting.
 */
class PrinterWriter80mm(height: Int, width: Int, charsPerLine: PrinterCharsPerLine) : PrinterWriter(height, width) {
    override val charsPerLine: Int = charsPerLine.chars
}
