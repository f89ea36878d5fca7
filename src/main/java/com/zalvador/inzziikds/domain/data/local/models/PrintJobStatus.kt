/*
 * Lists a print job trigger's states and maps stored integers back to them.
 */
package com.zalvador.inzziikds.domain.data.local.models

@Suppress("unused")
enum class PrintJobStatus {
    NotUsed,
    Requested,
    Completed;

    companion object {
        /**
         * Any value other than 0, 1 or 2, such as 5, yields NotUsed.
         */
        fun getByValue(value: Int): PrintJobStatus {
            return when (value) {
                0 -> NotUsed
                1 -> Requested
                2 -> Completed
                else -> NotUsed
            }
        }
    }
}
