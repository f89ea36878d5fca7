/*
 * Declares the suspending remote operations the kitchen display uses: loading tickets singly, per
 * screen or per hold batch, writing ticket and line state, reading and saving screen settings,
 * checking the screen's connection, and listing departments, stations, courses and names. Every
 * call takes the device's hardwareUniqueId as its first argument, so each request is tied to one
 * physical screen. The interface fixes only the signatures and leaves the transport to the
 * implementation.
 */
package com.zalvador.inzziikds.domain.data.remote

import com.zalvador.inzziikds.data.remote.models.KitchenScreenSettings
import com.zalvador.inzziikds.domain.data.remote.models.CheckConnectedScreenResponse
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.domain.data.remote.models.JsonUpdateKitchenTicketLineDto
import com.zalvador.inzziikds.domain.data.remote.models.KdsName
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.Station
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import com.seldatec.loggerlib.Logger

interface KdsApiService {
    suspend fun getTicket(hardwareUniqueId: String, kitchenTicketId: Long): KitchenTicket
    suspend fun fetchScreenTickets(hardwareUniqueId: String, myLogger: Logger): List<KitchenTicket>
    suspend fun fetchBatchTickets(hardwareUniqueId: String, holdBatchUniqueCounter: Long): List<KitchenTicket>
    suspend fun putBatchedTicketsState(hardwareUniqueId: String, request: UpdateKitchenTicketDto): Boolean
    /**
     * The two "to taken" updates and updateKitchenTicketLine return PutTicketStateToTakenResult
     * instead of Boolean, so callers can tell a partial result (NotAllDone) from an outright
     * failure.
     */
    suspend fun putBatchedTicketsStateToTaken(hardwareUniqueId: String, request: UpdateKitchenTicketDto): PutTicketStateToTakenResult
    suspend fun putTicketState(hardwareUniqueId: String, request: UpdateKitchenTicketDto): Boolean
    suspend fun putTicketStateToTaken(hardwareUniqueId: String, request: UpdateKitchenTicketDto): PutTicketStateToTakenResult
    suspend fun updateKitchenTicketLine(hardwareUniqueId: String, request: JsonUpdateKitchenTicketLineDto): PutTicketStateToTakenResult
    suspend fun getWriteTheRestOfTheOrderInKitchenTicket(hardwareUniqueId: String): Boolean
    /**
     * This is the only call here with a nullable result, so callers must handle a missing settings
     * object.
     */
    suspend fun fetchSettings(hardwareUniqueId: String): KitchenScreenSettings?
    suspend fun saveSettings(hardwareUniqueId: String, kitchenScreenSettings: KitchenScreenSettings): Boolean
    suspend fun checkScreen(hardwareUniqueId: String): CheckConnectedScreenResponse
    suspend fun getDepartments(hardwareUniqueId: String): List<Department>
    suspend fun getStations(hardwareUniqueId: String): List<Station>
    suspend fun getCourses(hardwareUniqueId: String): List<Course>
    suspend fun getKDSNamesWithLinkedKPs(hardwareUniqueId: String): List<KdsName>
}
