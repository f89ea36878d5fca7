/*
 * Turns a kitchen ticket's items into a display list: it sorts the items by course order,
 * department order or both, and inserts Course and Department header items where the group
 * changes. sortItemsByCurrentSettings picks one of four strategies from SortMode. Each strategy
 * reorders the caller's MutableList in place, and three of them first rewrite items with a null
 * courseId: PLU or correction items get 0 with a No course name, and KP messages get -1 with an
 * empty name. Every strategy then walks the sorted list once, tracking the last header it wrote,
 * so headers rely on equal keys being adjacent after the sort. All headers share the kps value
 * taken from getKpsOfFirstPluItem.
 */
package com.zalvador.inzziikds.domain

import androidx.compose.ui.graphics.Color
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.CourseState
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.Station
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType.Companion.kpMessage
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType.Companion.pluOrCorrection
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType.Companion.pluOrCorrectionOrKpMessage

/**
 * Declares no fields, so each call's result depends only on its arguments and the helper calls it
 * makes.
 */
class MyKitchenItemsSorter : KitchenItemsSorter {
    /**
     * Dispatches on sortMode. SortOnlyByDepartments ignores sortedCourses and showCourseName, and
     * SortOnlyByTags ignores sortedDepartmentsIds and showDepartmentName. stations is not passed
     * to any of the four calls.
     */
    override fun sortItemsByCurrentSettings(kitchenTicketId: Long,
                                            sourceList: MutableList<KitchenItem>,
                                            sortedCourses: List<Course>,
                                            sortedDepartmentsIds: List<String>,
                                            sortMode: SortMode,
                                            showCourseName: Boolean,
                                            showDepartmentName: Boolean,
                                            isYourItem: Boolean, stations: List<Station>): List<KitchenItem> {
        // The when has no else branch, so it must name every SortMode value, and a new mode needs
        // a branch here.
        val sorted = when (sortMode) {
            SortMode.SortOnlyByDepartments  -> {
                sortItemsByDepartments(kitchenTicketId,
                    sourceList,
                    sortedDepartmentsIds,
                    showDepartmentName,
                    isYourItem)
            }

            SortMode.SortByDepartmentsThenByTags -> {
                sortItemsByDepartmentsAndThenCourses(kitchenTicketId,
                    sourceList,
                    sortedCourses,
                    sortedDepartmentsIds,
                    showCourseName,
                    showDepartmentName,
                    isYourItem)
            }

            SortMode.SortOnlyByTags -> {
                sortItemsByCourses(kitchenTicketId,
                    sourceList,
                    sortedCourses,
                    showCourseName,
                    isYourItem)
            }

            SortMode.SortByTagsThenByDepartments -> {
                sortItemsByCoursesAndThenDepartments(kitchenTicketId,
                    sourceList,
                    sortedCourses,
                    sortedDepartmentsIds,
                    showCourseName,
                    showDepartmentName,
                    isYourItem)
            }
        }

        return sorted
    }

