/*
 * Renders a takeaway ticket through PrintKitchenDataMaker and reads the ESC/POS bytes back into
 * printed lines, each with its character size. The tests check that every line fits 57 mm and 80
 * mm paper, and that the printTicketWithFont0 setting keeps every line in the normal size.
 * printedLines is the decoder: it steps over command sequences by fixed lengths, tracks the size
 * set by GS !, and ends a line at each LF.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.makers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.domain.DeviceConfig
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PrintKitchenDataMakerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val ticket = KitchenTicket(
        deliveryType = DeliveryType.Takeaway,
        fastFoodNumber = 57,
        clerkName = "Anna",
        lines = listOf(
            KitchenItem(lineNumber = 1, dataType = TransactionItemDataType.Plu, dataName = "Burger", quantity = 2f, isYourItem = true),
            KitchenItem(lineNumber = 2, dataType = TransactionItemDataType.Plu, dataName = "Chicken salad with extra dressing on the side", quantity = 1f, isYourItem = true),
        )
    )

    /** The printed lines of the ticket, each with the font size it is printed in. */
    private fun printedLines(width: PrinterWidth, font0: Boolean = false): List<Pair<Int, String>> {
        // The test expects 32 columns on 57 mm paper even though numberOfCharactersPerLine is 48,
        // so the column count follows the width argument.
        val settings = Settings(deviceConfig = DeviceConfig(printerWidth = width, numberOfCharactersPerLine = 48, printTicketWithFont0 = font0))
        // getPrintData returns chunks, which are joined into one byte stream before decoding.
        val data = PrintKitchenDataMaker(context, settings, width, 255)
            .getPrintData(ticket, TicketCreationSource.OnArrival, 0)
            .fold(ByteArray(0)) { all, chunk -> all + chunk }
        val lines = mutableListOf<Pair<Int, String>>()
        val text = StringBuilder()
        var font = 0
        var i = 0
        while (i < data.size) {
            when (data[i].toInt()) {
                // ESC @ takes two bytes, and every other ESC command is taken as three; FS
                // commands are taken as two.
                0x1B -> i += if (data[i + 1] == '@'.code.toByte()) 2 else 3
                0x1C -> i += 2
                // GS ! sets the size, and the decoder keeps its low nibble: 0 for normal, 1 for
                // double. GS V, the cut, takes four bytes, and other GS commands take three.
                0x1D -> when (data[i + 1].toInt().toChar()) {
                    '!' -> { font = data[i + 2].toInt() and 0x0F; i += 3 }
                    'V' -> i += 4
                    else -> i += 3
                }
                // LF closes a line, recorded with the size in force when the line ends; every
                // other byte is one ISO-8859-1 character.
                0x0A -> { lines += font to text.toString(); text.clear(); i++ }
                else -> { text.append(String(byteArrayOf(data[i]), Charsets.ISO_8859_1)); i++ }
            }
        }
        return lines
    }

    @Test
    fun ticketFitsThePaperWidth() {
        // 57 mm paper holds 32 normal-size characters a line, and 80 mm paper holds 48.
        for ((width, chars) in listOf(PrinterWidth.W57MM to 32, PrinterWidth.W80MM to 48)) {
            val lines = printedLines(width)
            val all = lines.joinToString(" ") { it.second }
            assertTrue(lines.any { it.second.contains("Take away") && it.second.contains("57") })
            // The separator is a full line of dashes in the normal size.
            assertTrue(lines.contains(0 to "-".repeat(chars)))
            // Item rows are padded to the whole line of the double-size font, long names wrapped.
            assertEquals(chars / 2, lines.single { it.second.contains("Burger") }.second.length)
            assertTrue(all.contains("Chicken") && all.contains("dressing") && all.contains("side"))
            // Size 0 allows the full width and size 1 half of it: on 80 mm, a double-size line
            // holds at most 48 / 2 = 24 characters.
            lines.forEach { (font, text) -> assertTrue("$width: '$text'", text.length <= chars / (font + 1)) }
        }
    }

    @Test
    fun font0SettingPrintsEverythingInTheSmallestFont() {
        // Without the setting, some line is double size; with it, all lines are normal, and the
        // Burger row is padded to all 48 columns.
        assertTrue(printedLines(PrinterWidth.W80MM).any { it.first == 1 })
        val lines = printedLines(PrinterWidth.W80MM, font0 = true)
        assertTrue(lines.all { it.first == 0 })
        assertEquals(48, lines.single { it.second.contains("Burger") }.second.length)
    }
}
