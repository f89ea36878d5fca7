/*
 * Lists supported printer models, each with a display value that toString returns and getTypes
 * collects in declaration order. getPrinterType parses by constant name rather than by display
 * value, so it does not invert toString: "EPSON TM-88 IP" yields Unknown, while "EPSON_TM88_IP"
 * yields EPSON_TM88_IP.
 */
package com.zalvador.inzziikds.configuration.models

enum class PrinterType(val value: String) {
    Unknown("Unknown"),

    //print cloud, Epson
    CASTLE("CASTLE"),
    EPSON_TM88_IP("EPSON TM-88 IP"),
    EPSON_TM88_BT("EPSON TM-88 BT"),

    //print cloud, Sunmi
    SUNMI_CloudPrinter_80mm_IP("SUNMI CloudPrinter 80mm IP"),
    SUNMI_CloudPrinter_80mm_BT("SUNMI CloudPrinter 80mm BT"),
    SUNMI_CloudPrinter_57mm_IP("SUNMI CloudPrinter 57mm IP"),
    SUNMI_CloudPrinter_57mm_BT("SUNMI CloudPrinter 57mm BT"),

    //standard Esc
    ESC_STANDARD_80mm_IP("ESC STANDARD 80mm IP"),
    ESC_STANDARD_80mm_BT("ESC STANDARD 80mm BT"),
    ESC_STANDARD_57mm_IP("ESC STANDARD 57mm IP"),
    ESC_STANDARD_57mm_BT("ESC STANDARD 57mm BT"),

    CASTLE_INTERNAL("CASTLE INTERNAL"),
    IMIN_FALCON1("IMIN_FALCON1"),

    SEITA_CLOUD("SEITA CLOUD"),
    SUNMI_CloudPrinter_80mm_USB("SUNMI CloudPrinter 80mm USB"),
    METAPACE_T40("METAPACE T40");

    companion object {
        /**
         * Matching is exact and case-sensitive; any unmatched name, including "Unknown" itself,
         * falls through to the else branch and returns Unknown.
         */
        fun getPrinterType(name: String): PrinterType {
            return when (name) {
                "CASTLE" -> CASTLE
                "EPSON_TM88_IP" -> EPSON_TM88_IP
                "EPSON_TM88_BT" -> EPSON_TM88_BT
                "SUNMI_CloudPrinter_80mm_IP" -> SUNMI_CloudPrinter_80mm_IP
                "SUNMI_CloudPrinter_80mm_BT" -> SUNMI_CloudPrinter_80mm_BT
                "SUNMI_CloudPrinter_57mm_IP" -> SUNMI_CloudPrinter_57mm_IP
                "SUNMI_CloudPrinter_57mm_BT" -> SUNMI_CloudPrinter_57mm_BT
                "ESC_STANDARD_80mm_IP" -> ESC_STANDARD_80mm_IP
                "ESC_STANDARD_80mm_BT" -> ESC_STANDARD_80mm_BT
                "ESC_STANDARD_57mm_IP" -> ESC_STANDARD_57mm_IP
                "ESC_STANDARD_57mm_BT" -> ESC_STANDARD_57mm_BT
                "CASTLE_INTERNAL" -> CASTLE_INTERNAL
                "IMIN_FALCON1" -> IMIN_FALCON1
                "SEITA_CLOUD" -> SEITA_CLOUD
                "SUNMI_CloudPrinter_80mm_USB" -> SUNMI_CloudPrinter_80mm_USB
                else -> Unknown
            }
        }

        /**
         * Walks every constant, so the list starts with the Unknown display value.
         */
        fun getTypes(): List<String> {
            val res = arrayListOf<String>()
            for (r in PrinterType.entries) {
                res.add(r.toString())
            }

            return res
        }
    }

    /**
     * Some values differ from their names, for example SUNMI_CloudPrinter_57mm_BT renders as
     * "SUNMI CloudPrinter 57mm BT".
     */
    override fun toString(): String {
        return this.value
    }
}
