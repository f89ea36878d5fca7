/*
 * Declares the suspend calls a kitchen display makes; every one takes a nullable hardware unique
 * id and reads screen status, departments or tickets, or posts an update.
 */
package com.zalvador.inzziikds.domain.remote

import com.zalvador.inzziikds.domain.data.remote.models.CheckConnectedScreenResponse
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.domain.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto

interface KitchenPrintJobService {
    suspend fun checkScreen(hardwareUniqueId: String?): CheckConnectedScreenResponse
    suspend fun getDepartments(hardwareUniqueId: String?): List<Department>
    suspend fun fetchScreenTickets(hardwareUniqueId: String?): List<KitchenTicket>
    suspend fun getOneJob(hardwareUniqueId: String?, kitchenTicketId: Long): KitchenTicket?
    suspend fun post(hardwareUniqueId: String?, request: UpdateKitchenTicketDto?): Boolean
}
