/*
 * Maps a JSON item, its department's id and name, and a disabled flag onto Kotlin fields.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key is required when decoding.
 */
@Serializable
data class DisabledPluDto(
    @SerialName("Random") val id: String,
    @SerialName("Name1") val name: String,
    @SerialName("DepartmentRandom") val departmentId: String,
    @SerialName("DepartmentName") val departmentName: String,
    @SerialName("IsDisabled") val isDisabled: Boolean)
