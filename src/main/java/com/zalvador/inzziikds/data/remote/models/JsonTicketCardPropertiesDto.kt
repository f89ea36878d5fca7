/*
 * Holds the ticket card display settings read from JSON: font sizes, the column count, which
 * department and course names and colors appear in the orders, totals and recall views, an
 * optional sort mode, and sub-header colors for light and dark themes. Each property keeps its own
 * default, so kotlinx.serialization fills any key that is missing from the JSON with that value.
 * The `sortMode` property is nullable and stays null when its key is absent.
 */
package com.zalvador.inzziikds.data.remote.models

import androidx.compose.ui.graphics.Color
import com.zalvador.inzziikds.domain.SortMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JsonTicketCardPropertiesDto(
    // ── Font sizes ────────────────────────────────────────────────────────────
    @SerialName("FontSizeFirstLineHeader")  val fontSizeFirstLineHeader: Float = 30f,
    @SerialName("FontSizeSecondLineHeader") val fontSizeSecondLineHeader: Float = 20f,
    @SerialName("FontSizeSubHeader")        val fontSizeSubHeader: Float = 22f,
    @SerialName("FontSizeDepartmentLine")   val fontSizeDepartmentLine: Float = 28f,
    @SerialName("FontSizeItemLine")         val fontSizeItemLine: Float = 26f,
    @SerialName("FontSizeLinkedItemLine")   val fontSizeLinkedItemLine: Float = 27f,

    // ── Columns ───────────────────────────────────────────────────────────────
    @SerialName("ColumnsCount") val columnsCount: Int = 5,

    // ── ShowDepartment*/ShowCourse* ───────────────────────────────────────────
    @SerialName("ShowDepartmentNameForOrders") val showDepartmentNameForOrders: Boolean = true,
    @SerialName("ShowDepartmentColorForOrders") val showDepartmentColorForOrders: Boolean = true,
    @SerialName("ShowDepartmentNameForTotals") val showDepartmentNameForTotals: Boolean = true,
    @SerialName("ShowDepartmentColorForTotals") val showDepartmentColorForTotals: Boolean = true,
    @SerialName("ShowDepartmentNameForRecall") val showDepartmentNameForRecall: Boolean = true,
    @SerialName("ShowDepartmentColorForRecall") val showDepartmentColorForRecall: Boolean = true,
    @SerialName("ShowTagNameForOrders") val showCourseNameForOrders: Boolean = false,
    @SerialName("ShowTagColorForOrders") val showCourseColorForOrders: Boolean = false,
    @SerialName("ShowTagNameForTotals") val showCourseNameForTotals: Boolean = false,
    @SerialName("ShowTagColorForTotals") val showCourseColorForTotals: Boolean = false,
    @SerialName("ShowTagNameForRecall") val showCourseNameForRecall: Boolean = false,
    @SerialName("ShowTagColorForRecall") val showCourseColorForRecall: Boolean = false,

    // ── SortMode ──────────────────────────────────────────────────────────────
    @SerialName("SortMode") val sortMode: SortMode? = null,

    // ── SubHeaderColors (per mode) ────────────────────────────────────────────
    @SerialName("SubHeaderColorsLight") val subHeaderColorsLight: JsonSubHeaderColorsDto = JsonSubHeaderColorsDto(),
    @SerialName("SubHeaderColorsDark") val subHeaderColorsDark: JsonSubHeaderColorsDto = JsonSubHeaderColorsDto(
        Color(0xFF735B50),
        Color.White,
        Color(0xFF1D5750),
        Color.White,
        Color(0xFF276E8F),
        Color.White,
        Color(0xFFB36B00),
        Color.White,
        Color(0xFF45734C),
        Color.White,
        Color(0xFF8F5C8E),
        Color.White,
    ),
)
