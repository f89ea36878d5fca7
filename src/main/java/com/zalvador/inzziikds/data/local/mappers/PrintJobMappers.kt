/*
 * Turns stored print jobs into KpPrintJob objects with ready printer data, and converts that data
 * to and from a JSON text form. toPrintJob reads the job's ticket from its JSON with
 * kitchenTicketFromJson and sorts the lines by the device's department, course and station
 * settings. It then renders the sorted ticket into byte arrays with PrintKitchenDataMaker. The two
 * byte helpers are inverses: each byte array becomes one Base64 string inside a JSON array.
 */
package com.zalvador.inzziikds.data.local.mappers

import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.local.models.KpPrintJob
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KdsName
import com.zalvador.inzziikds.domain.data.remote.models.Station
import com.zalvador.inzziikds.peripherals.eposprinter.makers.PrintKitchenDataMaker
import com.zalvador.inzziikds.peripherals.eposprinter.makers.TicketCreationSource
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.util.Base64

/**
 * Copies the status and copy counts unchanged and rebuilds printData on every call. A ticket whose
 * lines are null is rendered unsorted, and invalid ticket JSON makes the call throw. The rendered
 * result is cast to ArrayList<ByteArray> to fit printData.
 */
fun PrintJobEntity.toPrintJob(
    settings: Settings,
    sortedCourses: List<Course>,
    stations: List<Station>,
    kdsNamesWithLinkedKPs: List<KdsName>,
    source: TicketCreationSource,
    copyNumber: Int
) =
    KpPrintJob(
        id = id,
        date = date,
        ticketId = ticketId,
        holdBatchId = holdBatchId,
        holdBatchUniqueCounter = holdBatchUniqueCounter,
        statusPrintedOnDone = this.statusPrintedOnDone,
        statusPrintedOnArrival = statusPrintedOnArrival,
        requestedNumberOfCopiesForPrintOnArrival = requestedNumberOfCopiesForPrintOnArrival,
        numberOfCopiesPrintedOnArrival = numberOfCopiesPrintedOnArrival,
        statusPrintedOnExplicitRequest = statusPrintedOnExplicitRequest,
        numberOfCopiesPrintedOnExplicitRequest = numberOfCopiesPrintedOnExplicitRequest,
        printData = PrintKitchenDataMaker(
            KdsApplication.appContext,
            settings,
            settings.deviceConfig.printerWidth,
            255
        ).getPrintData(
            kitchenTicketFromJson(kpTicket).let { ticket ->
                if (ticket.lines != null) ticket.copy(
                    lines = ticket.sortItems(
                        ticket.lines!!.toMutableList(),
                        settings.deviceConfig.sortedDepartmentsIds,
                        sortedCourses,
                        settings.ticketCardProperties.sortMode,
                        settings.writeTheRestOfTheOrderInKitchenTicket,
                        stations,
                        kdsNamesWithLinkedKPs,
                        settings.ticketCardProperties.showCourseNameForOrders,
                        settings.ticketCardProperties.showDepartmentNameForOrders,
                        settings.deviceConfig.consolidateItems
                    )
                ) else ticket
            },
            source,
            copyNumber
        ) as ArrayList<ByteArray>
    )

/**
 * For example, one array holding bytes 1 and 2 becomes ["AQI="]. An empty list gives "[]".
 */
fun byteArraysToJsonString(printData: ArrayList<ByteArray>): String {
    // Uses the standard Base64 alphabet with padding, which the decoder in
    // jsonStringToListOfByteArrays expects. The order of the arrays is kept.
    val base64Array = printData.map { byteArray ->
        Base64.getEncoder().encodeToString(byteArray)
    }
    val json = Json {
        isLenient = true
    }

    return json.encodeToString(ListSerializer(String.serializer()), base64Array)
}

/**
 * Reverses byteArraysToJsonString. An entry that is not valid Base64 makes the decoder throw
 * IllegalArgumentException.
 */
fun jsonStringToListOfByteArrays(printData: String): ArrayList<ByteArray> {
    val json = Json {
        isLenient = true
    }
    // mapTo fills a new ArrayList so the result matches the declared ArrayList return type.
    return json.decodeFromString(ListSerializer(String.serializer()), printData).mapTo(ArrayList()) {
        Base64.getDecoder().decode(it)
    }
}
