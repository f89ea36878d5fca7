/*
 * Ticket layout modes serialized as Int codes 0 to 3, while the mapper converts them by name.
 */
package com.zalvador.inzziikds.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = ApiTicketsLayoutSerializer::class)
enum class ApiTicketsLayout(val value: Int) {
    ColumnFlow(0),
    ColumnFlowCompact(1),
    RowFlow(2),
    TwoRowsFlow(3)
}
