/*
 * Defines printer models with integer codes, serialized as those integers through
 * PrinterModelSerializer. Only Unknown, SUNMI_CloudPrinter and METAPACE_T40 have display names.
 * The companion converts between those names, codes and entries, and maps every other model to
 * Unknown or "None".
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = PrinterModelSerializer::class)
enum class PrinterModel(val value: Int) {
    Unknown(0),
    EPSON_TM88(1),
    SUNMI_CloudPrinter(2),
    ESC_STANDARD(3),
    CASTLE(4),
    CASTLE_INTERNAL(5),
    IMIN_FALCON1(6),
    METAPACE_T40(7);

    companion object {
        /**
         * These are the display names offered for selection, and they match the strings that
         * getPrinterModel(name) accepts.
         */
        fun getTypesInUse(): List<String> {
            return mutableListOf<String>().apply {
                add("None")
                add("Sunmi")
                add("Metapace T40")
            }
        }

        fun getPrinterModel(name: String): PrinterModel {
            return when (name) {
                "None" -> Unknown
                "Sunmi" -> SUNMI_CloudPrinter
                "Metapace T40" -> METAPACE_T40
                else -> Unknown
            }
        }

        /**
         * Only 0, 2 and 7 are mapped, so code 1 yields Unknown here.
         */
        fun getPrinterModel(value: Int): PrinterModel {
            return when (value) {
                0 -> Unknown
                2 -> SUNMI_CloudPrinter
                7 -> METAPACE_T40
                else -> Unknown
            }
        }

        fun getName(printerModel: PrinterModel): String {
            return when (printerModel) {
                Unknown -> "None"
                SUNMI_CloudPrinter -> "Sunmi"
                METAPACE_T40 -> "Metapace T40"
                else -> "None"
            }
        }
    }
}
