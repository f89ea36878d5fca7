/*
 * Checks three ticket-card rules against the real composables and refresh task. The first test
 * calls getButtonText and getHeaderColor inside a Robolectric activity's content, collects their
 * results in local collections, and asserts them once the compose rule is idle. The second drives
 * MyOutlinedButton2 with the compose test clock to check its one-second busy label and tap guard.
 * The third runs TicketRefreshTask on a Default-dispatcher scope under one SupervisorJob, joins
 * that job's children, and then reads the ticket list, visibility map and timer ref that the task
 * changes.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.components.MyOutlinedButton2
import com.zalvador.inzziikds.presentation.main.orderspage.components.getButtonText
import com.zalvador.inzziikds.presentation.main.orderspage.components.getHeaderColor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The rules of the ticket cards: the status button's text, the header's colour, the due online order's turn. */
@RunWith(AndroidJUnit4::class)
class OrdersRulesTest {
    /**
     * The rule sets no content itself: each test builds its own activity with Robolectric and sets
     * the content there, and the rule only finds and drives that composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun statusButtonTextPerStatus_andHeaderColourAfterTheWarningAndLatePeriods() {
        // Filled inside setContent, where both functions are called, and read only after
        // waitForIdle, so the content has been composed by then.
        val texts = mutableMapOf<KitchenTicketStatus, String>()
        val colours = mutableListOf<Color>()
        // setup() takes the activity through create, start and resume, so its content composes
        // before the assertions run.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // entries holds every status, so the expected map below must name each of them; a new
            // status fails the assertion until its text is listed.
            KitchenTicketStatus.entries.forEach { texts[it] = getButtonText(it) }
            // Seconds waited, with a warning period of 5 minutes and a late period of 10.
            listOf(0L, 299L, 300L, 599L, 600L).forEach { colours += getHeaderColor(it, 5, 10, false) }
        }
        // Lets the composition that fills texts and colours finish before they are compared.
        compose.waitForIdle()
        assertEquals(
            mapOf(KitchenTicketStatus.None to "Start", KitchenTicketStatus.Pending to "Start", KitchenTicketStatus.Preparing to "Done",
                KitchenTicketStatus.Ready to "Taken", KitchenTicketStatus.Taken to "Recall", KitchenTicketStatus.ReadyToBeTaken to "Taken"),
            texts,
        )
        val (green, orange, red) = listOf(Color(5, 48, 5), Color(236, 132, 29), Color(229, 43, 43))
        // With borders at 300 s and 600 s: 0 and 299 stay green, 300 turns orange, 599 stays
        // orange and 600 turns red, so each border belongs to the later colour.
        assertEquals(listOf(green, green, orange, orange, red), colours)
    }

    @Test
    fun printButtonShowsPrintingForASecond_andDropsTapsInThatTime() {
        // Counts only the onClick calls that the button lets through.
        var taps = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            MyOutlinedButton2("Print", "Printing", modifier = Modifier, onClick = { taps++ }) {}
        }
        compose.onNodeWithText("Print").performClick()
        // The second tap lands on the busy label within the same second, so taps stays at 1.
        compose.onNodeWithText("Printing").performClick()
        assertEquals(1, taps)
        // The main clock is moved by hand; the label goes back to "Print" only after 1 000 ms of
        // it have passed.
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("Print").performClick()
        assertEquals(2, taps)
    }

    @Test
    fun refreshTask_cyclesTheOnlineOrderDueAtItsMomentToTheEndOfTheQueue_butNotOneRemovedMeanwhile() = runBlocking {
        val moment = LocalDateTime(2025, 1, 1, 12, 0)
        // Due 30 s after moment, inside the 30 s window set below; the next ticket is due 5
        // minutes after, outside it.
        val due = KitchenTicket(transactionNumber = 1, onlineOrderNumber = 7, estimatedDeliveryDateTime = LocalDateTime(2025, 1, 1, 12, 0, 30))
        val later = KitchenTicket(transactionNumber = 2, onlineOrderNumber = 8, estimatedDeliveryDateTime = LocalDateTime(2025, 1, 1, 12, 5))
        // Only ticket 1 moves: the order 1, 2, 3 becomes 2, 3, 1.
        val tickets = mutableStateListOf(due, later, KitchenTicket(transactionNumber = 3))
        // Keyed by transaction number. The task hides a cycled card for a while, which the second
        // part waits for, and shows it again, which the first part checks.
        val visible = mutableStateMapOf(1L to true, 2L to true, 3L to true)
        // run() returns before its work is done; the coroutines it launches become children of
        // this job, so the test can join them.
        val job = SupervisorJob()
        // The timer was set for the 30 s until the first order enters the preparation zone.
        val moment30s = Ref.LongRef().apply { element = 30 }
        TicketRefreshTask(moment30s, CoroutineScope(Dispatchers.Default + job), tickets, moment, visible).run()
        // toList takes the children present at this moment, which are the ones this run launched.
        job.children.toList().joinAll()
        assertEquals(listOf(2L, 3L, 1L), tickets.map { it.transactionNumber })
        assertEquals(true, visible[1L])
        // The first run leaves the timer ref at 0.
        assertEquals(0L, moment30s.element)

        // A ticket taken off the list while it is hidden is not added back.
        moment30s.element = 30
        // The ref is set back to 30 because the first run left it at 0.
        TicketRefreshTask(moment30s, CoroutineScope(Dispatchers.Default + job), tickets, moment, visible).run()
        // Polls every 5 ms, for up to 5 s, until ticket 1 is hidden; only then does the removal
        // fall inside the hidden period.
        withTimeout(5_000) { while (visible[1L] != false) delay(5) }
        tickets.removeAll { it.transactionNumber == 1L }
        job.children.toList().joinAll()
        assertEquals(listOf(2L, 3L), tickets.map { it.transactionNumber })
    }
}
