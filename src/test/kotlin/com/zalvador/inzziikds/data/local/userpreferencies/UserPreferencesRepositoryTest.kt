/*
 * Writes settings through the DataStore-backed repository that DataStoreModule builds and reads
 * them back from its settings flow. settingsWhere waits for the first Settings that matches a
 * condition, so a test holds however late the write shows up in the flow. The first test goes
 * through single-field update methods. The second saves a whole Settings at once and expects it
 * back equal.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.di.DataStoreModule
import com.zalvador.inzziikds.domain.DeviceConfig
import com.zalvador.inzziikds.domain.KitchenPrinters
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.SubHeaderColors
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserPreferencesRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The repository sits over the app's DataStore, which is built from the Robolectric
     * application context.
     */
    private val repository = DataStoreModule.provideDsService(DataStoreModule.providePreferencesDataStore(context))

    /**
     * withTimeout throws if no matching Settings is emitted within 5000 ms.
     */
    private suspend fun settingsWhere(predicate: (Settings) -> Boolean) =
        withTimeout(5_000) { repository.settings.first(predicate) }

    @Test
    fun updateMembersComeBackThroughSettings() = runBlocking {
        repository.updateAutoTakenPeriod(7)
        repository.updateSubHeaderFontColorTableSale(Color.Red)
        repository.updateTicketsLayout(TicketsLayout.TwoRowsFlow)
        repository.updatePrinterWidth(PrinterWidth.W57MM)
        // Each call adds an entry keyed by the time as text, so the two calls give "09:30" and
        // "14:00". Waiting for two entries waits for both writes.
        repository.updateLastShownTime(LocalTime(9, 30), LocalDate(2025, 1, 2))
        repository.updateLastShownTime(LocalTime(14, 0), LocalDate(2025, 1, 3))

        val settings = settingsWhere { it.lastShownDates.size == 2 }
        assertEquals(7, settings.deviceConfig.autoTakenPeriod)
        // Only the light sub-header color was written. The dark one keeps Black.
        assertEquals(Color.Red, settings.ticketCardProperties.subHeaderColorsLight.fontColorTableSale)
        assertEquals(Color.Black, settings.ticketCardProperties.subHeaderColorsDark.fontColorTableSale)
        assertEquals(TicketsLayout.TwoRowsFlow, settings.ticketsLayoutOnScreen.ticketsLayoutType)
        assertEquals(PrinterWidth.W57MM, settings.deviceConfig.printerWidth)
        assertEquals(LocalDate(2025, 1, 2), settings.lastShownDates["09:30"])
        // getInitialPreferences must give a Settings equal to the one the flow emitted.
        assertEquals(settings, repository.getInitialPreferences())
    }

    @Test
    fun settingsStoredFromTheCloudReadBackUnchanged() = runBlocking {
        val cloud = Settings(
            hardwareUniqueId = "HW1", token = "tok", kdsName = "Grill", branchOfficeId = 12,
            writeTheRestOfTheOrderInKitchenTicket = true,
            kitchenPrinters = KitchenPrinters(kp2 = true, kp8 = true),
            languageCode = "de",
            deviceConfig = DeviceConfig(
                warningPeriod = 3, latePeriod = 6, autoRefreshInterval = 5_000, keepDoneTicketsOnScreen = true,
                printerModel = PrinterModel.SUNMI_CloudPrinter, connectionType = ConnectionType.WiFi,
                printerAddress = "127.0.0.1", printerPort = 9101, sortedDepartmentsIds = listOf("a", "b"),
            ),
            ticketsLayoutOnScreen = TicketsLayoutOnScreen(orderPickupSaleShown = false, orderTableSaleTopOrBottomRow = 0),
            ticketCardProperties = TicketCardProperties(
                fontSizeItemLine = 31f, sortMode = SortMode.SortByTagsThenByDepartments,
                subHeaderColorsDark = SubHeaderColors(colorEatInSale = Color(0xFF336699)),
            ),
            scheduledTimes = listOf(LocalTime(11, 0)),
        )
        // Saves the whole Settings, nested device config, colors and scheduled times included, in
        // one call.
        repository.updateUserPreferences(cloud)

        // Waits for the written token to appear, then requires every field to compare equal to
        // what was saved.
        assertEquals(cloud, settingsWhere { it.token == "tok" })
        // getDeviceConfig exposes the saved token as well.
        assertEquals("tok", repository.getDeviceConfig().token)
    }
}
