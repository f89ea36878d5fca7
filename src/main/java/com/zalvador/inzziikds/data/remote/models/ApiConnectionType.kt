/*
 * Connection kinds, each serialized as its Int code rather than its name.
 */
package com.zalvador.inzziikds.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = ApiConnectionTypeSerializer::class)
enum class ApiConnectionType(val value: Int) {
    None(0),
    Bluetooth(1),
    WiFi(2),
    USB(3)
}
