/*
 * Maps a JSON item's "Random", "Name1" and "IsDisabled" keys onto id, name and a disabled flag.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PluDto(
    @SerialName("Random") val id: String,
    @SerialName("Name1") val name: String,
    @SerialName("IsDisabled") val isDisabled: Boolean)
