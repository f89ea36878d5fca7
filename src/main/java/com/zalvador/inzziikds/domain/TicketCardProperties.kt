/*
 * Holds immutable display settings: text sizes for header, sub-header, department, item and
 * linked-item lines, a column count, separate name and colour switches for orders, totals and
 * recall, a sort mode, and separate light and dark sub-header colours.
 */
package com.zalvador.inzziikds.domain

/**
 * Every property has a default, so a no-argument call yields the full default set; being a data
 * class, single settings change through copy() and equality compares every field.
 */
data class TicketCardProperties(
    val fontSizeFirstLineHeader: Float = 30f,
    val fontSizeSecondLineHeader: Float = 20f,
    val fontSizeSubHeader: Float = 22f,
    val fontSizeDepartmentLine: Float = 28f,
    val fontSizeItemLine: Float = 26f,
    val fontSizeLinkedItemLine: Float = 22f,
    val columnsCount: Int = 5,
    val showDepartmentNameForOrders: Boolean = true,
    val showDepartmentColorForOrders: Boolean = true,
    val showDepartmentNameForTotals: Boolean = true,
    val showDepartmentColorForTotals: Boolean = true,
    val showDepartmentNameForRecall: Boolean = true,
    val showDepartmentColorForRecall: Boolean = true,
    val showCourseNameForOrders: Boolean = true,
    val showCourseColorForOrders: Boolean = true,
    val showCourseNameForTotals: Boolean = true,
    val showCourseColorForTotals: Boolean = true,
    val showCourseNameForRecall: Boolean = true,
    val showCourseColorForRecall: Boolean = true,
    val sortMode: SortMode = SortMode.SortOnlyByDepartments,
    val subHeaderColorsLight: SubHeaderColors = SubHeaderColors(),
    val subHeaderColorsDark: SubHeaderColors = SubHeaderColors(),
)
