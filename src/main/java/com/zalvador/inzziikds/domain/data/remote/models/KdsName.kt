/*
 * Pairs a display name with KP numbers; missing JSON fields fall back to empty.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KdsName(
    @SerialName("KPs")
    val kps: List<Int> = emptyList(),
    @SerialName("Name")
    val name: String = ""
)
