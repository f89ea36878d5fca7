/*
 * Wraps an injected Ktor HttpClient to query and update a screen backend at
 * KdsApplication.baseUrl, with the hardware unique id placed in each request path. Each public
 * override switches to Dispatchers.IO and hands off to a private helper that sends one request.
 * Each helper turns a non-success status or a caught exception into a fallback value rather than
 * rethrowing it: a response object carrying the error, an empty KitchenTicket, an empty list, or
 * false. Callers can only detect failure by inspecting these values. The only state is the
 * injected client and the globally read base URL.
 */
package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.remote.KitchenPrintJobService
import com.zalvador.inzziikds.domain.data.remote.models.CheckConnectedScreenResponse
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.domain.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KitchenPrintJobServiceImpl @Inject constructor(
    private val httpClient: HttpClient,
) : KitchenPrintJobService {

    /**
     * Runs the screen lookup off the caller's thread, so it can be called from a main-thread
     * coroutine.
     */
    override suspend fun checkScreen(hardwareUniqueId: String?): CheckConnectedScreenResponse {
        return withContext(Dispatchers.IO) {
            return@withContext getMyScreen(hardwareUniqueId)
        }
    }

    private suspend fun getMyScreen(hardwareUniqueId: String?): CheckConnectedScreenResponse {
        return try {
            // A null hardwareUniqueId is interpolated as the text "null", so the request is still
            // sent rather than rejected locally.
            val response = httpClient.get(KdsApplication.baseUrl + "/screens/check/$hardwareUniqueId")
            // Any status from 200 to 299 is treated as success and deserialized, so 204 also
            // attempts to read a body. Other statuses are reported through errors and
            // responseStatus instead of being thrown.
            if (response.status.value in HttpStatusCode.OK.value..299) {
                response.body()
            } else {
                CheckConnectedScreenResponse(
                    errors = response.status.description,
                    responseStatus = response.status.value.toLong()
                )
            }
        } catch (e: RedirectResponseException) {
            CheckConnectedScreenResponse(
                errors = e.response.status.description,
                responseStatus = e.response.status.value.toLong()
            )
        } catch (e: ClientRequestException) {
            CheckConnectedScreenResponse(
                errors = e.response.status.description,
                responseStatus = e.response.status.value.toLong()
            )
        } catch (e: ServerResponseException) {
            CheckConnectedScreenResponse(
                errors = e.response.status.description,
                responseStatus = e.response.status.value.toLong()
            )
        } catch (e: Exception) {
            // 600 lies outside the HTTP status range, so it marks a failure that has no server
            // status, such as a network or deserialization error.
            CheckConnectedScreenResponse(
                responseStatus = 600,
                errors = e.message ?: "Unable to handle request"
            )
        }
    }

    override suspend fun getOneJob(hardwareUniqueId: String?, kitchenTicketId: Long): KitchenTicket {
        return withContext(Dispatchers.IO) {
            doGetOneJob(hardwareUniqueId, kitchenTicketId)
        }
    }

    private suspend fun doGetOneJob(hardwareUniqueId: String?, kitchenTicketId: Long): KitchenTicket {
        return try {
            val response = httpClient.get(KdsApplication.baseUrl + "/screens/$hardwareUniqueId/tickets/$kitchenTicketId")
            // Only an exact 200 deserializes. A 201, 404 or 500 all yield a default KitchenTicket,
            // so callers cannot tell "missing" from "failed".
            when (response.status) {
                HttpStatusCode.OK -> response.body()
                HttpStatusCode.NotFound -> KitchenTicket()
                else -> KitchenTicket()
            }

        } catch (e: ResponseException) {
            KitchenTicket()
        } catch (e: Exception) {
            KitchenTicket()
        }
    }

    override suspend fun getDepartments(hardwareUniqueId: String?): List<Department> {
        return withContext(Dispatchers.IO) {
            doGetDepartments(hardwareUniqueId)
        }
    }

    private suspend fun doGetDepartments(hardwareUniqueId: String?): List<Department> {
        return try {
            val response = httpClient.get(KdsApplication.baseUrl + "/screens/$hardwareUniqueId/departments")
            // As with tickets, only 200 returns data. Every other outcome is an empty list,
            // indistinguishable from a screen with no departments.
            when (response.status) {
                HttpStatusCode.OK -> response.body()
                HttpStatusCode.NotFound -> emptyList()
                else -> emptyList()
            }

        } catch (e: ResponseException) {
            emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override suspend fun fetchScreenTickets(hardwareUniqueId: String?): List<KitchenTicket> {
        return withContext(Dispatchers.IO) {
            doFetchScreenTickets(hardwareUniqueId)
        }
    }

    private suspend fun doFetchScreenTickets(hardwareUniqueId: String?): List<KitchenTicket> {
        try {
            val response = httpClient.get(KdsApplication.baseUrl + "/screens/$hardwareUniqueId/tickets")
            // Unlike checkScreen, this accepts only exactly 200. A 204 therefore logs a failure
            // and returns an empty list.
            return if (response.status == HttpStatusCode.OK) {
                response.body()
            } else {
                // Handle unsuccessful response
                Log.i("kdsdev", "Failed to retrieve users. Status: ${response.status}")
                emptyList()
            }
        } catch (e: RedirectResponseException) {
            // Each failure path both prints and logs under the "kdsdev" tag before returning an
            // empty list.
            println("Error: ${e.response.status.description}")
            Log.i("kdsdev", "Error: ${e.response.status.description}")
            return emptyList()
        } catch (e: ClientRequestException) {
            println("Error: ${e.response.status.description}")
            Log.i("kdsdev", "Error: ${e.response.status.description}")
            return emptyList()
        } catch (e: ServerResponseException) {
            println("Error: ${e.response.status.description}")
            Log.i("kdsdev", "Error: ${e.response.status.description}")
            return emptyList()
        } catch (e: Exception) {
            // Handle other exceptions like network issues
            println("Error retrieving users: ${e.message}")
            Log.i("kdsdev", "Error retrieving users: ${e.message}")
            return emptyList()
        }
    }

    override suspend fun post(hardwareUniqueId: String?, request: UpdateKitchenTicketDto?): Boolean {
        return withContext(Dispatchers.IO) {
            doPost(hardwareUniqueId, request)
        }
    }

    private suspend fun doPost(hardwareUniqueId: String?, request: UpdateKitchenTicketDto?): Boolean {
        return try {
            Log.i("kdsdev", "httpClient.put urlString: ${KdsApplication.baseUrl + "/screens/$hardwareUniqueId/tickets"}")
            val response = httpClient.put(KdsApplication.baseUrl + "/screens/$hardwareUniqueId/tickets") {
                // Declares the body as UTF-8 JSON so the server can decode the serialized
                // UpdateKitchenTicketDto.
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(request)
            }
            // Success means exactly 200. A 204 No Content from the PUT returns false, and so does
            // any caught exception.
            response.status == HttpStatusCode.OK
        } catch (e: Exception) {
            Log.i("kdsdev", "post request exception: ${e.message}")
            false
        }
    }
}
