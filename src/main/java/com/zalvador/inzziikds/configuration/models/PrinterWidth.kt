/*
 * Models paper widths in millimetres, converting from label strings or raw widths.
 */
package com.zalvador.inzziikds.configuration.models

enum class PrinterWidth(val width: Float) {
    W57MM(57f),
    W80MM(80f);

    companion object {
        fun getPrinterWidth(name: String): PrinterWidth {
            // Only the exact label "57.0mm" selects W57MM, since widthMm formats a Float; "57mm"
            // or any other text yields W80MM.
            return if (name == W57MM.widthMm)
                W57MM
            else
                W80MM
        }

        fun getPrinterWidth(value: Float): PrinterWidth {
            // Any value except exactly 57f, such as 58f, gives W80MM.
            return if (value == W57MM.width)
                W57MM
            else
                W80MM
        }

        fun getTypes(): List<String> {
            val res = arrayListOf<String>()
            for (r in entries) {
                res.add(r.toString())
            }

            return res
        }
    }

    val widthMm: String = "${this.width}mm"

    override fun toString(): String {
        return widthMm
    }
}
