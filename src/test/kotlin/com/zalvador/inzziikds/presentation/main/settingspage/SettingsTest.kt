/*
 * Drives the whole linked app against the stub server held by the app test support. start() links
 * the screen, waits for the main screen and the hub connection, and lets the start's settings
 * write settle before it pushes tickets to the server. openSettings() taps the rail, types today's
 * code on the keypad and picks a drawer section; openOrders() returns to the orders page. Each
 * test changes a setting through the UI and then checks its effect on the orders page, at the stub
 * server, in the preferences store or at a local probe server. main holds the running activity
 * scenario so that tearDown can close it.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.app.LocaleManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys
import com.zalvador.inzziikds.di.RoomModule
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.stubs.server.Department
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.READY
import com.zalvador.inzziikds.stubs.server.Ticket
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respond
import io.ktor.server.routing.head
import io.ktor.server.routing.routing
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/** The password gate and the hidden settings of the running app, each seen where the app uses it. */
@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingsTest {
    /**
     * Owns the stub server and the helpers for launching and waiting; closed last in tearDown.
     */
    private val app = AppTestSupport()
    private val server = app.server
    /**
     * Null until start() or a relaunch sets it; each launch replaces the one held.
     */
    private var main: ActivityScenario<*>? = null

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // Uses ?. because a test can end before start() has set main.
        main?.close()
        // The app's network monitor outlives its Application here: stopped, so that it does not
        // report the next test's network lost.
        KdsApplication.instance.createLatencyMonitor(0, 0)
        // Runs after the activity and the monitor are stopped.
        app.close()
    }

    /**
     * In these tests deliveryType 100 shows as an over-the-counter card and 3 as an eat-in one.
     */
    private fun ticket(receipt: Int, deliveryType: Int, vararg lines: Line) =
        Ticket(kpNumber = 1, deliveryType = deliveryType, receiptNumber = receipt, lines = lines.toList())

    /**
     * fetchSemanticsNodes does not assert, so a missing text gives false instead of failing the
     * test.
     */
    private fun shown(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /** Waits for the text, the screen's own clock moving on too (the cards of the two rows show after a delay of it). */
    private fun waitShown(text: String, substring: Boolean = false) =
        app.waitUntil("\"$text\" on screen", compose) { compose.mainClock.advanceTimeBy(500); shown(text, substring) }

    /** A rail item: its label, or its icon while selected. */
    private fun tab(name: String) = compose.onAllNodes((hasText(name) or hasContentDescription(name)) and isSelectable()).onFirst()

    /** The linked app on its main screen, with [tickets] pushed to it once its hub connection is up. */
    private fun start(vararg tickets: Ticket): List<Ticket> {
        // The scenario is kept in main so that tearDown closes it even if a later step fails.
        val started = app.startLinked(compose)
        main = started
        awaitMainScreen()
        // Tickets are added only after this point, so the server has a live connection to push
        // them over.
        app.waitUntil("the hub connection") { app.hardwareId() in server.hub.connectedClients }
        // The start's load of the settings writes them to the store: the tests change them after that.
        app.settle(started, compose)
        // addTicket gives back the server's ticket with its id, which the tests use to look up its
        // status.
        return tickets.map { server.addTicket(it) }
    }

    /**
     * Matches the label or the content description, since the rail item shows one or the other.
     */
    private fun awaitMainScreen() =
        app.waitUntil("the main screen", compose) { compose.onAllNodes(hasContentDescription("Settings") or hasText("Settings")).fetchSemanticsNodes().isNotEmpty() }

    /** The password the gate expects on [day]: its month, 70232 and its day. */
    private fun code(day: LocalDate) = "%02d70232%02d".format(day.monthValue, day.dayOfMonth)

    private fun type(keys: String) = keys.forEach {
        // Each character is tapped on the keypad button with exactly that text; the Button role
        // keeps the password field's own text from matching, and "⌫" and "C" are keys too.
        compose.onNode(hasText(it.toString()) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
    }

    /**
     * Used as the sign that the gate is open: the tests expect "Language" only once the drawer
     * shows.
     */
    private val hiddenSettingsShown get() = shown("Language")

    /** Settings on the rail, today's password on the keypad, then [section] of the hidden settings. */
    private fun openSettings(section: String) {
        tab("Settings").performClick()
        type(code(LocalDate.now()))
        // The gate opens asynchronously, so this polls instead of checking once.
        app.waitUntil("the hidden settings", compose) { hiddenSettingsShown }
        compose.onNode(hasText(section) and isSelectable()).performClick()
        // Lets the chosen section compose before its controls are looked up.
        compose.waitForIdle()
    }

    private fun openOrders(waitFor: String) {
        tab("Orders").performClick()
        // Waits for a text on the orders page, which also lets the page rebuild its cards after a
        // settings change.
        waitShown(waitFor)
    }

    /** The [control] beside or below the text [label]: the pages set their controls in flat rows and columns. */
    private fun controlOf(label: String, control: SemanticsMatcher): SemanticsNodeInteraction {
        // substring matching lets a label such as "Item line:" match a longer text.
        val at = compose.onAllNodes(hasText(label, substring = true))[0].fetchSemanticsNode().boundsInRoot
        val controls = compose.onAllNodes(control)
        // Keeps the controls whose bottom lies below the label's top and takes the highest of
        // them. For a label with top 100 and controls spanning 50..90, 110..140 and 200..240, the
        // first is dropped and the one at 110 is picked. The index refers to the unfiltered list,
        // so controls[...] returns that node.
        return controls[controls.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.bottom > at.top }.minBy { it.value.boundsInRoot.top }.index]
    }

    /**
     * Finds sliders by their SetProgress action and sets the value directly, with no drag.
     */
    private fun slider(label: String, value: Float) = controlOf(label, SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }

    /**
     * A click toggles the switch, so calling this twice turns it back off.
     */
    private fun switch(label: String) = controlOf(label, isToggleable()).performClick()

    /**
     * Null when the server holds no settings for the id.
     */
    private fun savedAtServer(id: String): JsonObject? = server.screenSettings(id)?.let { Json.parseToJsonElement(it).jsonObject }

    private fun selected(text: String) = compose.onNode(hasText(text) and isSelectable()).fetchSemanticsNode().config[SemanticsProperties.Selected]

    /**
     * Top edge of the first match; a smaller value is higher on screen.
     */
    private fun top(text: String) = compose.onAllNodesWithText(text)[0].fetchSemanticsNode().boundsInRoot.top

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi") // the kitchen display the settings drawer is laid out for
    fun passwordGate_opensTheHiddenSettingsOnlyForTheDaysCode_andThePageDeletesThePrintQueueAndShowsTheHistory() {
        start()
        tab("Settings").performClick()
        // Seen before the code is typed, so the version line is not behind the gate.
        compose.onNodeWithText("Version 1.5.1 - 2026-08-01").assertExists()
        compose.onNodeWithText("- Release 1.5.1 (build 29) of Zalvador KDS.").assertExists()

        // An empty entry, and yesterday's code, do not open the settings.
        type("⌫C")
        // Yesterday's code differs from today's in its day digits at least, so the gate stays
        // shut.
        type(code(LocalDate.now().minusDays(1)))
        // Lets pending work run before the absence of the drawer is asserted.
        app.runLooper(compose)
        assertFalse(hiddenSettingsShown)
        // The code has 2 + 5 + 2 = 9 digits, so the field shows nine masking stars.
        compose.onNodeWithText("*********").assertExists()
        // C clears the entry, and with it the stars.
        type("C")
        compose.onNodeWithText("*********").assertDoesNotExist()
        type(code(LocalDate.now()))
        app.waitUntil("the hidden settings", compose) { hiddenSettingsShown }
        // The drawer's last section shows the history too.
        assertFalse(shown("- Release 1.5.1 (build 29) of Zalvador KDS."))
        // The history is shown only once its section is selected.
        compose.onNode(hasText("History") and isSelectable()).performClick()
        waitShown("- Release 1.5.1 (build 29) of Zalvador KDS.")

        // Back on Settings the gate asks again.
        tab("Orders").performClick()
        tab("Settings").performClick()
        // Lets the page settle before the drawer is checked as shut again.
        app.runLooper(compose)
        assertFalse(hiddenSettingsShown)

        // A repository over the app's own Room database, with one job inserted so that the delete
        // has something to remove.
        val printJobs = PrintJobRepository(RoomModule.provideRoom(app.context).getPrintJobDao())
        runBlocking { printJobs.insertPrintJob(PrintJobEntity(ticketId = 7)) }
        compose.onNodeWithText("Delete print queue").performClick()
        // The delete works asynchronously, so the queue is polled until it is empty.
        app.waitUntil("the print queue emptied", compose) { runBlocking { printJobs.getAllPrintJobs().isEmpty() } }
    }

    @Test
    fun cardWidthFontsAndSubHeaderColour_showOnTheOrdersPage() {
        start(ticket(101, 100, Line(dataName = "Burger", quantity = 2.0)))
        waitShown("#101")
        // Taken as five card widths. If the item row is 256 wide this gives 1280, and the check
        // below then expects a width from 638 to 642.
        val screenWidth = compose.onNode(hasText("Burger")).fetchSemanticsNode().boundsInRoot.width * 5

        openSettings("Ticket card width and fonts")
        // Sets the item line font to 40, which is checked below as 40.sp.
        slider("Item line:", 40f)
        slider("Number of columns", 2f)
        compose.onNode(hasText("Ticket card sub-header colors") and isSelectable()).performClick()
        // The first clickable node beside "Direct Sale" opens that delivery type's colour picker.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Direct Sale")))[0].performClick()
        // The first swatch of the colour picker is red.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()) and SemanticsMatcher("has no text") { SemanticsProperties.Text !in it.config })[0]
            .performClick()
        // Select confirms the picked swatch.
        compose.onNodeWithText("Select").performClick()

        openOrders("#101")
        app.waitUntil("the card two columns wide", compose) {
            // The ±2 margin allows for rounding of the layout.
            compose.onNode(hasText("Burger")).fetchSemanticsNode().boundsInRoot.width in (screenWidth / 2 - 2)..(screenWidth / 2 + 2)
        }
        val layout = mutableListOf<TextLayoutResult>()
        // The unmerged tree reaches the text node itself, which answers GetTextLayoutResult.
        compose.onNode(hasText("Burger"), useUnmergedTree = true).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
        assertEquals(40.sp, layout.single().layoutInput.style.fontSize)
        val header = compose.onNodeWithText("Over the counter").captureToImage().toPixelMap()
        // Sampled near the right edge at mid-height, where the sub-header's background lies;
        // native graphics mode makes captureToImage return real pixels.
        assertEquals(Color.Red, header[header.width - 2, header.height / 2])
    }

    @Test
    fun ticketsLayout_rearrangesTheOrdersPage() {
        start(ticket(101, 100, Line(dataName = "Burger")), ticket(102, 3, Line(dataName = "Soup")))
        waitShown("Soup")
        // With the default layout the first ticket's item stands above the second's.
        assertTrue(top("Burger") < top("Soup"))

        // Two rows: eat-in orders at the top, over-the-counter ones at the bottom.
        openSettings("Tickets layout on screen")
        compose.onNode(hasText("Two rows flow") and isSelectable()).performClick()
        openOrders("Burger")
        // In two rows the eat-in Soup moves above the over-the-counter Burger.
        app.waitUntil("the eat-in order above", compose) { top("Soup") < top("Burger") }

        openSettings("Tickets layout on screen")
        // Turns off the Direct Sale switch, which hides the over-the-counter cards.
        switch("Direct Sale")
        openOrders("Soup")
        app.waitUntil("over-the-counter orders hidden", compose) { !shown("Burger") }
    }

    @Test
    fun ticketsProcessing_marksTheTicketDoneWithItsLastItem() {
        // Destructures the single returned ticket; its id is used below to poll the server.
        val (order) = start(ticket(103, 100, Line(lineNumber = 1, dataName = "Burger")))
        openSettings("Tickets processing")
        switch("Mark Ticket As Done When All Items Are Done")
        openOrders("Burger")
        compose.onNodeWithText("START").performClick()
        // Starting is checked at the server, not on screen, before the item is tapped.
        app.waitUntil("the ticket started at the server", compose) { server.ticket(order.id)?.status == KitchenTicketStatus.Preparing.value }
        compose.onNode(hasText("Burger") and hasClickAction()).performClick()
        // Statuses are compared as numbers, so any status at or past READY passes.
        app.waitUntil("the ticket done at the server", compose) { server.ticket(order.id)!!.status >= READY }
    }

    @Test
    fun departmentSorting_ordersTheItemsOfTheTickets() {
        // Two departments, so that their order can be swapped below.
        server.putDepartment(Department("G", "Grill"))
        server.putDepartment(Department("B", "Bar"))
        start(ticket(104, 100, Line(lineNumber = 1, dataName = "Burger", departmentId = "G"), Line(lineNumber = 2, dataName = "Beer", departmentId = "B")))
        waitShown("Beer")
        // By default the Grill item stands above the Bar item.
        assertTrue(top("Burger") < top("Beer"))

        openSettings("Department sorting")
        // Selects Bar, so that the up button below moves it above Grill.
        compose.onNode(hasText("Bar") and isSelectable()).performClick()
        // The up button
        compose.onAllNodes(hasContentDescription("_") and hasClickAction())[0].performClick()
        // The card already shown is built again.
        openOrders("#104")
        app.waitUntil("Bar's items first", compose) { top("Beer") < top("Burger") }
    }

    @Test
    fun languageAndCloudSync_saveSendsTheSettingsToTheServerAndLoadBringsThemBack() {
        start()
        val id = app.hardwareId()
        openSettings("Language")
        compose.onNode(hasText("Deutch") and isSelectable()).performClick()
        // Reads the app-specific locale through the platform LocaleManager, the place where the
        // app's language choice takes effect.
        app.waitUntil("the German locale", compose) { app.context.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags() == "de" }
        app.waitUntil("Deutch selected", compose) { selected("Deutch") }

        compose.onNode(hasText("Synchronize with the cloud") and isSelectable()).performClick()
        compose.onNodeWithText("Save settings to the cloud").performClick()
        // The save is asynchronous, so the server's stored JSON is polled until LanguageCode is
        // "de".
        app.waitUntil("the settings saved at the server", compose) { savedAtServer(id)?.get("LanguageCode")?.jsonPrimitive?.content == "de" }

        // Changed at the server, then loaded.
        val changed = JsonObject(savedAtServer(id)!! + ("LanguageCode" to JsonPrimitive("sv")))
        // The operator PUT must answer 200 before the load is tried.
        assertEquals(200, app.operator("PUT", "/operator/screens/$id/settings", changed.toString()))
        // Clears earlier toasts, so that only the load's toast can satisfy the wait.
        ShadowToast.reset()
        compose.onNodeWithText("Load settings from the cloud").performClick()
        app.waitUntil("the load", compose) { ShadowToast.showedToast("Settings loaded from the cloud!") }
        // Opens the Language section again to read which language is selected.
        compose.onNode(hasText("Language") and isSelectable()).performClick()
        app.waitUntil("Svenska selected", compose) { selected("Svenska") }
    }

    @Test
    fun netMonitorParameters_applyAtTheNextStart_andTheLogViewerShowsTheirEffect() {
        // A probe target answering in 100 ms, counting the probes.
        val probes = AtomicInteger()
        // Port 0 lets the system choose a free port, which is read back below.
        val target = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
            routing { head("/") { probes.incrementAndGet(); delay(100); call.respond(HttpStatusCode.OK) } }
        }.start(wait = false)
        try {
            // Set before start(), so that the app's start sees the probe target's actual port.
            System.setProperty("kds.probeUrls", "http://127.0.0.1:${runBlocking { target.engine.resolvedConnectors().first().port }}/")
            start()
            openSettings("Network monitor")
            // Typed again while a field doesn't show its value (a loaded machine has been seen to lose a change).
            fun enter(field: String, value: String) = compose.onNodeWithText(field).let {
                // Replaces the text only when it differs, so a field that already holds the value
                // is not retyped on each poll.
                if (it.fetchSemanticsNode().config[SemanticsProperties.EditableText].text != value) it.performTextReplacement(value)
            }
            app.waitUntil("the parameters stored", compose) {
                enter("Max Latency (ms)", "50")
                enter("Check Interval (ms)", "200")
                // Passes only when both values have reached the stored preferences, not just the
                // fields.
                app.storedPreferences()?.let { it[PreferencesKeys.NET_MONITOR_MAX_LATENCY] == 50L && it[PreferencesKeys.NET_MONITOR_CHECK_INTERVAL] == 200L } == true
            }

            // The next start probes every 200 ms and logs latencies over 50 ms.
            main?.close()
            // A fresh launch, which starts with the stored parameters.
            main = app.launchMain()
            awaitMainScreen()
            val before = probes.get()
            // Ten probes at 200 ms intervals take about 2 s plus the 100 ms answers, well within 8
            // s.
            app.waitUntil("probes every 200 ms", compose, timeoutMs = 8_000) { probes.get() >= before + 10 }
            openSettings("Log File")
            // Typed into the log viewer's search field, so that only matching lines show.
            compose.onNode(hasSetTextAction()).performTextInput("exceeds threshold 50ms")
            waitShown("exceeds threshold 50ms", substring = true)
        } finally {
            // In finally, so the probe server stops even when an assertion fails: 100 ms grace, 1
            // 000 ms timeout.
            target.stop(100, 1_000)
        }
    }
}
