/*
 * Names the three triggers that can request printing a job.
 */
package com.zalvador.inzziikds.domain.data.local.models

enum class TypeOfRequestPrintJob {
    PrintOnDone,
    PrintOnArrival,
    PrintOnExplicitRequest
}
