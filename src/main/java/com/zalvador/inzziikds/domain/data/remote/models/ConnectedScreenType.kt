/*
 * Kinds of connected screen, each serialized as its integer value instead of its name.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = ConnectedScreenTypeSerializer::class)
enum class ConnectedScreenType(val value: Int) {
    KDS(0),
    ODS(1)
}