    /**
     * Groups by course first, then by department: a course header opens each course, and a
     * department header opens each department within it. Course and department headers carry a
     * courseState from courseDone, so a finished course is marked doneAndCollapsed. The method
     * changes originalList (course defaults and order) and then builds a separate result list.
     */
    override fun sortItemsByCoursesAndThenDepartments(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        sortedDepartmentsIds: List<String>,
        showCourseName: Boolean,
        showDepartmentName: Boolean,
        isYourItem: Boolean,
        stations: List<Station>
    ): List<KitchenItem> {
        // Empty input returns a new empty list without calling getKpsOfFirstPluItem or touching
        // the caller's list.
        if(originalList.isEmpty()) return listOf()

        // A course's position in sortedCourses is its sort rank.
        val sortedCoursesIds = sortedCourses.map { it.id }
        // Replaces each item whose courseId is null with a copy, so the sort and header logic can
        // tell the two kinds apart. PLU or correction items go to course 0, the No course bucket,
        // and KP messages go to -1, which never matches the No course branch. Items of other
        // types, or with a null dataType, keep their null courseId. Setting by index inside
        // forEachIndexed replaces elements without changing the list's size.
        originalList.forEachIndexed { index, kitchenItem ->
            if(kitchenItem.dataType?.let { pluOrCorrection(it) } == true){
                if (kitchenItem.courseId == null) {
                    originalList[index] = kitchenItem.copy(
                        courseId = 0,
                        courseName = "No course"
                    )
                }
            }else if(kitchenItem.dataType?.let { kpMessage(it) } == true){
                if (kitchenItem.courseId == null) {
                    originalList[index] = kitchenItem.copy(
                        courseId = -1,
                        courseName = ""
                    )
                }
            }
        }
        // Ranks items by index in sortedCoursesIds and then by index in sortedDepartmentsIds; a
        // null or unlisted id ranks Int.MAX_VALUE. Example: with course order [5, 3], items with
        // courses 3, 0, 5 come out as 5, 3, 0, unless 0 itself is in the list. Kotlin's sortWith
        // is stable, so ties keep their incoming order.
        originalList.sortWith(
            compareBy<KitchenItem> { item ->
                item.courseId?.let { courseId ->
                    sortedCoursesIds.indexOf(courseId).takeIf { it >= 0 } ?: Int.MAX_VALUE
                } ?: Int.MAX_VALUE
            }.thenBy { item ->
                item.departmentId?.let { departmentId ->
                    sortedDepartmentsIds.indexOf(departmentId).takeIf { it >= 0 } ?: Int.MAX_VALUE
                } ?: Int.MAX_VALUE
            }
        )

        // Headers exist only in this new list. originalList ends up holding just the defaulted and
        // reordered items.
        val finalList = mutableListOf<KitchenItem>()
        // Headers are emitted only when the value changes from the last header of the same kind,
        // or, for department headers, when the course changes. This relies on the sort above to
        // make equal ids adjacent.
        var lastAddedCourse: Int? = null
        var lastAddedDepartment: String? = null
        // Course that was current when the last department header was written; a change of course
        // forces a new department header.
        var lastDepartmentCourse: Int? = null
        // Computed once from the sorted list and copied into every header built below.
        val kps = getKpsOfFirstPluItem(originalList)

        for (i in originalList.indices) {
            val currentItem = originalList[i]
            // Only items passing pluOrCorrectionOrKpMessage are emitted; any other item, including
            // one with a null dataType, is left out of the result.
            if(currentItem.dataType?.let { pluOrCorrectionOrKpMessage(it) } == true) {
                if (showCourseName) {
                    // A real course gets a header the first time its id appears in a run; ids 0
                    // and null fall to the No course branch. A KP message's -1 also enters this
                    // branch but produces a header only if findCourseById returns a course for it.
                    if(currentItem.courseId != null && currentItem.courseId != 0 &&
                        currentItem.courseId != lastAddedCourse) {
                        val course = findCourseById(sortedCourses, currentItem.courseId)
                        course?.let {
                            // courseDone receives the whole sorted list, so the state reflects
                            // every item of the course, not only those already emitted.
                            val state = when {
                                courseDone(course.id, originalList) -> CourseState.doneAndCollapsed
                                else -> CourseState.active
                            }
                            finalList.add(
                                KitchenItem(
                                    dataType = TransactionItemDataType.Course,
                                    dataRandom = course.id.toString(),
                                    dataName = course.name,
                                    departmentColor = course.displayColor,
                                    kps = kps,
                                    isYourItem = isYourItem,
                                    kitchenTicketId = kitchenTicketId,
                                    courseId = course.id,
                                    courseState = state
                                )
                            )
                            // lastAddedCourse is set only when a header was written, so an id that
                            // findCourseById could not resolve is looked up again on the next item
                            // of that course.
                            lastAddedCourse = course.id
                        }
                    } else if ((currentItem.courseId == null || currentItem.courseId == 0) && lastAddedCourse != 0){
                        finalList.add(
                            KitchenItem(
                                dataType = TransactionItemDataType.Course,
                                dataRandom = "0",
                                dataName = "No course",
                                departmentColor = Color.Red,
                                kps = kps,
                                isYourItem = isYourItem,
                                kitchenTicketId = kitchenTicketId,
                                courseId = 0
                            )
                        )
                        lastAddedCourse = 0
                    }
                }

                // A department header is added again when a new course starts, even if that
                // course begins with the same department that ended the previous course.
                if (showDepartmentName && currentItem.departmentId != null &&
                    (currentItem.departmentId != lastAddedDepartment || (currentItem.courseId != lastDepartmentCourse && currentItem.courseId != -1))) {

                    // The courseId != -1 test stops a KP message from opening a new header just
                    // because its -1 differs from the previous course; it still gets a header if
                    // its department differs. Example: after a course-3 item in department A, a KP
                    // message in department A gets no header.
                    val departmentColor = currentItem.departmentColor
                    // A department header copies the done state of the course it sits under; a
                    // null courseId gives active.
                    val state = if (currentItem.courseId != null) {
                        when {
                            courseDone(currentItem.courseId, originalList) -> CourseState.doneAndCollapsed
                            else -> CourseState.active
                        }
                    } else CourseState.active
                    // Unlike the course header, this department header is built without
                    // kitchenTicketId, so that field keeps its constructor default.
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Department,
                            dataRandom = currentItem.departmentId,
                            dataName = currentItem.departmentName,
                            departmentColor = departmentColor,
                            kps = kps,
                            isYourItem = isYourItem,
                            courseId =  currentItem.courseId,
                            courseState = state
                        )
                    )
                    lastAddedDepartment = currentItem.departmentId
                    // Recording the course lets the next course change trigger a header even when
                    // the department id stays the same.
                    lastDepartmentCourse = currentItem.courseId
                }

                // The item itself always follows any headers written for it.
                finalList.add(currentItem)
            }
        }

        return finalList
    }

    /**
     * Groups by department first, then by course: a department header opens each department, and
     * course headers repeat inside each department. Unlike the course-first path, none of these
     * headers carries a courseState, and department headers have no courseId or kitchenTicketId.
     */
    override fun sortItemsByDepartmentsAndThenCourses(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        sortedDepartmentsIds: List<String>,
        showCourseName: Boolean,
        showDepartmentName: Boolean,
        isYourItem: Boolean,
        stations: List<Station>
    ): List<KitchenItem> {
        if(originalList.isEmpty()) return listOf()

        val sortedCoursesIds = sortedCourses.map { it.id }
        // Uses the same null-course defaulting as the course-first path: 0 for PLU or correction
        // items, -1 for KP messages.
        originalList.forEachIndexed { index, kitchenItem ->
            if(kitchenItem.dataType?.let { pluOrCorrection(it) } == true){
                if (kitchenItem.courseId == null) {
                    originalList[index] = kitchenItem.copy(
                        courseId = 0,
                        courseName = "No course"
                    )
                }
            }else if(kitchenItem.dataType?.let { kpMessage(it) } == true){
                if (kitchenItem.courseId == null) {
                    originalList[index] = kitchenItem.copy(
                        courseId = -1,
                        courseName = ""
                    )
                }
            }
        }
        // Department rank decides first and course rank breaks ties; unlisted or null ids rank
        // Int.MAX_VALUE and go last. Example: with departments [B, A] and courses [5, 3], the
        // pairs (A,5), (B,3), (B,5) become (B,5), (B,3), (A,5).
        originalList.sortWith(
            compareBy<KitchenItem> { item ->
                item.departmentId?.let { departmentId ->
                    sortedDepartmentsIds.indexOf(departmentId).takeIf { it >= 0 } ?: Int.MAX_VALUE
                } ?: Int.MAX_VALUE
            }.thenBy { item ->
                item.courseId?.let { courseId ->
                    sortedCoursesIds.indexOf(courseId).takeIf { it >= 0 } ?: Int.MAX_VALUE
                } ?: Int.MAX_VALUE
            }
        )

        val finalList = mutableListOf<KitchenItem>()
        var lastAddedCourse: Int? = null
        var lastAddedDepartment: String? = null
        val kps = getKpsOfFirstPluItem(originalList)
        for (i in originalList.indices) {
            val currentItem = originalList[i]
            if(currentItem.dataType?.let { pluOrCorrectionOrKpMessage(it) } == true) {
                // A department header appears when the department id changes. Items with a null
                // departmentId never produce one and leave lastAddedDepartment as it was.
                if(showDepartmentName && currentItem.departmentId != null && (currentItem.departmentId != lastAddedDepartment)) {

                    val departmentColor = currentItem.departmentColor // Set color for department
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Department,
                            dataRandom = currentItem.departmentId,
                            dataName = currentItem.departmentName,
                            departmentColor = departmentColor,
                            kps = kps,
                            isYourItem = isYourItem
                        )
                    )
                    lastAddedDepartment = currentItem.departmentId
                    // Resetting the course gives the first course in each department its own
                    // header, even if the previous department ended with the same course. Example:
                    // (B,3) followed by (A,3) yields headers B, 3, A, 3.
                    lastAddedCourse = null
                }

                if (showCourseName) {
                    // Same rule as the course-first path: a KP message's -1 gets a header only if
                    // findCourseById finds a course for it.
                    if(currentItem.courseId != null && currentItem.courseId != 0 &&
                        currentItem.courseId != lastAddedCourse) {
                        val course = findCourseById(sortedCourses, currentItem.courseId)
                        course?.let {
                            finalList.add(
                                KitchenItem(
                                    dataType = TransactionItemDataType.Course,
                                    dataRandom = course.id.toString(),
                                    dataName = course.name,
                                    departmentColor = course.displayColor,
                                    kps = kps,
                                    isYourItem = isYourItem,
                                    kitchenTicketId = kitchenTicketId,
                                    courseId = course.id
                                )
                            )
                            lastAddedCourse = course.id
                        }
                    } else if((currentItem.courseId == null || currentItem.courseId == 0) && lastAddedCourse != 0){
                        finalList.add(
                            KitchenItem(
                                dataType = TransactionItemDataType.Course,
                                dataRandom = "0",
                                dataName = "No course",
                                departmentColor = Color.White,
                                kps = kps,
                                isYourItem = isYourItem,
                                kitchenTicketId = kitchenTicketId,
                                courseId = 0
                            )
                        )
                        lastAddedCourse = 0
                    }
                }

                finalList.add(currentItem)
            }
        }

        return finalList
    }

    /**
     * Groups only by course. It uses the same defaulting, course ranking, header states and No
     * course header as the course-first path, and writes no department headers.
     */
    override fun sortItemsByCourses(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        showCourseName: Boolean,
        isYourItem: Boolean,
        stations: List<Station>
    ): List<KitchenItem> {
        if(originalList.isEmpty()) return listOf()

        val sortedCoursesIds = sortedCourses.map { it.id }
        originalList.forEachIndexed { index, kitchenItem ->
            if(kitchenItem.dataType?.let { pluOrCorrection(it) } == true){
                if (kitchenItem.courseId == null) {
                    originalList[index] = kitchenItem.copy(
                        courseId = 0,
                        courseName = "No course"
                    )
                }
            }else if(kitchenItem.dataType?.let { kpMessage(it) } == true){
                if (kitchenItem.courseId == null) {
                    originalList[index] = kitchenItem.copy(
                        courseId = -1,
                        courseName = ""
                    )
                }
            }
        }

        // Only course rank is compared, so items of one course keep their incoming order, since
        // sortWith is stable.
        originalList.sortWith(
            compareBy<KitchenItem> { item ->
                item.courseId?.let { courseId ->
                    sortedCoursesIds.indexOf(courseId).takeIf { it >= 0 } ?: Int.MAX_VALUE
                } ?: Int.MAX_VALUE
            }
        )

        val finalList = mutableListOf<KitchenItem>()
        var lastAddedCourse: Int? = null

        val kps = getKpsOfFirstPluItem(originalList)

        for (i in originalList.indices) {
            val currentItem = originalList[i]
            if(currentItem.dataType?.let { pluOrCorrectionOrKpMessage(it) } == true) {
                if (showCourseName) {
                    if(currentItem.courseId != null && currentItem.courseId != 0 &&
                        currentItem.courseId != lastAddedCourse) {
                        val course = findCourseById(sortedCourses, currentItem.courseId)
                        course?.let {
                            val state = when {
                                courseDone(course.id, originalList) -> CourseState.doneAndCollapsed
                                else -> CourseState.active
                            }
                            finalList.add(
                                KitchenItem(
                                    dataType = TransactionItemDataType.Course,
                                    dataRandom = course.id.toString(),
                                    dataName = course.name,
                                    departmentColor = course.displayColor,
                                    kps = kps,
                                    isYourItem = isYourItem,
                                    kitchenTicketId = kitchenTicketId,
                                    courseId = course.id,
                                    courseState = state
                                )
                            )
                            lastAddedCourse = course.id
                        }
                    } else if ((currentItem.courseId == null || currentItem.courseId == 0) && lastAddedCourse != 0){
                        finalList.add(
                            KitchenItem(
                                dataType = TransactionItemDataType.Course,
                                dataRandom = "0",
                                dataName = "No course",
                                departmentColor = Color.Red,
                                kps = kps,
                                isYourItem = isYourItem,
                                kitchenTicketId = kitchenTicketId,
                                courseId = 0
                            )
                        )
                        lastAddedCourse = 0
                    }
                }
                finalList.add(currentItem)
            }
        }
        return finalList
    }

    /**
     * Groups only by department. Unlike the other three paths, it does not default null course ids
     * and has no early return for an empty list.
     */
    override fun sortItemsByDepartments(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedDepartmentsIds: List<String>,
        showDepartmentName: Boolean,
        isYourItem: Boolean,
        stations: List<Station>
    ): List<KitchenItem> {
        // For the caller's own items, the order is department rank alone. For other items, the
        // order is the smallest value in each item's kps first, then department rank.
        if (isYourItem) {
            originalList.sortWith(
                compareBy<KitchenItem> { item ->
                    item.departmentId?.let { departmentId ->
                        sortedDepartmentsIds.indexOf(departmentId).takeIf { it >= 0 }
                            ?: Int.MAX_VALUE
                    } ?: Int.MAX_VALUE
                }
            )
        } else {
            // item.kps.minOrNull() gives null for an empty kps, which then ranks Int.MAX_VALUE and
            // sorts last. Example: an item with kps [4, 2] comes before one with [3], since 2 is
            // less than 3.
            originalList.sortWith(
                compareBy<KitchenItem> { item ->
                    item.kps.minOrNull() ?: Int.MAX_VALUE
                }.thenBy { item ->
                    item.departmentId?.let { departmentId ->
                        sortedDepartmentsIds.indexOf(departmentId).takeIf { it >= 0 } ?: Int.MAX_VALUE
                    } ?: Int.MAX_VALUE
                }
            )
        }

        val finalList = mutableListOf<KitchenItem>()
        var lastAddedDepartment: String? = null
        // Taken after the sort, so the kps value comes from the item that now comes first in the
        // new order.
        val kps = getKpsOfFirstPluItem(originalList)

        for (i in originalList.indices) {
            val currentItem = originalList[i]
            if (currentItem.dataType?.let { pluOrCorrectionOrKpMessage(it) } == true) {
                // Headers change only with the department id. Department headers here carry no
                // courseId or courseState.
                if (showDepartmentName &&
                    (currentItem.departmentId != null && (currentItem.departmentId != lastAddedDepartment))
                ) {

                    val departmentColor = currentItem.departmentColor // Set color for department
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Department,
                            dataRandom = currentItem.departmentId,
                            dataName = currentItem.departmentName,
                            departmentColor = departmentColor,
                            kps = kps,
                            isYourItem = isYourItem
                        )
                    )
                    lastAddedDepartment = currentItem.departmentId
                }
                // As in the other paths, items that fail pluOrCorrectionOrKpMessage never reach
                // the result.
                finalList.add(currentItem)
            }
        }

        return finalList
    }
}
