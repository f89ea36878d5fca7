package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import com.seldatec.loggerlib.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KdsApiServiceImpl(
    private val httpClient: HttpClient
) : KdsApiService {

    /**
     * The request and the reshaping of the lines both run on the IO dispatcher.
     */
    override suspend fun fetchScreenTickets(
        hardwareUniqueId: String,
        myLogger: Logger
    ): List<KitchenTicket> = withContext(Dispatchers.IO) {

        // Tag every line with the id of its ticket and keep the lines in order
        doFetchScreenTickets(hardwareUniqueId, myLogger).map { ticket ->
            ticket.copy(
                lines = ticket.lines?.map { line -> line.copy(ticketId = ticket.id) }
                    ?.toMutableList()
                    ?.takeIf { it.isNotEmpty() }?.apply {
                        // A null or empty line list becomes an empty list instead of null, so
                        // callers never see null lines.
                        sortBy { it.id }
                    } ?: emptyList()
            )
        }.toList()
    }

    private suspend fun doFetchScreenTickets(hardwareUniqueId: String, myLogger: Logger): List<KitchenTicket>{
        try {
            val url = "${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tickets"
            val response = httpClient.get {
                url(url)
            }

            // Only 200 counts as success. Any other status that is not thrown as an exception is
            // logged and falls through to the empty result.
            if (response.status == HttpStatusCode.OK) {
                val tickets: List<KitchenTicket> = response.body()
                myLogger.info("fetchTickets Status: OK - Ticket Count: ${tickets.size}")
                return tickets
            } else {
                Log.i("kdsdev", "Failed to retrieve KitchenTickets. Status: ${response.status}")
                myLogger.error("Failed to retrieve KitchenTickets. Status: ${response.status}")
            }
        } catch (e: RedirectResponseException) {
            // Redirect, client and server errors log their status code and description, then fall
            // through to the empty result.
            Log.i("kdsdev", "Error: ${e.response.status.description}")
            myLogger.error("fetchTickets Error: ${e.response.status.value}  ${e.response.status.description}")
        } catch (e: ClientRequestException) {
            Log.i("kdsdev", "Error: ${e.response.status.description}")
            myLogger.error("fetchTickets Error: ${e.response.status.value}  ${e.response.status.description}")
        } catch (e: ServerResponseException) {
            Log.i("kdsdev", "Error: ${e.response.status.description}")
            myLogger.error("fetchTickets Error: ${e.response.status.value}  ${e.response.status.description}")
        } catch (e: Exception) {
            Log.i("kdsdev", "Error retrieving users: ${e.message}")
            myLogger.error("fetchTickets Exception: ${e.message}")
        }
        // Every failure ends here, so an empty list means either no tickets or a failed request,
        // and callers cannot tell the two apart.
        return emptyList()
    }

    override suspend fun putTicketState(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto,
    ): Boolean = withContext(Dispatchers.IO) {
        doPutTicketState(hardwareUniqueId, request)
    }
}
