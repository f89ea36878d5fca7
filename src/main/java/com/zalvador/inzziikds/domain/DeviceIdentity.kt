/*
 * Pairs a hardware unique id with a token, both defaulting to empty strings.
 */
package com.zalvador.inzziikds.domain

data class DeviceIdentity(
    val hardwareUniqueId: String = "",
    val token: String = ""
)
