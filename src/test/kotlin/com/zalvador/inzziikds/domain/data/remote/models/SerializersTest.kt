/*
 * Pins the JSON forms that the app's models and serializers read and write. These cover enum codes
 * as numbers, server dates with or without a fraction or offset, colours as hex strings or as
 * signed longs, SortMode as a number, and the ticket-change signal. Decoding uses
 * ignoreUnknownKeys, so fields the models lack are skipped rather than rejected.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.domain.SortMode
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SerializersTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun serverJsonFormsOfEnumsDatesAndColours() {
        // Server keys are PascalCase and the date has no zone; the assertions below give the value
        // each numeric code maps to.
        val ticket = json.decodeFromString<KitchenTicket>(
            """{"Id":5,"Date":"2024-05-01T12:30:00","DeliveryType":2,"Status":5,"KitchenItems":[
               {"LineNumber":1,"DataType":4096,"DataName":"Soup","DepartmentColor":"ff0000","Status":3,"TagNumber":1}]}"""
        )
        assertEquals(DeliveryType.Table, ticket.deliveryType)
        assertEquals(KitchenTicketStatus.ReadyToBeTaken, ticket.status)
        assertEquals(LocalDateTime(2024, 5, 1, 12, 30, 0), ticket.date)
        val line = ticket.lines!!.single()
        assertEquals(TransactionItemDataType.Plu, line.dataType)
        // Six hex digits without a '#' read as an opaque colour.
        assertEquals(Color.Red, line.departmentColor)
        assertEquals(true, line.isDone())

        val course = Course(2, "Mains", Color(0x80FF0000), 1)
        // Colours are written as eight lowercase hex digits, alpha first, without '#'.
        assertEquals("""{"Number":2,"Name":"Mains","DisplayColor":"80ff0000","Position":1}""", json.encodeToString(course))
        // Reading also accepts a leading '#' and upper case.
        assertEquals(Color(0x80FF0000), json.decodeFromString<Course>("""{"Number":2,"Name":"M","DisplayColor":"#80FF0000","Position":1}""").displayColor)
        assertEquals(course, json.decodeFromString<Course>(json.encodeToString(course)))
        // ColorAsLongSerializer writes the ARGB value as a signed 32-bit number, -65536 for opaque
        // red. It also reads the unsigned form, 4294901760, to the same colour.
        assertEquals("-65536", json.encodeToString(ColorAsLongSerializer, Color.Red))
        assertEquals(Color.Red, json.decodeFromString(ColorAsLongSerializer, "4294901760"))
        assertEquals("2", json.encodeToString(SortMode.SortOnlyByTags))
        assertEquals(SortMode.SortByDepartmentsThenByTags, json.decodeFromString<SortMode>("3"))

        val signal = parseTicketSignal("""{"TicketId":7,"TransactionNumber":9,"TicketStatus":3,"DoneDateTime":"2024-05-01T12:30:15.1234567"}""")
        assertEquals(7L, signal.ticketId)
        assertEquals(9L, signal.transactionNumber)
        assertEquals(KitchenTicketStatus.DONE, signal.ticketStatus)
        // Seven fractional digits are kept as 100-nanosecond units: .1234567 becomes 123456700 ns.
        assertEquals(LocalDateTime(2024, 5, 1, 12, 30, 15, 123456700), signal.doneDateTime)
        // An offset is dropped and the time is kept as written, not converted.
        assertEquals(LocalDateTime(2024, 5, 1, 12, 30, 15), parseTicketSignal("""{"DoneDateTime":"2024-05-01T12:30:15+02:00"}""").doneDateTime)
        assertNull(parseTicketSignal("""{"TicketId":7,"DoneDateTime":null}""").doneDateTime)
        // encodeDefaults is needed for TransactionNumber 0 and the null DoneDateTime to appear in
        // the output.
        assertEquals("""{"TicketId":7,"TransactionNumber":0,"TicketStatus":2,"DoneDateTime":null}""",
            Json { encodeDefaults = true }.encodeToString(TicketChangedSignalDto(7, ticketStatus = KitchenTicketStatus.TAKEN_INTO_PROCCESSING)))
    }

    @Test
    fun itemArrivingWithoutLinkedItemsIsStillListed() {
        // This KitchenItem comes from a different package; with no linked items, flattenLinesList
        // still yields the item itself.
        val item = json.decodeFromString<com.zalvador.inzziikds.domain.remote.models.KitchenItem>("""{"DataName":"Soup"}""")
        assertEquals(listOf("Soup"), item.flattenLinesList().map { it.dataName })
    }
}
