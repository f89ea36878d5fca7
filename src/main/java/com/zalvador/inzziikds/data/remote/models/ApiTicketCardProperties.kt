/*
 * Carries ticket-card display settings decoded from a remote payload: font sizes for each kind of
 * line, a column count, and flags for showing department name and color on orders, totals and
 * recall.
 */
package com.zalvador.inzziikds.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName ties each property to its PascalCase key, so renaming a Kotlin property keeps the
 * wire format. Absent keys take the listed defaults, so an empty object yields five columns with
 * every show flag true.
 */
@Serializable
data class ApiTicketCardProperties(
    @SerialName("FontSizeFirstLineHeader") val fontSizeFirstLineHeader: Float = 30f,
    @SerialName("FontSizeSecondLineHeader") val fontSizeSecondLineHeader: Float = 20f,
    @SerialName("FontSizeSubHeader") val fontSizeSubHeader: Float = 22f,
    @SerialName("FontSizeDepartmentLine") val fontSizeDepartmentLine: Float = 28f,
    @SerialName("FontSizeItemLine") val fontSizeItemLine: Float = 26f,
    @SerialName("FontSizeLinkedItemLine") val fontSizeLinkedItemLine: Float = 27f,
    @SerialName("ColumnsCount") val columnsCount: Int = 5,
    @SerialName("ShowDepartmentNameForOrders") val showDepartmentNameForOrders: Boolean = true,
    @SerialName("ShowDepartmentColorForOrders") val showDepartmentColorForOrders: Boolean = true,
    @SerialName("ShowDepartmentNameForTotals") val showDepartmentNameForTotals: Boolean = true,
    @SerialName("ShowDepartmentColorForTotals") val showDepartmentColorForTotals: Boolean = true,
    @SerialName("ShowDepartmentNameForRecall") val showDepartmentNameForRecall: Boolean = true,
    @SerialName("ShowDepartmentColorForRecall") val showDepartmentColorForRecall: Boolean = true
)
