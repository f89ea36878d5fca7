/*
 * Immutable record of one Plu with its department id, name and disabled flag.
 */
package com.zalvador.inzziikds.pluStateManagement.domain.model

data class DisabledPlu(
    val id: String,
    val name: String,
    val dptId: String,
    val dptName: String,
    val isDisabled: Boolean
)
