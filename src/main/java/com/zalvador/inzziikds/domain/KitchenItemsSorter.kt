/*
 * Declares ways to order a ticket's kitchen items: by course, by department, or one nested in the
 * other, plus an entry point that takes a SortMode and display flags. Default methods read the kps
 * of the first qualifying item, look up a course by id, and check that a course's items are all
 * done.
 */
package com.zalvador.inzziikds.domain

import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.Station
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

interface KitchenItemsSorter {
    fun sortItemsByCurrentSettings(
        kitchenTicketId: Long,
        sourceList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        sortedDepartmentsIds: List<String>,
        sortMode: SortMode,
        showCourseName: Boolean,
        showDepartmentName: Boolean,
        isYourItem: Boolean,
        stations: List<Station> = emptyList()
    ): List<KitchenItem>

    fun sortItemsByCoursesAndThenDepartments(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        sortedDepartmentsIds: List<String>,
        showCourseName: Boolean,
        showDepartmentName: Boolean, isYourItem: Boolean = true,
        stations: List<Station> = emptyList()
    ): List<KitchenItem>

    fun sortItemsByCourses(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        showCourseName: Boolean,
        isYourItem:Boolean = true,
        stations: List<Station> = emptyList()
    ): List<KitchenItem>

    fun sortItemsByDepartments(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedDepartmentsIds: List<String>,
        showDepartmentName: Boolean,
        isYourItem: Boolean = true,
        stations: List<Station> = emptyList()
    ): List<KitchenItem>

    fun sortItemsByDepartmentsAndThenCourses(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        sortedDepartmentsIds: List<String>,
        showCourseName: Boolean,
        showDepartmentName: Boolean, isYourItem: Boolean = true,
        stations: List<Station> = emptyList()
    ): List<KitchenItem>


    /**
     * Null dataType or null kps skips an item; the first survivor's kps copy wins. Example:
     * dataTypes null, pluOrCorrection true, then false with kps [1,3] give [1,3]. No match gives
     * an empty list.
     */
    fun getKpsOfFirstPluItem(originalList: List<KitchenItem>): MutableList<Int> =
        originalList.mapNotNull { item ->
            item.takeIf { it.dataType?.let(TransactionItemDataType::pluOrCorrection) == false }
                ?.kps
                ?.toMutableList()
        }.firstOrNull() ?: mutableListOf()

    /**
     * indexOfFirst yields -1 on no match, which takeIf turns into null; otherwise the first course
     * with that id.
     */
    fun findCourseById(sortedCourses: List<Course>, courseId: Int): Course? =
        sortedCourses.indexOfFirst { it.id == courseId }
            .takeIf { it != -1 }
            ?.let { sortedCourses[it] }


    /**
     * Items with null courseId never match, and a course with no items counts as done, since
     * none() is true on an empty list.
     */
    fun courseDone(
        courseId: Int,
        originalList: List<KitchenItem>,
    ): Boolean {
        return originalList.filter { it.courseId != null && it.courseId == courseId }.none { !it.isDone() }
    }
}
