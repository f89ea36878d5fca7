/*
 * Serializable station record with capitalized JSON keys; a missing Id decodes as null, and other
 * fields are required.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Station(
    @SerialName("Id")
    val id: Long? = null,
    @SerialName("BranchofficeId")
    val branchOfficeId: Long,
    @SerialName("Name")
    val name: String,
    @SerialName("KPLink")
    val kpLink: Int
)
