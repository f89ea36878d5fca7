/*
 * Turns a kitchen ticket's items into a display list for a kitchen screen. The items are sorted,
 * then walked once, and synthetic header rows for station, course and department are inserted
 * ahead of each item where its group changes. One entry point picks among four sort-and-group
 * routines by SortMode. Each routine sorts the caller's mutable list in place, first by smallest
 * KP and then by the position of the course or department id in the given order lists. During the
 * walk, the locals lastKp, lastCourseId and lastDepartmentId track the current group, and a
 * station change clears the lower-level trackers so that headers repeat under the new station.
 */
package com.zalvador.inzziikds.domain

import androidx.compose.ui.graphics.Color
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.Station
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

/**
 * Has no fields, so every call works only from its arguments. The methods reorder the list they
 * are given, and one of them also rewrites some of its entries, so callers see those changes after
 * the call.
 */
class OtherKitchenItemsSorter : KitchenItemsSorter {

    /**
     * Routes to one of the four routines by sortMode. Department-only mode ignores sortedCourses
     * and showCourseName, and course-only mode ignores the department arguments. sourceList is
     * passed on as is, so it comes back reordered.
     */
    override fun sortItemsByCurrentSettings(
        kitchenTicketId: Long,
        sourceList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        sortedDepartmentsIds: List<String>,
        sortMode: SortMode,
        showCourseName: Boolean,
        showDepartmentName: Boolean,
        isYourItem: Boolean,
        stations: List<Station>,
    ): List<KitchenItem> {
        // This when is used as an expression and has no else branch, so the compiler requires
        // every SortMode value to be handled here. A new mode will not build until a branch is
        // added for it.
        return when (sortMode) {
            SortMode.SortOnlyByDepartments -> sortItemsByDepartments(kitchenTicketId, sourceList, sortedDepartmentsIds, showDepartmentName, isYourItem, stations)
            SortMode.SortOnlyByTags -> sortItemsByCourses(kitchenTicketId, sourceList, sortedCourses, showCourseName, isYourItem, stations)
            SortMode.SortByDepartmentsThenByTags -> sortItemsByDepartmentsAndThenCourses(
                kitchenTicketId,
                sourceList,
                sortedCourses,
                sortedDepartmentsIds,
                showCourseName,
                showDepartmentName,
                isYourItem,
                stations
            )
            SortMode.SortByTagsThenByDepartments -> sortItemsByCoursesAndThenDepartments(
                kitchenTicketId,
                sourceList,
                sortedCourses,
                sortedDepartmentsIds,
                showCourseName,
                showDepartmentName,
                isYourItem,
                stations
            )
        }
    }

