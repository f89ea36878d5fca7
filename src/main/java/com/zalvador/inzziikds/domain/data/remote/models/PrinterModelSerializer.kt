/*
 * Serializes PrinterModel as its Int value; unmatched Ints fail decoding with
 * NoSuchElementException.
 */
package com.zalvador.inzziikds.domain.data.remote.models

internal class PrinterModelSerializer : EnumAsIntSerializer<PrinterModel>("PrinterModel",
    { it.value },
    { i ->
        PrinterModel.entries.first { it.value == i }
    })
