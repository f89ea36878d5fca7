/*
 * Checks that the ticket comparators order the same tickets the same way in each of their three
 * forms: on KitchenTicket, on map entries keyed by ticket id, and on KitchenTicketEntity rows.
 * Three orderings are covered: by due time, by creation date and by user order. Times are built
 * relative to now, so the results do not depend on when the test runs.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.DeviceConfig
import com.zalvador.inzziikds.domain.Settings
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

// Robolectric: kotlin.time.Clock reads android.os.Build, which fails outside the sandbox
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class TicketOrderingTest {
    /**
     * Now plus m minutes in local time; a negative m gives a time in the past.
     */
    private fun inMinutes(m: Int): LocalDateTime =
        (Clock.System.now() + m.minutes).toLocalDateTime(TimeZone.currentSystemDefault())

    @Test
    fun comparatorsOrderTicketsByDueTimeDateAndUserOrder() {
        // With averagePreparationTime 30, the tickets due in 5 and 10 minutes come first, earliest
        // first. The ticket due in 120 minutes and the undated one follow in input order, giving
        // 4, 3, 1, 2.
        val settings = Settings(deviceConfig = DeviceConfig(averagePreparationTime = 30))
        // due before the cut-off (earliest first), then the rest in their given order
        val later = KitchenTicket(id = 1, estimatedDeliveryDateTime = inMinutes(120))
        val none = KitchenTicket(id = 2)
        val dueSecond = KitchenTicket(id = 3, estimatedDeliveryDateTime = inMinutes(10))
        val dueFirst = KitchenTicket(id = 4, estimatedDeliveryDateTime = inMinutes(5))
        val tickets = listOf(later, none, dueSecond, dueFirst)
        val expected = listOf(4L, 3L, 1L, 2L)

        assertEquals(expected, tickets.sortedWith(CompareKitchenTicketsDirect(settings)).map { it.id })
        // The entry form sorts map entries, so the ids are kept as keys and read back from them.
        assertEquals(expected, tickets.associateBy { it.id }.toMutableMap().entries
            .sortedWith(CompareKitchenTickets(settings)).map { it.key })
        // The rows carry only the id and the due time, which is all this comparator needs.
        val entities = tickets.map { KitchenTicketEntity(id = it.id, estimatedDeliveryDateTime = it.estimatedDeliveryDateTime) }
        assertEquals(expected, entities.sortedWith(CompareListKitchenTickets(settings)).map { it.id })
        // two tickets due at the same moment tie both ways
        val tie = listOf(dueFirst, dueFirst.copy(id = 5)).associateBy { it.id }.toMutableMap().entries.toList()
        // Equal due times must compare as 0 in both directions, so tied tickets keep their input
        // order under sortedWith.
        assertEquals(listOf(0, 0), listOf(tie[0] to tie[1], tie[1] to tie[0]).map { (a, b) -> CompareKitchenTickets(settings).compare(a, b) })
        assertEquals(0, CompareKitchenTicketsDirect(settings).compare(dueFirst, dueFirst.copy(id = 5)))
        assertEquals(0, CompareListKitchenTickets(settings).compare(entities[3], entities[3].copy(id = 5)))

        // Created 5, 30 and 10 minutes ago, with priorities 2, 3 and 1.
        val byDate = listOf(
            KitchenTicket(id = 1, date = inMinutes(-5), priority = 2),
            KitchenTicket(id = 2, date = inMinutes(-30), priority = 3),
            KitchenTicket(id = 3, date = inMinutes(-10), priority = 1),
        )
        // an undated ticket goes after the dated ones
        val withUndated = listOf(KitchenTicket(id = 9)) + byDate
        // Oldest first: ticket 2, then 3, then 1; the undated ticket 9 is listed first yet sorts
        // last.
        assertEquals(listOf(2L, 3L, 1L, 9L), withUndated.sortedWith(CompareKitchenTicketsByDateDirect()).map { it.id })
        assertEquals(listOf(2L, 3L, 1L, 9L), withUndated.associateBy { it.id }.toMutableMap().entries
            .sortedWith(CompareKitchenTicketsByDate()).map { it.key })
        assertEquals(listOf(2L, 3L, 1L, 9L), withUndated.map { KitchenTicketEntity(id = it.id, date = it.date) }
            .sortedWith(CompareListKitchenTicketsByDate()).map { it.id })
        // User order goes by ascending priority: ticket 3 (priority 1), then 1 (priority 2), then
        // 2 (priority 3).
        assertEquals(listOf(3L, 1L, 2L), byDate.sortedWith(CompareKitchenTicketsByUserOrderDirect()).map { it.id })
        assertEquals(listOf(3L, 1L, 2L), byDate.map { KitchenTicketEntity(id = it.id, priority = it.priority) }
            .sortedWith(CompareListKitchenTicketsByUserOrder()).map { it.id })
    }
}
