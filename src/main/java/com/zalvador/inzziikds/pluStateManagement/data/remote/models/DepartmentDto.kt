/*
 * Maps a JSON object's "Random" and "Name" keys onto a department's id and name.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DepartmentDto(
    @SerialName("Random") val id: String,
    @SerialName("Name") val name: String
)
