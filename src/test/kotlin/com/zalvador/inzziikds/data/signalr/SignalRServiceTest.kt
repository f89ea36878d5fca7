/*
 * Checks that SignalRService turns changes made on the server into SignalREvent values on the flow
 * that startConnection returns. The flow is collected on an IO coroutine into an unbounded
 * channel. The test takes events one by one, each within a timeout, so they must arrive in the
 * order of the server changes: connection state first, then new, changed, line changed and
 * deleted.
 */
package com.zalvador.inzziikds.data.signalr

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.seldatec.loggerlib.Logger
import com.zalvador.inzziikds.data.remote.RemoteTestClient
import com.zalvador.inzziikds.data.remote.RemoteTestClient.Companion.HW
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.READY
import com.zalvador.inzziikds.stubs.server.Ticket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SignalRServiceTest {
    private val remote = RemoteTestClient()
    private val service = SignalRService()

    @After
    fun tearDown() {
        service.cleanup()
        remote.close()
    }

    @Test
    fun operatorChangesReachTheFlow() = runBlocking {
        remote.link()
        // UNLIMITED, so send never suspends and the collector keeps draining the flow while the
        // test waits.
        val events = Channel<SignalREvent>(Channel.UNLIMITED)
        val logger = Logger(remote.context, deviceType = "KDS")
        val collector = CoroutineScope(Dispatchers.IO).launch {
            service.startConnection(remote.server.baseUrl, HW, logger).collect { events.send(it) }
        }
        // A missing event fails the test after 15 seconds instead of hanging it.
        suspend fun next() = withTimeout(15_000) { events.receive() }
        try {
            // The ticket is added only after the connection event, so the connection is up before
            // the first ticket change is made.
            assertEquals(SignalREventType.CONNECTION_STATE_CHANGED, next().eventType)

            val ticket = remote.server.addTicket(Ticket(kpNumber = 1, transactionNumber = 77, lines = listOf(Line(dataName = "Burger"))))
            assertEquals(SignalREvent(ticketId = ticket.id, eventType = SignalREventType.TICKET_NEW), next())

            remote.server.changeTicketStatus(ticket.id, READY)
            val changed = next()
            assertEquals(SignalREventType.TICKET_CHANGED, changed.eventType)
            // Changed events carry the raw JSON in ticketStatus; the payload is also the assertion
            // message, so a failure shows it.
            assertTrue(changed.ticketStatus!!, changed.ticketStatus.contains("\"TicketStatus\":3"))

            remote.server.changeLineStatus(ticket.id, 1, 2)
            val line = next()
            assertEquals(SignalREventType.TICKET_LINE_CHANGED, line.eventType)
            // A line change carries the line number and its new status, 2 here, in the same JSON
            // form.
            assertTrue(line.ticketStatus!!, line.ticketStatus.contains("\"LineNumber\":1,\"LineStatus\":2"))

            remote.server.deleteTicket(ticket.id)
            assertEquals(SignalREvent(ticketId = ticket.id, eventType = SignalREventType.TICKET_DELETED), next())
        } finally {
            // Cancelled in finally, so the collecting coroutine stops even when an assertion
            // fails.
            collector.cancel()
        }
    }
}
