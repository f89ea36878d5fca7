/*
 * Checks SunmiCloudPrinterWrapper's USB search and printing with PrintSunmiCloudKitchenDataMaker,
 * where output is queued and reaches the printer only on commit. The wrapper and
 * SunmiPrinterManager's instance are shared between tests, so the printing test disconnects and
 * empties the printer list in finally.
 */
package com.zalvador.inzziikds.peripherals.sunmicloud

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sunmi.externalprinterlibrary2.SunmiPrinterManager
import com.sunmi.externalprinterlibrary2.printer.CloudPrinter
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.peripherals.eposprinter.makers.TicketCreationSource
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SunmiCloudPrintTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun searchWithNoPrinterAttachedReturnsFalse() = runBlocking {
        // withTimeoutOrNull turns a hang into null, so the test can tell a search that never ends
        // from one that answers false.
        assertEquals(false, withTimeoutOrNull(10_000) { SunmiCloudPrinterWrapper.searchAndConnectUsb(context) })
    }

    @Test
    fun ticketReachesTheCloudPrinterOnCommit() = runBlocking {
        // Without a connected printer, commit returns false.
        assertFalse(SunmiCloudPrinterWrapper.commit())
        val printer = CloudPrinter()
        // A CloudPrinter in the manager's list is what searchAndConnectUsb finds and connects.
        SunmiPrinterManager.getInstance().printers += printer
        try {
            assertTrue(SunmiCloudPrinterWrapper.searchAndConnectUsb(context))
            val ticket = KitchenTicket(
                deliveryType = DeliveryType.Takeaway,
                fastFoodNumber = 57,
                lines = listOf(KitchenItem(dataType = TransactionItemDataType.Plu, dataName = "Burger", quantity = 2f, isYourItem = true))
            )
            // cloudPrinter is set once the search has connected.
            PrintSunmiCloudKitchenDataMaker(context, Settings(), SunmiCloudPrinterWrapper.cloudPrinter!!)
                .buildAndEnqueuePrint(ticket, TicketCreationSource.OnArrival, 0)
            // Nothing is printed before commit.
            assertTrue(printer.printed.isEmpty())

            assertTrue(SunmiCloudPrinterWrapper.commit())
            // The header shows the delivery type and the number with two spaces between them, and
            // the item row shows quantity 2f as 2x.
            assertTrue(printer.printed.any { it.contains("Take away  #57") })
            assertTrue(printer.printed.contains("2x Burger"))
        } finally {
            SunmiCloudPrinterWrapper.disconnect(context)
            SunmiPrinterManager.getInstance().printers.clear()
        }
    }
}
