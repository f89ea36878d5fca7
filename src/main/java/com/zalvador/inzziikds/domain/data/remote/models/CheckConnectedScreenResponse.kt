/*
 * Models a connected-screen record that kotlinx.serialization decodes from JSON, mapping each
 * capitalized key onto a Kotlin property.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every property has a default, so a key absent from the JSON keeps that default; for example, a
 * missing ConnectedScreenType gives KDS. The two Transient fields are never read or written by the
 * serializer, so they stay 0 and empty unless code constructs the object with other values.
 */
@Serializable
data class CheckConnectedScreenResponse(
    @SerialName("Token")
    val token: String = "",

    @SerialName("Id")
    val id: Long = 0L,

    @SerialName("BranchofficeId")
    val branchOfficeId: Long = 0,

    @SerialName("ConnectedScreenType")
    val connectedScreenType: ConnectedScreenType = ConnectedScreenType.KDS,

    @SerialName("Name")
    val name: String = "",

    @SerialName("Active")
    val active: Boolean = false,

    @SerialName("KP1")
    val kp1: Boolean = false,

    @SerialName("KP2")
    val kp2: Boolean = false,

    @SerialName("KP3")
    val kp3: Boolean = false,

    @SerialName("KP4")
    val kp4: Boolean = false,

    @SerialName("KP5")
    val kp5: Boolean = false,

    @SerialName("KP6")
    val kp6: Boolean = false,

    @SerialName("KP7")
    val kp7: Boolean = false,

    @SerialName("KP8")
    val kp8: Boolean = false,

    @SerialName("HardwareUniqueId")
    val hardwareUniqueId: String = "",

    @Transient
    val responseStatus: Long = 0L,

    @Transient
    val errors: String = ""
)
