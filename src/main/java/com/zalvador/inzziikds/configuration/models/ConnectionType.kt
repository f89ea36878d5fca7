/*
 * Enumerates printer connection kinds, each rendered as its display string; getConnectionType maps
 * such a string back, and getTypes lists every string in declaration order.
 */
package com.zalvador.inzziikds.configuration.models

enum class ConnectionType (val value: String) {
    None("None"),
    Bluetooth("Bluetooth"),
    WiFi("WiFi"),
    USB("USB");

    override fun toString(): String {
        return this.value
    }

    companion object {
        fun getConnectionType(name: String): ConnectionType {
            // Matching is exact and case-sensitive, so an unrecognised name such as "wifi" yields
            // None.
            return when (name) {
                "None" -> None
                "Bluetooth" -> Bluetooth
                "WiFi" -> WiFi
                "USB" -> USB
                else -> None
            }
        }
        fun getTypes(): List<String> {
            val res = arrayListOf<String>()
            for (r in ConnectionType.entries) {
                res.add(r.toString())
            }
            return res
        }
    }
}
