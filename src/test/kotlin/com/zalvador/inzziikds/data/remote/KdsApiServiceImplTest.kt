/*
 * Runs KdsApiServiceImpl against the server held by RemoteTestClient. Each test checks two things:
 * what the API returns, and the server's own records afterwards. Each test links the screen first,
 * unless the unlinked answer is the point, then seeds tickets on the server and calls the suspend
 * API inside runBlocking. JUnit makes a new instance for each test method, so every test gets its
 * own client and server, and tearDown closes them.
 */
package com.zalvador.inzziikds.data.remote

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.seldatec.loggerlib.Logger
import com.zalvador.inzziikds.data.remote.RemoteTestClient.Companion.HW
import com.zalvador.inzziikds.data.remote.mappers.toKitchenScreenSettings
import com.zalvador.inzziikds.data.remote.mappers.toTicketCardProperties
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.JsonUpdateKitchenTicketLineDto
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.READY
import com.zalvador.inzziikds.stubs.server.Ticket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class KdsApiServiceImplTest {
    private val remote = RemoteTestClient()
    /**
     * Uses the client that RemoteTestClient builds from the same preferences that link writes the
     * screen's token into.
     */
    private val api = KdsApiServiceImpl(remote.httpClient)
    private val server = remote.server

    /** An order for KP1 that also carries a line of the KP2 station. */
    private fun addOrder() = server.addTicket(
        Ticket(kpNumber = 1, lines = listOf(Line(dataName = "Burger", kps = listOf(1)), Line(dataName = "Fries", kps = listOf(2))))
    )

    /**
     * Closes the client and the server after every test, so no ticket or screen link carries over
     * into the next one.
     */
    @After
    fun tearDown() = remote.close()

    @Test
    fun checkScreen_hasNoTokenUntilLinked_thenGivesTokenAndKps() = runBlocking {
        // Before linking, the screen still reports active, but with an empty token and an id of
        // 404.
        val unlinked = api.checkScreen(HW)
        assertTrue(unlinked.active)
        assertEquals("" to 404L, unlinked.token to unlinked.id)

        // Linking with KPs 1 and 3 must give kp1 and kp3 true and kp2 and kp4 false; the name
        // "Grill" comes from RemoteTestClient.link.
        val screen = remote.link(kps = listOf(1, 3))
        val linked = api.checkScreen(HW)
        assertTrue(linked.active)
        assertEquals(screen.token, linked.token)
        assertEquals(listOf(true, false, true, false), listOf(linked.kp1, linked.kp2, linked.kp3, linked.kp4))
        assertEquals("Grill", linked.name)
    }

    @Test
    fun savedCardFonts_comeBackFromTheServer() = runBlocking {
        remote.link()
        val fonts = TicketCardProperties(fontSizeFirstLineHeader = 44f, fontSizeSecondLineHeader = 22f)
        // The fonts go out through the toKitchenScreenSettings mapper and come back through
        // toTicketCardProperties, so this also checks that both mappers keep the two header sizes.
        assertTrue(api.saveSettings(HW, Settings(ticketCardProperties = fonts).toKitchenScreenSettings()))
        val back = api.fetchSettings(HW).ticketCardProperties.toTicketCardProperties()
        assertEquals(44f to 22f, back.fontSizeFirstLineHeader to back.fontSizeSecondLineHeader)
    }

    @Test
    fun ticketsAndOneTicket_comeBackWithTheirLines() = runBlocking {
        remote.link()
        val order = addOrder()
        // A ticket for KP2 only; the screen is linked to KP1 alone, so this ticket must not be
        // listed.
        server.addTicket(Ticket(kpNumber = 2, lines = listOf(Line(dataName = "Salad", kps = listOf(2)))))

        val tickets = api.fetchScreenTickets(HW, Logger(remote.context, deviceType = "KDS"))
        assertEquals(listOf(order.id), tickets.map { it.id })
        val lines = tickets.single().lines!!
        assertEquals(listOf("Burger", "Fries"), lines.map { it.dataName })
        assertEquals(listOf(order.id, order.id), lines.map { it.kitchenTicketId })
        // isYourItem follows each line's kps: Burger has KP1 and is true, Fries has only KP2 and
        // is false, though both lines come with the ticket.
        assertEquals(listOf(true, false), lines.map { it.isYourItem })

        val one = api.getTicket(HW, order.id)
        assertEquals(listOf(1, 2), one.lines!!.map { it.lineNumber })
        // An unknown id gives an empty ticket rather than an exception.
        assertTrue(api.getTicket(HW, 999).empty())
    }

    @Test
    fun statusPut_changesTheServersTicket_andTakenWaitsForTheOtherStation() = runBlocking {
        remote.link()
        val order = addOrder()

        assertTrue(api.putTicketState(HW, UpdateKitchenTicketDto(order.id, KitchenTicketStatus.Ready.value)))
        assertEquals(READY, server.ticket(order.id)!!.status)

        val taken = UpdateKitchenTicketDto(order.id, KitchenTicketStatus.Taken.value)
        assertEquals(PutTicketStateToTakenResult.NotAllDone, api.putTicketStateToTaken(HW, taken))
        assertEquals(READY, server.ticket(order.id)!!.status)

        // Once the other station's line is READY, the same request succeeds and the server stores
        // the Taken value.
        server.changeLineStatus(order.id, 2, READY)
        assertEquals(PutTicketStateToTakenResult.Success, api.putTicketStateToTaken(HW, taken))
        assertEquals(KitchenTicketStatus.Taken.value, server.ticket(order.id)!!.status)
    }

    @Test
    fun linePut_changesTheServersLine() = runBlocking {
        remote.link()
        val order = addOrder()

        val result = api.updateKitchenTicketLine(HW, JsonUpdateKitchenTicketLineDto(order.id, 1, KitchenTicketStatus.Ready))
        assertEquals(PutTicketStateToTakenResult.Success, result)
        assertEquals(listOf(READY, 1), server.ticket(order.id)!!.lines.map { it.status })
    }
}
