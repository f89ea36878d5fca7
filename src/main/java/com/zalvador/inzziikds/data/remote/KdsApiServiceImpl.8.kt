package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KdsApiServiceImpl(
    private val httpClient: HttpClient
) : KdsApiService {

    /**
     * Returns true only on a 200 whose ticket list all carries the requested status. An empty list
     * also returns true. Any other status, a mismatch or an exception gives false.
     */
    private suspend fun doPutBatchedTicketsState(hardwareUniqueId: String, request: UpdateKitchenTicketDto): Boolean {
        try {
            val urlString = "${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tickets/batch"

            val response = httpClient.put(urlString) {
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(request)
            }

            if (response.status != HttpStatusCode.OK) {
                Log.i("jdoe", "BatchedTicketsState post request error: ${response.status}")
                return false
            }

            val result = response.body<List<KitchenTicket>>()

            // Every returned ticket must carry the requested status
            result.forEach {
                if (it.status.value != request.status) {
                    val item = response.body<KitchenTicket>()
                    Log.i("jdoe", "BatchedTicketsState post request status not saved: $item")
                    return false
                }
            }
            return true

        } catch (e: Exception) {
            Log.i("jdoe", "BatchedTicketsState post request exception: ${e.message}")
            return false
        }

    }

    /**
     * Runs the request on Dispatchers.IO so a caller on the main thread is not blocked by the
     * network call.
     */
    override suspend fun putTicketStateToTaken(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto
    ): PutTicketStateToTakenResult = withContext(Dispatchers.IO) {
        doPutTicketStateToTaken(hardwareUniqueId, request)
    }

    suspend fun doPutTicketStateToTaken(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto
    ): PutTicketStateToTakenResult {
        try {
            val urlString = "${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tickets"

            val response = httpClient.put(urlString) {
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(request)
            }

            // A 400 maps to NotAllDone, and any other non-200 status maps to Failed.
            if (response.status != HttpStatusCode.OK) {
                if(response.status == HttpStatusCode.BadRequest) {
                    Log.i("jdoe", "doPutTicketStateToDone HttpStatusCode.BadRequest")
                    return PutTicketStateToTakenResult.NotAllDone
                } else {
                    Log.i("jdoe", "post request error: ${response.status}")
                    return PutTicketStateToTakenResult.Failed
                }
            }

            // A 200 alone is not success. The returned ticket must show the requested status,
            // otherwise the result is Failed.
            val item = response.body<KitchenTicket>()
            if (item.status.value == request.status) {
                Log.i("jdoe", "doPutTicketStateToDone post request error: ${response.status}")
                return PutTicketStateToTakenResult.Success
            }
            return PutTicketStateToTakenResult.Failed

        } catch (e: Exception) {
            Log.i("jdoe", "post request exception: ${e.message}")
            return PutTicketStateToTakenResult.Failed
        }

    }

}
