/*
 * Groups transaction numbers under a batch id and counter, all defaulting empty.
 */
package com.zalvador.inzziikds.domain.data.remote.models

data class HoldBatch(
    val holdBatchId: String = "",
    val holdBatchUniqueCounter: Long = 0L,
    val transactionNumbers: MutableList<Long> = mutableListOf()
)
