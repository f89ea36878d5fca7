package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches kitchen tickets from the remote screen endpoints over the HTTP client.
 */
class KdsApiServiceImpl(private val httpClient: HttpClient) : KdsApiService {

    /**
     * Every failure path returns an empty list, so callers cannot tell a missing batch from a
     * network or parse error.
     */
    override suspend fun fetchBatchTickets(hardwareUniqueId: String, holdBatchUniqueCounter: Long): List<KitchenTicket> = withContext(Dispatchers.IO) {
        doFetchBatchTickets(hardwareUniqueId, holdBatchUniqueCounter)
    }

    /**
     * Never throws: non-OK statuses and any exception caught here all yield an empty list.
     */
    private suspend fun doFetchBatchTickets(hardwareUniqueId: String, holdBatchUniqueCounter: Long): List<KitchenTicket> {
        return try {
            val httpResponse: HttpResponse =
                httpClient.get(KdsApplication.baseUrl + "/screens/" + hardwareUniqueId + "/tickets/batch/" + holdBatchUniqueCounter) {
                }

            // Handle the response
            if (httpResponse.status == HttpStatusCode.OK) {
                // Proceed with processing the response
                return httpResponse.call.body<List<KitchenTicket>>()
            } else if (httpResponse.status == HttpStatusCode.NotFound) {
                // Handle a missing batch
                return emptyList()
            } else {
                // Handle other statuses
                return emptyList()
            }
        } catch (httpEx: ResponseException) {
            // Handle redirect, client or server error responses
            return emptyList()
        } catch (ex: Exception) {
            // Handle other exceptions
            return emptyList()
        }
    }

    /**
     * Failures and non-OK statuses return a default KitchenTicket() rather than throwing, so
     * callers must recognise that value as "no ticket".
     */
    private suspend fun doGetTicket(hardwareUniqueId: String, kitchenTicketId: Long): KitchenTicket {
        try {
            val statement = HttpStatement(HttpRequestBuilder().apply {
                url(KdsApplication.baseUrl + "/screens/" + hardwareUniqueId + "/tickets/" + kitchenTicketId)
                method = HttpMethod.Get

            }, httpClient)
            val httpResponse: HttpResponse = statement.execute()

            if (httpResponse.status == HttpStatusCode.OK) {
                val text = httpResponse.bodyAsText()
                // Define the maximum length for each chunk
                val maxChunkSize = 1000

                // Log the text in chunks
                var remainingText = text
                // Logs the body in pieces of at most maxChunkSize characters so long payloads are
                // not cut off in one log entry. For example, 2500 characters log as 1000, 1000,
                // then a final 500. An empty body logs nothing.
                while (remainingText.isNotEmpty()) {
                    if (remainingText.length > maxChunkSize) {
                        val chunk = remainingText.substring(0, maxChunkSize)
                        Log.i(
                            "kdsdebug",
                            chunk
                        )
                        remainingText = remainingText.substring(maxChunkSize)
                    } else {
                        // Only the last chunk carries the prefix.
                        Log.i("kdsdebug", " httpResponse.bodyAsText(): $remainingText")
                        break
                    }
                }
                // Proceed with processing the response
                return httpResponse.call.body<KitchenTicket>()
            } else if (httpResponse.status == HttpStatusCode.NotFound) {
                // Handle a missing ticket
                return KitchenTicket()
            } else {
                // Handle other statuses
                return KitchenTicket()
            }
        } catch (httpEx: ResponseException) {
            // Handle redirect, client or server error responses
            return KitchenTicket()
        } catch (ex: Exception) {
            // Handle other exceptions
            return KitchenTicket()
        }
    }

}
