/*
 * Immutable Plu value holding id, name, department id and name, and a disabled flag.
 */
package com.zalvador.inzziikds.pluStateManagement.domain.model

data class Plu(
    val id: String,
    val name: String,
    val departmentId: String,
    val departmentName: String,
    val isDisabled: Boolean
)