    /**
     * Groups items by station, then course, then department. Before sorting, entries with no
     * course are replaced in the caller's list so the header branches below can tell them apart:
     * PLU or correction rows get courseId 0, and KP messages get -1. Rows of any other type keep a
     * null courseId.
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
        // An empty input returns a new empty list and skips all the work below.
        if (originalList.isEmpty()) return listOf()

        // A course's position in this list is its sort key. A course missing from the list ranks
        // after every listed course.
        val sortedCoursesIds = sortedCourses.map { it.id }
        // This loop only replaces elements at their index and never adds or removes any, so the
        // size and indices stay fixed while it runs.
        originalList.forEachIndexed { index, item ->
            if (item.dataType != null) {
                // From here on, courseId 0 means no course. The first course-header branch skips 0
                // and the "No course" branch takes it. Unless 0 appears in sortedCourses, these
                // rows sort after every listed course within their KP.
                if (TransactionItemDataType.pluOrCorrection(item.dataType)) {
                    if (item.courseId == null) {
                        //This item is treated as without a course
                        originalList[index] = item.copy(
                            courseId = 0,
                            courseName = "No course"
                        )
                    }
                } else if (TransactionItemDataType.kpMessage(item.dataType)) {
                    // -1 is not 0, so these messages stay out of the "No course" branch below.
                    // They get a course header only if findCourseById returns a course for -1.
                    if (item.courseId == null) {
                        originalList[index] = item.copy(
                            courseId = -1,
                            courseName = ""
                        )
                    }
                }
            }

        }

        // Sort by lowest KP, then by course order, then by department order; unknown values go last
        val byKpCourseAndDepartment = compareBy<KitchenItem> { it.kps.minOrNull() ?: Int.MAX_VALUE }
            .thenBy { item ->
                item.courseId?.let { courseId -> sortedCoursesIds.indexOf(courseId).takeIf { it >= 0 } } ?: Int.MAX_VALUE
            }
            .thenBy { item ->
                item.departmentId?.let { departmentId -> sortedDepartmentsIds.indexOf(departmentId).takeIf { it >= 0 } } ?: Int.MAX_VALUE
            }
        // Kotlin's sortWith is stable, so rows with equal keys keep their incoming order. Example:
        // an item with kps [2] and one with kps [1,4]; the second sorts first because its minimum
        // is 1. An empty kps list gives Int.MAX_VALUE, so that row goes to the end.
        originalList.sortWith(byKpCourseAndDepartment)

        val finalList = mutableListOf<KitchenItem>()
        // Each tracker holds the current group at its level. Null means no header of that level
        // has been emitted since the last reset, which forces the next eligible row to emit one.
        var lastCourseId: Int? = null
        var lastDepartmentId: String? = null
        var lastKp: Int? = null

        // Computed once from the sorted list and copied onto every header row, so all headers for
        // this ticket carry the same kps whichever station they introduce.
        val allKps = getKpsOfFirstPluItem(originalList)

        for (item in originalList) {
            // Rows whose dataType is null or fails pluOrCorrectionOrKpMessage are left out of the
            // returned list, although they still took part in the sort.
            if(!(item.dataType != null && TransactionItemDataType.pluOrCorrectionOrKpMessage(item.dataType))) {
                continue
            }
            // Handle station transitions
            if(item.kps.isNotEmpty() && (lastKp == null || item.kps[0] != lastKp)) {
                // The header is keyed on kps[0], while the sort used the smallest KP, so the two
                // agree when each item lists its lowest KP first. A KP with no matching station
                // still gets a header, labelled with the fallback text. dataRandom carries the KP
                // as text.
                val station = findStationByKp(item.kps[0],stations)
                finalList.add(
                    KitchenItem(
                        dataType = TransactionItemDataType.Station,
                        departmentColor = Color.Magenta,
                        dataName = station?.name ?: "Could not find station",
                        dataRandom = item.kps[0].toString(),
                        kps = allKps,
                        isYourItem = isYourItem
                    )
                )
                // lastCourseId and lastDepartmentId are cleared here, so a course or department
                // that carries on past a station change gets a new header under the new station.
                lastCourseId = null
                lastDepartmentId = null
                lastKp = item.kps[0]
            }

            // Handle course header
            if (showCourseName && (item.courseId != null && (item.courseId != 0) && (lastCourseId == null || item.courseId != lastCourseId))) {
                // If findCourseById cannot resolve the id, no header is added and lastCourseId
                // keeps its old value, so the next item with that id tries again.
                val course = findCourseById(sortedCourses, item.courseId)
                if (course != null) {
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Course,
                            departmentColor = course.displayColor,
                            dataName = course.name,
                            dataRandom = course.id.toString(),
                            courseId = course.id,
                            kps = allKps,
                            isYourItem = isYourItem,
                            kitchenTicketId = 0L
                        )
                    )
                    lastCourseId = course.id
                    // Clearing the department makes the department header repeat under every new
                    // course, even when the department has not changed.
                    lastDepartmentId = null
                }
            }else if(showCourseName && (item.courseId == null || item.courseId == 0) && (lastCourseId == null || lastCourseId != 0)) {
                finalList.add(
                    KitchenItem(
                        dataType = TransactionItemDataType.Course,
                        departmentColor = Color.Red,
                        dataName = "No course",
                        dataRandom = "0",
                        kps = allKps,
                        isYourItem = isYourItem,
                        kitchenTicketId = 0L
                    )
                )
                lastCourseId = 0
                lastDepartmentId = null
            }

            // Handle department transitions
            if (showDepartmentName) {
                // A row with a null departmentId never gets a header and leaves lastDepartmentId
                // as it was. A later row of the previous department therefore shows no new header.
                if(item.departmentId != null && (lastDepartmentId == null || item.departmentId != lastDepartmentId)) {
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Department,
                            departmentColor = item.departmentColor,
                            dataName = item.departmentName,
                            dataRandom = item.departmentId,
                            kps = allKps,
                            isYourItem = isYourItem
                        )
                    )
                    lastDepartmentId = item.departmentId
                }
            }
            // Every item that passed the filter is added exactly once, after whatever headers it
            // triggered.
            finalList.add(item)
        }

        return finalList
    }

    /**
     * Runs the same walk as above, but with department as the middle level and course nested
     * inside it. No rows are rewritten here, so PLU rows with a null courseId stay null and KP
     * messages are not given -1.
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
        if (originalList.isEmpty()) return listOf()

        val sortedCoursesIds = sortedCourses.map { it.id }

        // Sort by lowest KP, then by department order, then by course order; unknown values go last
        val byKpDepartmentAndCourse = compareBy<KitchenItem> { it.kps.minOrNull() ?: Int.MAX_VALUE }
            .thenBy { item ->
                item.departmentId?.let { departmentId -> sortedDepartmentsIds.indexOf(departmentId).takeIf { it >= 0 } } ?: Int.MAX_VALUE
            }
            .thenBy { item ->
                item.courseId?.let { courseId -> sortedCoursesIds.indexOf(courseId).takeIf { it >= 0 } } ?: Int.MAX_VALUE
            }
        // Null or unlisted department ids sort after all listed ones within the same smallest KP.
        // Example: with sortedDepartmentsIds ["B","A"], A rows follow B rows, and a "C" row
        // follows both.
        originalList.sortWith(byKpDepartmentAndCourse)

        val finalList = mutableListOf<KitchenItem>()
        var lastCourseId: Int? = null
        var lastDepartmentId: String? = null
        var lastKp: Int? = null
        val allKps = getKpsOfFirstPluItem(originalList)

        for (item in originalList) {
            if(!(item.dataType != null && TransactionItemDataType.pluOrCorrectionOrKpMessage(item.dataType))) {
                continue
            }
            // Handle station transitions
            if(item.kps.isNotEmpty() && (lastKp == null || item.kps[0] != lastKp)) {
                val station = findStationByKp(item.kps[0],stations)
                finalList.add(
                    KitchenItem(
                        dataType = TransactionItemDataType.Station,
                        departmentColor = Color.Magenta,
                        dataName = station?.name ?: "Could not find station",
                        dataRandom = item.kps[0].toString(),
                        kps = allKps,
                        isYourItem = isYourItem
                     )
                )
                // A new station clears both trackers, so its first department and course headers
                // always appear.
                lastDepartmentId = null
                lastCourseId = null
                lastKp = item.kps[0]
            }

            // Handle department transitions
            if (showDepartmentName) {
                if(item.departmentId != null && (lastDepartmentId == null || item.departmentId != lastDepartmentId)) {
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Department,
                            departmentColor = item.departmentColor,
                            dataName = item.departmentName,
                            dataRandom = item.departmentId,
                            kps = allKps,
                            isYourItem = isYourItem
                           )
                    )
                    lastDepartmentId = item.departmentId
                    // Resetting the course tracker makes course headers start over inside each
                    // department, so the same course can get one header per department.
                    lastCourseId = null
                }
            }
            // Handle course header
            if (showCourseName) {
                // Any non-null id, including 0, goes through findCourseById here. The "No course"
                // header below is only for a null courseId, and it is white rather than red.
                if(item.courseId != null && (lastCourseId == null || item.courseId != lastCourseId)) {
                    val course = findCourseById(sortedCourses, item.courseId)
                    if (course != null) {
                        finalList.add(
                            KitchenItem(
                                dataType = TransactionItemDataType.Course,
                                departmentColor = course.displayColor,
                                dataName = course.name,
                                dataRandom = course.id.toString(),
                                kps = allKps,
                                isYourItem = isYourItem,
                                kitchenTicketId = 0L
                           )
                        )
                        lastCourseId = course.id
                    }
                }else if(item.courseId == null && (lastCourseId == null || lastCourseId != 0)) {
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Course,
                            departmentColor = Color.White,
                            dataName = "No course",
                            dataRandom = "0",
                            kps = allKps,
                            isYourItem = isYourItem,
                            kitchenTicketId = 0L
                           )
                    )
                    lastCourseId = 0
                }
            }

            finalList.add(item)
        }

        return finalList
    }

    /**
     * Groups by course only: station headers first, then a course header whenever the courseId
     * changes within a station. The input is sorted but not rewritten, so rows keep their own
     * courseId values.
     */
    override fun sortItemsByCourses(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedCourses: List<Course>,
        showCourseName: Boolean,
        isYourItem: Boolean,
        stations: List<Station>
    ): List<KitchenItem> {
        if (originalList.isEmpty()) return listOf()

        val sortedCoursesIds = sortedCourses.map { it.id }

        // Sort by lowest KP, then by course order; unknown values go last
        val byKpAndCourse = compareBy<KitchenItem> { it.kps.minOrNull() ?: Int.MAX_VALUE }
            .thenBy { item ->
                item.courseId?.let { courseId -> sortedCoursesIds.indexOf(courseId).takeIf { it >= 0 } } ?: Int.MAX_VALUE
            }
        // Same keys as the first routine without the department level. Example: with sortedCourses
        // ids [7,3], a course-3 row sorts before a course-9 row, because 9 is unlisted and ranks
        // at Int.MAX_VALUE.
        originalList.sortWith(byKpAndCourse)

        val finalList = mutableListOf<KitchenItem>()
        var lastCourseId: Int? = null
        var lastKp: Int? = null

        val allKps = getKpsOfFirstPluItem(originalList)

        for (item in originalList) {
            if(!(item.dataType != null && TransactionItemDataType.pluOrCorrectionOrKpMessage(item.dataType))) {
                continue
            }
            // Handle station transitions
            if(item.kps.isNotEmpty() && (lastKp == null || item.kps[0] != lastKp)) {
                val station = findStationByKp(item.kps[0],stations)
                finalList.add(
                    KitchenItem(
                        dataType = TransactionItemDataType.Station,
                        departmentColor = Color.Magenta,
                        dataName = station?.name ?: "Could not find station",
                        dataRandom = item.kps[0].toString(),
                        kps = allKps,
                        isYourItem = isYourItem
                    )
                )
                // Cleared so the first course under a new station gets a header even if it matches
                // the last course of the previous station.
                lastCourseId = null
                lastKp = item.kps[0]
            }

            if (showCourseName) {
                if(item.courseId != null && (lastCourseId == null || item.courseId != lastCourseId)) {
                    val course = findCourseById(sortedCourses, item.courseId)
                    if (course != null) {
                        finalList.add(
                            KitchenItem(
                                dataType = TransactionItemDataType.Course,
                                departmentColor = course.displayColor,
                                dataName = course.name,
                                dataRandom = course.id.toString(),
                                kps = allKps,
                                isYourItem = isYourItem,
                                kitchenTicketId = 0L
                            )
                        )
                        lastCourseId = course.id
                    }
                }else if((item.courseId == null || item.courseId == 0) && (lastCourseId == null || lastCourseId != 0)) {
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Course,
                            departmentColor = Color.Red,
                            dataName = "No course",
                            dataRandom = "0",
                            kps = allKps,
                            isYourItem = isYourItem,
                            kitchenTicketId = 0L
                        )
                    )
                    lastCourseId = 0
                }
            }

