/*
 * Checks KitchenTicket.sortItems in each SortMode. Items are grouped by course, ordered by Course
 * position, and by department, ordered by the departments list. Header rows are inserted whose
 * dataName is the course or department name. Items with no course go under a "No course" header at
 * the end.
 */
package com.zalvador.inzziikds.domain

import androidx.compose.ui.graphics.Color
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import org.junit.Assert.assertEquals
import org.junit.Test

class MyKitchenItemsSorterTest {
    /**
     * Positions 0 and 1 put Starters before Mains; the course numbers themselves are 1 and 3.
     */
    private val courses = listOf(Course(1, "Starters", Color.Green, 0), Course(3, "Mains", Color.Blue, 1))
    /**
     * The department order comes from this list, so D2 sorts before D1.
     */
    private val departments = listOf("D2", "D1")

    private fun item(name: String, courseId: Int?, departmentId: String) = KitchenItem(
        dataType = TransactionItemDataType.Plu, dataName = name, courseId = courseId, kps = listOf(1),
        departmentId = departmentId, departmentName = "Dept-$departmentId", isYourItem = true,
    )

    /**
     * The input is in no sorted order, so each mode must rebuild the order from courses and
     * departments alone.
     */
    private fun sorted(mode: SortMode, showCourseName: Boolean = true) = KitchenTicket(id = 7).sortItems(
        mutableListOf(item("Steak", 3, "D2"), item("Soup", 1, "D1"), item("Salad", 1, "D2"), item("Bread", null, "D1")),
        departments, courses, mode, false, emptyList(),
        showCourseName = showCourseName, showDepartmentName = true, consolidateItems = false,
    )

    @Test
    fun itemsFollowTheConfiguredCourseAndDepartmentOrderWithHeaders() {
        // Course first: Starters holds Salad (D2) and Soup (D1), each under its department header,
        // then Mains holds Steak, then the courseless Bread comes last.
        val byCourses = sorted(SortMode.SortByTagsThenByDepartments)
        assertEquals(
            listOf("Starters", "Dept-D2", "Salad", "Dept-D1", "Soup", "Mains", "Dept-D2", "Steak", "No course", "Dept-D1", "Bread"),
            byCourses.map { it.dataName })
        val starters = byCourses.first()
        assertEquals(TransactionItemDataType.Course, starters.dataType)
        // A course header carries the course number as text in dataRandom, the course colour in
        // departmentColor, and the ticket id.
        assertEquals("1", starters.dataRandom)
        assertEquals(Color.Green, starters.departmentColor)
        assertEquals(7L, starters.kitchenTicketId)

        // Department first without course headers: D2 holds Salad (course 1) before Steak (course
        // 3), and D1 holds Soup before the courseless Bread.
        assertEquals(listOf("Dept-D2", "Salad", "Steak", "Dept-D1", "Soup", "Bread"),
            sorted(SortMode.SortByDepartmentsThenByTags, showCourseName = false).map { it.dataName })
        // Only by course: there are no department headers, and Soup stays before Salad as in the
        // input.
        assertEquals(listOf("Starters", "Soup", "Salad", "Mains", "Steak", "No course", "Bread"),
            sorted(SortMode.SortOnlyByTags).map { it.dataName })
        // Only by department: Steak stays before Salad as in the input, so courses play no part in
        // the order.
        assertEquals(listOf("Dept-D2", "Steak", "Salad", "Dept-D1", "Soup", "Bread"),
            sorted(SortMode.SortOnlyByDepartments).map { it.dataName })
    }

    @Test
    fun headersRepeatWhenTheOtherGroupingChanges() {
        // Steak and Salad share D2, yet D2's header appears under each course, because the course
        // changed between them.
        val byCourses = KitchenTicket(id = 7).sortItems(
            mutableListOf(item("Steak", 3, "D2"), item("Salad", 1, "D2")),
            departments, courses, SortMode.SortByTagsThenByDepartments, false, emptyList(),
            showCourseName = true, showDepartmentName = true, consolidateItems = false,
        )
        assertEquals(listOf("Starters", "Dept-D2", "Salad", "Mains", "Dept-D2", "Steak"), byCourses.map { it.dataName })

        val byDepartments = KitchenTicket(id = 7).sortItems(
            mutableListOf(item("Soup", 1, "D1"), item("Salad", 1, "D2"), item("Bread", null, "D1")),
            departments, courses, SortMode.SortByDepartmentsThenByTags, false, emptyList(),
            showCourseName = true, showDepartmentName = true, consolidateItems = false,
        )
        // In department order, the Starters header likewise repeats under D1.
        assertEquals(listOf("Dept-D2", "Starters", "Salad", "Dept-D1", "Starters", "Soup", "No course", "Bread"),
            byDepartments.map { it.dataName })
    }
}
