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
    private fun inMinutes(m: Int): LocalDateTime =
        (Clock.System.now() + m.minutes).toLocalDateTime(TimeZone.currentSystemDefault())

    @Test
    fun comparatorsOrderTicketsByDueTimeDateAndUserOrder() {
        val settings = Settings(deviceConfig = DeviceConfig(averagePreparationTime = 30))
        // due before the cut-off (earliest first), then the rest in their given order
        val later = KitchenTicket(id = 1, estimatedDeliveryDateTime = inMinutes(120))
        val none = KitchenTicket(id = 2)
        val dueSecond = KitchenTicket(id = 3, estimatedDeliveryDateTime = inMinutes(10))
        val dueFirst = KitchenTicket(id = 4, estimatedDeliveryDateTime = inMinutes(5))
        val tickets = listOf(later, none, dueSecond, dueFirst)
        val expected = listOf(4L, 3L, 1L, 2L)

        assertEquals(expected, tickets.sortedWith(CompareKitchenTicketsDirect(settings)).map { it.id })
        assertEquals(expected, tickets.associateBy { it.id }.toMutableMap().entries
            .sortedWith(CompareKitchenTickets(settings)).map { it.key })
        val entities = tickets.map { KitchenTicketEntity(id = it.id, estimatedDeliveryDateTime = it.estimatedDeliveryDateTime) }
        assertEquals(expected, entities.sortedWith(CompareListKitchenTickets(settings)).map { it.id })

        val byDate = listOf(
            KitchenTicket(id = 1, date = inMinutes(-5), priority = 2),
            KitchenTicket(id = 2, date = inMinutes(-30), priority = 3),
            KitchenTicket(id = 3, date = inMinutes(-10), priority = 1),
        )
        assertEquals(listOf(2L, 3L, 1L), byDate.sortedWith(CompareKitchenTicketsByDateDirect()).map { it.id })
        assertEquals(listOf(2L, 3L, 1L), byDate.associateBy { it.id }.toMutableMap().entries
            .sortedWith(CompareKitchenTicketsByDate()).map { it.key })
        assertEquals(listOf(3L, 1L, 2L), byDate.sortedWith(CompareKitchenTicketsByUserOrderDirect()).map { it.id })
        assertEquals(listOf(3L, 1L, 2L), byDate.map { KitchenTicketEntity(id = it.id, priority = it.priority) }
            .sortedWith(CompareListKitchenTicketsByUserOrder()).map { it.id })
    }
}
