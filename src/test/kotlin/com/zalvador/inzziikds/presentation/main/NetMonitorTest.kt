/*
 * Tests the network monitor. The kds.probeUrls system property points the app's probes at a small
 * Ktor server that runs apart from the KDS server. Stopping that server makes the probes fail, and
 * the screen is then covered by a no-internet overlay that swallows taps. Starting it again on the
 * same port brings a toast, removes the overlay and makes the app fetch tickets it missed while
 * cut off. tearDown stops whichever probe server is current before closing the app.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.Ticket
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respond
import io.ktor.server.routing.head
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NetMonitorTest {
    private val app = AppTestSupport()
    /**
     * The port starts at 0, so the first server binds to a free port. startProbeTarget then stores
     * the bound port, and a restart reuses it so the probe URL stays valid.
     */
    private var port = 0
    /**
     * The probe server is started when the instance is built, so it already answers when the
     * screen starts.
     */
    private var probeTarget = startProbeTarget()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The address the net monitor probes, apart from the KDS server so that it can be stopped alone. */
    private fun startProbeTarget() = embeddedServer(CIO, host = "127.0.0.1", port = port) {
        // Only HEAD on the root path is answered, always with 200.
        routing { head("/") { call.respond(HttpStatusCode.OK) } }
    }.start(wait = false).also { port = runBlocking { it.engine.resolvedConnectors().first().port } }

    /** A rail item: its label, or its icon while selected. */
    private fun tab(name: String) = compose.onAllNodes((hasText(name) or hasContentDescription(name)) and isSelectable()).onFirst()

    @After
    fun tearDown() {
        probeTarget.stop(100, 1_000)
        app.close()
    }

    @Test
    fun probesFailing_locksTheScreen_andTheirReturnUnlocksItAndFetchesTickets() {
        // The property is set before the screen starts, so that the probes target the local
        // server.
        System.setProperty("kds.probeUrls", "http://127.0.0.1:$port/")
        app.startLinked(compose).use {
            // Stopping the probe server makes the probes fail. Noticing the failure can take
            // several probe rounds, which is why the wait allows 30 seconds.
            probeTarget.stop(100, 1_000)
            app.waitUntil("the no-internet message", compose, 30_000) {
                compose.onAllNodesWithText("There is no internet connection.").fetchSemanticsNodes().isNotEmpty()
            }
            // The overlay takes the touch: the rail does not change page.
            tab("Totals").performClick()
            tab("Totals").assertIsNotSelected()

            // A ticket the hub does not push to this screen (its KP is off while it is added): only a fetch brings it.
            val hw = app.hardwareId()
            app.server.linkScreen(hw, "Grill", listOf(2))
            app.server.addTicket(Ticket(kpNumber = 1, lines = listOf(Line(dataName = "Pancakes"))))
            // Relinking the screen to KP 1 makes the ticket belong to this screen after it was
            // added. Because of that, no push was sent for it, and only a fetch can bring it.
            app.server.linkScreen(hw, "Grill", listOf(1))

            // A new server on the saved port makes the probes succeed again. The field is
            // replaced, so tearDown stops this instance.
            probeTarget = startProbeTarget()
            app.waitUntil("the restored toast", compose, 30_000) { ShadowToast.showedToast("Internet connection has been established!") }
            app.waitUntil("the no-internet message to go", compose) {
                compose.onAllNodesWithText("There is no internet connection.").fetchSemanticsNodes().isEmpty()
            }
            tab("Totals").performClick()
            // With the overlay gone, taps on the rail change the page again.
            tab("Totals").assertIsSelected()
            tab("Orders").performClick()
            app.waitUntil("the ticket fetched after the outage", compose) {
                // substring = true accepts a card text that holds more than the item name.
                compose.onAllNodesWithText("Pancakes", substring = true).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
