package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.JsonUpdateKitchenTicketLineDto
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.json.Json

// Kitchen display API service backed by a Ktor HTTP client.
class KdsApiServiceImpl(
        private val httpClient: HttpClient
    ) : KdsApiService {

    // Sends a kitchen ticket line update and checks that the server applied the requested status.
    suspend fun doUpdateKitchenTicketLine(
        hardwareUniqueId: String,
        request: JsonUpdateKitchenTicketLineDto
    ): PutTicketStateToTakenResult {
        try {
            val json = Json { encodeDefaults = true }
            // The base URL is read on every call, not fixed when the service is created.
            val response: HttpResponse = this.httpClient.put("${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tickets/line") {
                contentType(
                    ContentType.Application.Json.withParameter(
                        "charset",
                        "utf-8"
                    )
                )
                setBody(request)
            }
            if (response.status == HttpStatusCode.OK) {
                val item = response.body<KitchenItem>()

                // A 200 alone is not success: the returned item's status must equal the requested
                // lineStatus, otherwise the update counts as Failed.
                return if (item.status == request.lineStatus) {
                    PutTicketStateToTakenResult.Success
                }
                else {
                    PutTicketStateToTakenResult.Failed
                }
            } else if (response.status == HttpStatusCode.BadRequest) {
                // A 400 response is reported as NotAllDone rather than Failed, so callers can tell
                // it apart from other errors.
                return PutTicketStateToTakenResult.NotAllDone
            } else {
                Log.i("devuser", "updateKitchenTicketLine put request error: ${response.status}")
                return PutTicketStateToTakenResult.Failed
            }
        } catch (e: Exception) {
            // Any exception thrown here, including a response body that cannot be read as a
            // KitchenItem, ends as Failed.
            Log.i("devuser", "updateKitchenTicketLine put request exception: ${e.message}")
            return PutTicketStateToTakenResult.Failed
        }
    }
}
