/*
 * Serializable payload pairing the Random string with an IsDisabled flag.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
public data class PluStatusUpdateDto(
    val Random: String,
    val IsDisabled: Boolean
)
