/*
 * Holds a branch office, calendar date, device name and file name identifying one logger request.
 */
package com.seldatec.loggerlib

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestLoggerToken(
    @SerialName("BranchOfficeId")
    val branchOfficeId: Long,
    @SerialName("Year")
    val year: Int,
    @SerialName("Month")
    val month: Int,
    @SerialName("Day")
    val day: Int,
    @SerialName("DeviceName")
    val deviceName: String,
    @SerialName("FileName")
    val fileName: String
    )
