/*
 * Tests the PLU status page through the whole running app, with Compose on Robolectric.
 * AppTestSupport starts the app linked to its server. The tests tap rail entries and list rows,
 * then wait until both the screen and the server's PLU records show each change. The first test
 * switches PLUs on and off from the page. The second adds a reminder in settings and checks that a
 * disabled PLU opens the warning only once a day. The application is loaded lazily, and the screen
 * size is fixed by the qualifiers.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.stubs.server.Department
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.Plu
import com.zalvador.inzziikds.stubs.server.Ticket
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assume.assumeTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PluStatusTest {
    private val app = AppTestSupport()

    /**
     * An empty rule, since startLinked launches the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.close()

    /**
     * Must match the warning text exactly, because count looks nodes up by their whole text.
     */
    private val warning = "This is reminder about products that are marked as currently not available for sale. " +
        "Did you in meantime replenish your stock? You can activate newly arrived products by clicking on them again."

    /**
     * onAllNodesWithText matches the whole text by default, so a count of 2 means two separate
     * nodes with exactly that label.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * The first clickable node labelled by either text or content description.
     */
    private fun rail(item: String) = compose.onAllNodes(hasClickAction() and (hasText(item) or hasContentDescription(item)))[0]

    /**
     * Reads the server's record, and fails if the PLU is not there.
     */
    private fun disabled(random: String) = app.server.plu(random)!!.isDisabled

    /**
     * Puts P1 again with isDisabled true.
     */
    private fun colaSoldOut() = app.server.putPlu(Plu("P1", "Cola", "D1", isDisabled = true))

    @Test
    fun pluStatusPage_listsDepartmentsAndCurrentPlus_andEveryTapSwitchesTheServersState() {
        app.server.putDepartment(Department("D1", "Drinks"))
        app.server.putDepartment(Department("D2", "Mains"))
        app.server.putPlu(Plu("P1", "Cola", "D1"))
        app.server.putPlu(Plu("P3", "Burger", "D2"))
        // A ticket with a P3 line makes Burger one of the items of the current orders.
        app.server.addTicket(Ticket(deliveryType = 100, receiptNumber = 101,
            lines = listOf(Line(dataName = "Burger", dataRandom = "P3", departmentId = "D2", departmentName = "Mains"))))
        app.startLinked(compose).use {
            // The ticket is listed as #101, which shows the main screen is up.
            app.waitUntil("ticket #101", compose) { count("#101") > 0 }
            // Made unavailable at the POS while the screen runs.
            app.server.putPlu(Plu("P3", "Burger", "D2", isDisabled = true))
            // Disabled while in use, Burger shows twice: among the current orders' items and in
            // the unavailable list.
            rail("PLU Status").performClick()
            // The PLU of the open ticket is listed as currently used and, disabled, on the right.
            app.waitUntil("the PLU page", compose) { count("Items from current orders") == 1 && count("Drinks") == 1 && count("Mains") == 1 && count("Burger") == 2 }

            // Tapping Burger enables it; it leaves the unavailable list, so one Burger node
            // remains.
            compose.onAllNodesWithText("Burger").onFirst().performClick()
            app.waitUntil("Burger available on the server and the lists", compose) { !disabled("P3") && count("Burger") == 1 }

            compose.onAllNodesWithText("Drinks").onFirst().performClick()
            // Opening the department lists its PLU, Cola.
            app.waitUntil("the department's PLUs", compose) { count("Cola") == 1 }
            compose.onAllNodesWithText("Cola").onFirst().performClick()
            // Once disabled, Cola shows both in the department's list and in the unavailable list.
            app.waitUntil("Cola unavailable on the server and the lists", compose) { disabled("P1") && count("Cola") == 2 }

            // The last Cola node, tapped here, enables Cola again.
            compose.onAllNodesWithText("Cola").onLast().performClick()
            app.waitUntil("Cola available again from the unavailable list", compose) { !disabled("P1") && count("Cola") == 1 }
        }
    }

    @Test
    fun scheduledReminder_opensTheWarningOnceADay_whereATapReenablesAPlu() {
        // The reminder time is this minute: the schedule's three-minute window must not cross midnight.
        assumeTrue(LocalTime.now().isBefore(LocalTime.of(23, 55)))
        app.server.putDepartment(Department("D1", "Drinks"))
        app.server.putPlu(Plu("P1", "Cola", "D1"))
        app.startLinked(compose).use { scenario ->
            app.waitUntil("the main screen", compose) { count("PLU Status") > 0 }
            // Settings → password of the day → PLU Status: add a reminder at the time the picker shows (now).
            rail("Settings").performClick()
            // The ⌫ key marks the password page.
            app.waitUntil("the password page", compose) { count("⌫") == 1 }
            // The password is typed from the month and the day, two digits each, around a fixed
            // run of digits.
            val today = LocalDate.now()
            "%02d70232%02d".format(today.monthValue, today.dayOfMonth).forEach {
                // Each digit taps the first clickable node that shows it.
                compose.onAllNodes(hasText(it.toString()) and hasClickAction()).onFirst().performClick()
            }
            // There are two PLU Status nodes: the rail entry and the settings entry.
            app.waitUntil("the settings page", compose) { count("PLU Status") == 2 }
            compose.onAllNodesWithText("PLU Status").onLast().performClick()
            app.waitUntil("the reminder settings", compose) { count("Add reminder at defined time") == 1 }
            compose.onAllNodesWithText("Add reminder at defined time").onFirst().performClick()
            // The reminder may be listed at this minute or at the one before, if the minute turned
            // after the tap.
            val now = LocalTime.now().withSecond(0).withNano(0)
            app.waitUntil("the reminder listed", compose) { count(now.toString()) + count(now.minusMinutes(1).toString()) > 0 }
            // The PLU page seen once before, with nothing disabled yet.
            rail("PLU Status").performClick()
            app.waitUntil("the PLU page", compose) { count("Products not available for sale") == 1 }
            // Back on Orders, so the reminder has to open the PLU page itself.
            rail("Orders").performClick()

            // The operator marks Cola sold out; the 10-second check (on Robolectric's clock) opens the warning.
            colaSoldOut()
            app.waitUntil("the reminder", compose) { count(warning) == 1 && count("Cola") == 1 }
            // The selected rail entry shows that the reminder switched to the PLU page.
            rail("PLU Status").assertIsSelected()
            compose.onAllNodesWithText("Cola").onFirst().performClick()
            // Enabled again, Cola leaves the warning's list.
            app.waitUntil("Cola available on the server and off the list", compose) { !disabled("P1") && count("Cola") == 0 }

            // Leaving the page dismisses the reminder; the rule, run again in the window, does not show it twice a day.
            rail("Orders").performClick()
            lateinit var viewModel: TicketsViewModel
            // The activity's own TicketsViewModel, the instance the screen uses.
            scenario.onActivity { viewModel = ViewModelProvider(it)[TicketsViewModel::class.java] }
            assertFalse(viewModel.showReminder.value)
            colaSoldOut()
            // checkSchedule runs again inside the reminder's window with Cola disabled once more,
            // yet the reminder stays hidden because it was already shown today.
            runBlocking { viewModel.checkSchedule() }
            assertFalse(viewModel.showReminder.value)
        }
    }
}