            finalList.add(item)
        }

        return finalList
    }

    /**
     * Groups by department only: station headers, then a department header whenever the
     * departmentId changes within a station.
     */
    override fun sortItemsByDepartments(
        kitchenTicketId: Long,
        originalList: MutableList<KitchenItem>,
        sortedDepartmentsIds: List<String>,
        showDepartmentName: Boolean,
        isYourItem: Boolean,
        stations: List<Station>
    ): List<KitchenItem> {
        // Sort by lowest KP, then by department order; unknown values go last
        val byKpAndDepartment = compareBy<KitchenItem> { it.kps.minOrNull() ?: Int.MAX_VALUE }
            .thenBy { item ->
                item.departmentId?.let { departmentId -> sortedDepartmentsIds.indexOf(departmentId).takeIf { it >= 0 } } ?: Int.MAX_VALUE
            }
        // The position in sortedDepartmentsIds is the key after the smallest KP. Null or unlisted
        // ids rank at Int.MAX_VALUE and come last within their KP.
        originalList.sortWith(byKpAndDepartment)

        val finalList = mutableListOf<KitchenItem>()
        var lastDepartmentId: String? = null
        var lastKp: Int? = null
        val allKps = getKpsOfFirstPluItem(originalList)
        for (item in originalList) {
            if(!(item.dataType != null && TransactionItemDataType.pluOrCorrectionOrKpMessage(item.dataType))) {
                continue
            }
            // Handle station transitions
            if(item.kps.isNotEmpty() && (lastKp == null || item.kps[0] != lastKp)) {
                val station = findStationByKp(item.kps[0],stations)
                finalList.add(
                    KitchenItem(
                        dataType = TransactionItemDataType.Station,
                        departmentColor = Color.Magenta,
                        dataName = station?.name ?: "Could not find station",
                        dataRandom = item.kps[0].toString(),
                        kps = allKps,
                        isYourItem = isYourItem
                    )
                )
                // Cleared so the first department under a new station gets its own header even if
                // it matches the last department of the previous station.
                lastDepartmentId = null
                lastKp = item.kps[0]
            }


            // Handle department transitions
            if (showDepartmentName) {
                if(item.departmentId != null && (lastDepartmentId == null || item.departmentId != lastDepartmentId)) {
                    finalList.add(
                        KitchenItem(
                            dataType = TransactionItemDataType.Department,
                            departmentColor = item.departmentColor,
                            dataName = item.departmentName,
                            dataRandom = item.departmentId,
                            kps = allKps,
                            isYourItem = isYourItem
                        )
                    )
                    lastDepartmentId = item.departmentId
                }
            }

            // Headers are only ever added before the item that triggered them, so each header row
            // directly precedes its first member.
            finalList.add(item)
        }

        return finalList
    }

    /**
     * A linear scan that returns the first station whose kpLink equals kp. If several stations
     * share a kpLink, the earlier entry in the list wins. Null means no station matched, and the
     * callers turn that into the fallback label.
     */
    fun findStationByKp(kp: Int, stations: List<Station>): Station? {
        for (station in stations) {
            if (station.kpLink == kp) {
                return station
            }
        }
        return null
    }
}
