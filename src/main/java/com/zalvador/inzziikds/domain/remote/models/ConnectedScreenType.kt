/*
 * Two screen kinds, each written as its Int value by ConnectedScreenTypeSerializer.
 */
package com.zalvador.inzziikds.domain.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = ConnectedScreenTypeSerializer::class)
enum class ConnectedScreenType(val value: Int) {
    KDS(0),
    ODS(1)
}
