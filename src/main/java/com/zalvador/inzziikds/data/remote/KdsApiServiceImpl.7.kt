package com.zalvador.inzziikds.data.remote

import android.util.Log

import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class KdsApiServiceImpl : KdsApiService {

    private val httpClient = HttpClient() {
        install(Logging) {
            level = LogLevel.ALL
        }

        install(ContentNegotiation) {
            json(Json {
                prettyPrint = true
                isLenient = true
                // Fields the server adds that KitchenTicket lacks are skipped rather than failing
                // deserialization.
                ignoreUnknownKeys = true
            })
        }

        defaultRequest {
                url()
                contentType(ContentType.Application.Json)
        }

        // Non-2xx responses do not throw here, so callers must check the status themselves, as the
        // check below does.
        expectSuccess = false

        // Connect attempts give up after 15 s, and a whole request or an idle socket after 40 s.
        install(HttpTimeout) {
            connectTimeoutMillis = 15000
            requestTimeoutMillis = 40000
            socketTimeoutMillis = 40000
       }
    }


    // Returns true only when the server answers 200 OK with a ticket whose status matches the requested one.
    suspend fun doPutTicketState(hardwareUniqueId: String, request: UpdateKitchenTicketDto): Boolean {
        try {
            val t = KdsApplication.baseUrl+ "/screens/$hardwareUniqueId/tickets"
            Log.i("kds_dev", "httpClient put request: ${t}")
            Log.i("kds_dev", "httpClient put request body : ${request.toString()}")
            val result1 = httpClient.put(KdsApplication.baseUrl+ "/screens/$hardwareUniqueId/tickets") {
                setBody(request)
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
            }
            if (result1.status != HttpStatusCode.OK) {
                Log.i("kds_dev", "post request error: ${result1.status}")
                return false
            }

            val result: KitchenTicket = result1.body()
            return result.status.value == request.status
        }
        catch (e: Exception) {
            // Timeouts, network errors and body parsing failures all end up here and become false.
            Log.i("kds_dev", "post request exception: ${e.message}")
            return false
        }
    }



    /**
     * Runs the blocking network work on the IO dispatcher so the caller's thread is never held.
     */
    override suspend fun putBatchedTicketsState(hardwareUniqueId: String, request: UpdateKitchenTicketDto): Boolean = withContext(Dispatchers.IO) {
        doPutBatchedTicketsState(hardwareUniqueId, request)
    }

}
