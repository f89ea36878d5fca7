package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.JsonUpdateKitchenTicketLineDto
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
     * The request runs on Dispatchers.IO, so callers may invoke this from the main thread.
     */
    override suspend fun putBatchedTicketsStateToTaken(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto,
    ): PutTicketStateToTakenResult = withContext(Dispatchers.IO) {
        doPutBatchedTicketsStateToTaken(hardwareUniqueId, request)
    }

    private suspend fun doPutBatchedTicketsStateToTaken(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto,
    ): PutTicketStateToTakenResult {
        // Network, serialization and body-parsing exceptions are logged and turned into Failed
        // instead of propagating to the caller.
        return try {
            val resource = "${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tickets/batch"
            val batchTRequest = request
            val response = httpClient.put(resource) {
                // Declares the UTF-8 charset explicitly alongside the JSON content type.
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(batchTRequest)
            }
            if (response.status == HttpStatusCode.OK) {
                val ticket = response.body<List<KitchenTicket>>()
                // Starts as Failed, so an empty ticket list counts as a failure rather than a
                // success.
                var result = PutTicketStateToTakenResult.Failed
                // Every returned ticket must carry the requested status; the first mismatch fails the batch.
                for (t in ticket) {
                    // Only the status value is compared; other ticket fields are not checked.
                    if ( t.status.value == request.status ) {
                        result = PutTicketStateToTakenResult.Success
                    }
                    else {
                        val data = t
                        Log.i("KdsApi", "BatchedTicketsState post request status not saved: $data")
                        result = PutTicketStateToTakenResult.Failed
                        break
                    }
                }
                result
            } else if (response.status == HttpStatusCode.BadRequest) {
                // A 400 response maps to NotAllDone, which callers can tell apart from Failed.
                PutTicketStateToTakenResult.NotAllDone
            } else {
                Log.i("KdsApi", "BatchedTicketsState post request error: ${response.status}")
                PutTicketStateToTakenResult.Failed
            }
        } catch (e: Exception) {
            Log.i("KdsApi", "BatchedTicketsState post request exception: ${e.message}")
            PutTicketStateToTakenResult.Failed
        }
    }

    override suspend fun updateKitchenTicketLine(
        hardwareUniqueId: String,
        request: JsonUpdateKitchenTicketLineDto
    ): PutTicketStateToTakenResult = withContext(Dispatchers.IO) {
        doUpdateKitchenTicketLine(hardwareUniqueId, request)
    }

}
