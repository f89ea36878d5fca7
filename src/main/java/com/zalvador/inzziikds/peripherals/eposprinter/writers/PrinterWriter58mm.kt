package com.zalvador.inzziikds.peripherals.eposprinter.writers

/**
 * 58 mm paper: 32 characters a line in the normal font.
 */
class PrinterWriter58mm(height: Int, width: Int) : PrinterWriter(height, width) {
    override val charsPerLine: Int = 32
}
