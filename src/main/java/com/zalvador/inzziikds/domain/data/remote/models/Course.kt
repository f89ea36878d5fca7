/*
 * Serializable course model whose properties map to the wire keys Number, Name, DisplayColor and
 * Position, with the colour handled by ColorAsStringSerializer.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is Tag, so encoded data refers to this type by that label rather than Course.
 */
@Serializable
@SerialName("Tag")
data class Course(
    @SerialName("Number")
    val id: Int,
    @SerialName("Name")
    val name: String,
    @SerialName("DisplayColor")
    @Serializable(with = ColorAsStringSerializer::class)
    val displayColor: Color,
    @SerialName("Position")
    val position: Int
)
