/*
 * Printer paper widths, serialized as Int codes 0 and 1 rather than names.
 */
package com.zalvador.inzziikds.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = ApiPrinterWidthSerializer::class)
enum class ApiPrinterWidth(val value: Int) {
    W57MM(0),
    W80MM(1)
}
