/*
 * Lists the four ticket sort orders, each with an integer code that SortModeSerializer uses. It
 * converts each order to and from a display label. getSortMode and getDescriptor undo each other
 * for the four labels that getTypes returns.
 */
package com.zalvador.inzziikds.domain

import kotlinx.serialization.Serializable

@Serializable(with = SortModeSerializer::class)
enum class SortMode(val value: Int) {
    SortOnlyByDepartments(1),
    SortOnlyByTags(2),
    SortByDepartmentsThenByTags(3),
    SortByTagsThenByDepartments(4);

    companion object {
        /**
         * Any label that doesn't match, including empty or misspelled text, falls back to
         * SortByTagsThenByDepartments instead of failing.
         */
        fun getSortMode(name: String): SortMode {
            return when (name) {
                "Only By Departments" -> SortOnlyByDepartments
                "Only By Courses" -> SortOnlyByTags
                "By Departments And Then By Courses" -> SortByDepartmentsThenByTags
                else -> SortByTagsThenByDepartments
            }
        }

        fun getDescriptor(sortMode: SortMode): String {
            return when (sortMode) {
                SortOnlyByDepartments -> "Only By Departments"
                SortOnlyByTags -> "Only By Courses"
                SortByDepartmentsThenByTags -> "By Departments And Then By Courses"
                SortByTagsThenByDepartments -> "By Courses And Then By Departments"
            }
        }

        /**
         * The labels come in the enum's declaration order.
         */
        fun getTypes(): List<String> {
            return mutableListOf(
                "Only By Departments",
                "Only By Courses",
                "By Departments And Then By Courses",
                "By Courses And Then By Departments"
            )
        }
    }
}
