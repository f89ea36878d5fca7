/*
 * Implements the kitchen display's remote API as a set of suspend calls, each of which switches to
 * Dispatchers.IO and hands off to a helper that makes one HTTP request. Each URL is rebuilt on
 * every call from KdsApplication.baseUrl, so a changed base URL applies to the next request. Every
 * helper catches Exception and returns a fallback (default object, empty list, false or Failed),
 * so no network or decoding error reaches the caller. The write calls treat a request as applied
 * only when the ticket or line the server echoes back carries the requested status. Besides the
 * injected client, the base URL is the only state the methods share.
 */
package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.seldatec.loggerlib.Logger
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.remote.models.KitchenScreenSettings
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.CheckConnectedScreenResponse
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.domain.data.remote.models.JsonUpdateKitchenTicketLineDto
import com.zalvador.inzziikds.domain.data.remote.models.KdsName
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketShowMode
import com.zalvador.inzziikds.domain.data.remote.models.Station
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

// Kitchen display API service backed by a Ktor HTTP client.
/**
 * Fetches kitchen tickets from the remote screen endpoints over the HTTP client.
 * Every request URL is built from KdsApplication.baseUrl and the device's hardware ID.
 */
class KdsApiServiceImpl @Inject constructor(
    private val httpClient: HttpClient
) : KdsApiService {

    /**
     * Moves the GET onto the IO dispatcher; the caller receives either decoded settings or a
     * default-constructed KitchenScreenSettings, never an exception.
     */
    override suspend fun fetchSettings(hardwareUniqueId: String): KitchenScreenSettings = withContext(Dispatchers.IO) {
        getSettings(hardwareUniqueId)
    }

    private suspend fun getSettings(hardwareID: String?): KitchenScreenSettings {
        return try {
            // The same path is used by doSaveSettings, which sends a POST to it; the GET reads the
            // settings and the POST writes them.
            val url = "${KdsApplication.baseUrl}/screens/kitchenScreenSettings/${hardwareID}"

            val response = httpClient.get(url)

            // HttpStatusCode compares by its numeric value, so this accepts the whole 2xx range:
            // 200 or 201 go on to decoding, while 301 or 404 return defaults.
            if (response.status >= HttpStatusCode.OK && response.status < HttpStatusCode.MultipleChoices) {
                // The target type is inferred from the return type; if the body cannot be decoded,
                // the catch below returns defaults as well.
                response.body()
            } else {
                KitchenScreenSettings()
            }
        } catch (e: Exception) {
            KitchenScreenSettings()
        }
    }

    /**
     * Returns true only when the server accepted the settings; a network failure also yields
     * false, so callers cannot tell a rejection from an outage.
     */
    override suspend fun saveSettings(
        hardwareUniqueId: String,
        kitchenScreenSettings: KitchenScreenSettings
    ): Boolean = withContext(Dispatchers.IO) {
        doSaveSettings(hardwareUniqueId, kitchenScreenSettings)
    }

    private suspend fun doSaveSettings(
        hardwareID: String?,
        kdsScreenSettings: KitchenScreenSettings?
    ): Boolean {
        return try{
            val url = "${KdsApplication.baseUrl}/screens/kitchenScreenSettings/${hardwareID}"

            // Sends the settings object as the JSON request body with an explicit utf-8 charset,
            // and the same content type header is used by every PUT below.
            val response = httpClient.post(url) {
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(kdsScreenSettings)
            }

            // Unlike the GET, only exactly 200 counts as saved, so 201 or 204 return false here.
            if (response.status == HttpStatusCode.OK){
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // Any thrown error is logged with its message and turned into false instead of
            // propagating.
            Log.i("jdoe", "doSaveSettings exception: ${e.message}")
            return false;
        }
    }

    /**
     * Unlike the other reads, this result carries the HTTP status, so callers can see why the
     * check failed rather than getting an empty default.
     */
    override suspend fun checkScreen(hardwareUniqueId: String): CheckConnectedScreenResponse = withContext(Dispatchers.IO) {
        getMyScreen(hardwareUniqueId)
    }

    /**
     * A 2xx response is decoded into the response type. A non-2xx response or a redirect, client
     * or server exception is wrapped with its numeric code and status description. Any other error
     * is reported with the code 600 and the exception message, or a fixed text when the message is
     * null.
     */
    private suspend fun getMyScreen(hardwareUniqueId: String): CheckConnectedScreenResponse {
        return try {
            httpClient
                .get(KdsApplication.baseUrl + "/screens/check/${hardwareUniqueId}") {
                }.let {
                    // Same 2xx range check as getSettings: 200 through 299 are decoded, everything
                    // else becomes an error response.
                    if (it.status >= HttpStatusCode.OK && it.status < HttpStatusCode.MultipleChoices) {
                        it.body()
                    } else {
                        // For example, a 503 answer produces responseStatus 503 with errors
                        // "Service Unavailable", and a 404 gives 404 with "Not Found".
                        CheckConnectedScreenResponse(
                            responseStatus = it.status.value.toLong(),
                            errors = it.status.description
                        )
                    }
                }
        } catch (e: RedirectResponseException) {
            // 3xx - responses
            CheckConnectedScreenResponse(
                responseStatus = e.response.status.value.toLong(),
                errors = e.response.status.description
            )
        } catch (e: ClientRequestException) {
            // 4xx - responses
            CheckConnectedScreenResponse(
                responseStatus = e.response.status.value.toLong(),
                errors = e.response.status.description
            )
        } catch (e: ServerResponseException) {
            // 5xx - responses
            CheckConnectedScreenResponse(
                responseStatus = e.response.status.value.toLong(),
                errors = e.response.status.description
            )
        } catch (e: Exception) {
            // 600 for does not match described actions above
            CheckConnectedScreenResponse(
                responseStatus = 600,
                errors = e.message ?: "Unable to handle request"
            )
        }
    }

    /**
     * Reads one branch-level flag for this screen on the IO dispatcher.
     */
    override suspend fun getWriteTheRestOfTheOrderInKitchenTicket(hardwareUniqueId: String): Boolean {
        return withContext(Dispatchers.IO) { doGetWriteTheRestOfTheOrderInKitchenTicket(hardwareUniqueId) }
    }

    private suspend fun doGetWriteTheRestOfTheOrderInKitchenTicket(hardwareUniqueId: String): Boolean {
        return try {
            httpClient
                .get(KdsApplication.baseUrl + "/screens/${hardwareUniqueId}/branchSettings") {
                }.let {
                    // Only a 200 response reads the flag from the decoded KitchenTicketShowMode;
                    // 404, any other status and any exception all give false, so false covers both
                    // "disabled" and "could not be read".
                    if (it.status == HttpStatusCode.OK) {
                        val k = it.body<KitchenTicketShowMode>()
                        k.writeTheRestOfTheOrderInKitchenTicket
                    } else if (it.status == HttpStatusCode.NotFound) {
                        false
                    } else {
                        false
                    }
                }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Retrieves the KDS names with their linked KPs for the given hardware ID, on the IO dispatcher.
     *
     * @param hardwareUniqueId The unique hardware identifier of the device.
     * @return A list of [KdsName] objects.
     */
    override suspend fun getKDSNamesWithLinkedKPs(hardwareUniqueId: String): List<KdsName> {
        // The helper maps every failure to an empty list, so an empty result does not mean the
        // server has no entries.
        return withContext(Dispatchers.IO) { doGetKDSNamesWithLinkedKPs(hardwareUniqueId) }
    }

    /**
     * Only a 200 response is decoded into the list; 404, every other status and each caught
     * exception return an empty list, and only the catch-all branch logs the error.
     */
    private suspend fun doGetKDSNamesWithLinkedKPs(hardwareUniqueId: String): List<KdsName>{
        try {
            val httpResponse = httpClient.get(KdsApplication.baseUrl + "/screens/" + hardwareUniqueId + "/kpsNamesAsKDSs") {
                method = HttpMethod.Get
            }
            when (httpResponse.status) {
                HttpStatusCode.OK -> {
                    return httpResponse.body<List<KdsName>>()
                }
                HttpStatusCode.NotFound -> {
                    return listOf<KdsName>()
                }
                else -> {
                    return listOf<KdsName>()
                }
            }
        } catch (e: RedirectResponseException) {
            // 3xx - responses
            return listOf<KdsName>()
        } catch (e: ClientRequestException) {
            // 4xx - responses
            return listOf<KdsName>()
        } catch (e: ServerResponseException) {
            // 5xx - responses
            return listOf<KdsName>()
        } catch (e: Exception) {
            // other errors
            Log.i("kdsdebug", "Error: ${e.message}")
            return listOf<KdsName>()
        }
    }

    /**
     * Returns the stations for this screen, or an empty list on any non-200 status or error.
     */
    override suspend fun getStations(hardwareUniqueId: String): List<Station> = withContext(Dispatchers.IO) {
        return@withContext doGetStations(hardwareUniqueId)
    }

    /**
     * Follows the same pattern as doGetKDSNamesWithLinkedKPs: it decodes a list only on 200, and
     * every other path returns a fresh empty list.
     */
    private suspend fun doGetStations(hardwareUniqueId: String): List<Station>{
        try {
            val httpResponse = httpClient.get(KdsApplication.baseUrl + "/screens/" + hardwareUniqueId + "/stations") {
                method = HttpMethod.Get
            }
            when (httpResponse.status) {
                HttpStatusCode.OK -> {
                    return httpResponse.body<List<Station>>()
                }
                HttpStatusCode.NotFound -> {
                    return listOf<Station>()
                }
                else -> {
                    return listOf<Station>()
                }
            }
        } catch (e: RedirectResponseException) {
            // 3xx - responses
            return listOf<Station>()
        } catch (e: ClientRequestException) {
            // 4xx - responses
            return listOf<Station>()
        } catch (e: ServerResponseException) {
            // 5xx - responses
            return listOf<Station>()
        } catch (e: Exception) {
            // other errors
            Log.i("kdsdebug", "Error: ${e.message}")
            return listOf<Station>()
        }
    }

    /**
     * Yields a default-constructed KitchenTicket rather than null when the ticket cannot be
     * fetched, so callers must recognise the default instance themselves.
     */
    override suspend fun getTicket(hardwareUniqueId: String, kitchenTicketId: Long): KitchenTicket = withContext(Dispatchers.IO) {
        return@withContext doGetTicket(hardwareUniqueId, kitchenTicketId)
    }

    /**
     * Fetches every ticket that belongs to one batch, identified by the counter.
     */
    override suspend fun fetchBatchTickets(hardwareUniqueId: String, holdBatchUniqueCounter: Long): List<KitchenTicket> = withContext(Dispatchers.IO) {
        doFetchBatchTickets(hardwareUniqueId, holdBatchUniqueCounter)
    }

    /**
     * The counter is appended to the path, so counter 42 requests .../tickets/batch/42. A single
     * ResponseException catch covers the redirect, client and server exceptions, and 200 is the
     * only status that is decoded.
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
     * Builds the GET as an HttpStatement and executes it. On 200 it logs the raw body and then
     * decodes it into a KitchenTicket; any other status or any error returns a default
     * KitchenTicket().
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
                // Logs the body in slices of at most 1000 characters. A 2500-character body logs
                // characters 0–999 and 1000–1999 without a prefix, then the last 500 with the
                // prefix. A body of exactly 1000 characters is not longer than the limit, so it
                // goes out as one prefixed entry, and an empty body logs nothing.
                while (remainingText.isNotEmpty()) {
                    if (remainingText.length > maxChunkSize) {
                        val chunk = remainingText.substring(0, maxChunkSize)
                        Log.i(
                            "kdsdebug",
                            chunk
                        )
                        // Drops the chunk just logged, so each pass shortens the text by 1000
                        // characters and the loop ends.
                        remainingText = remainingText.substring(maxChunkSize)
                    } else {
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

    /**
     * Runs the department lookup on the IO dispatcher and returns an empty list on any failure.
     */
    override suspend fun getDepartments(hardwareUniqueId: String): List<Department> =
        withContext(Dispatchers.IO) { doGetDepartments(hardwareUniqueId) }


    private suspend fun doGetDepartments(hardwareUniqueId: String): List<Department> {
        return try {
            // Builds the request with url and method set explicitly instead of using the get
            // helper; the outcome is the same GET.
            val response: HttpResponse = httpClient.request {
                url("${KdsApplication.baseUrl}/screens/$hardwareUniqueId/departments")
                method = HttpMethod.Get
            }

            // Only 200 decodes the list; 404 and every other status both give an empty list.
            return when (response.status) {
                HttpStatusCode.OK -> response.call.body<List<Department>>()
                HttpStatusCode.NotFound -> emptyList()
                else -> emptyList()
            }
        }  catch (e: RedirectResponseException) {
            // 3xx - Response
            emptyList()
        } catch (e: ClientRequestException) {
            // 4xx - Response
            emptyList()
        } catch (e: ServerResponseException) {
            // 5xx - Response
            emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Returns the courses for the screen, read from the /tags path, or an empty list on failure.
     */
    override suspend fun getCourses(hardwareUniqueId: String): List<Course> =
        withContext(Dispatchers.IO) { doGetCourses(hardwareUniqueId) }

    private suspend fun doGetCourses(hardwareUniqueId: String): List<Course> {
        return try {
            val response: HttpResponse = httpClient.request {
                url("${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tags")
                method = HttpMethod.Get
            }

            return when (response.status) {
                HttpStatusCode.OK -> response.call.body<List<Course>>()
                // Only the 404 case is logged; other non-200 statuses return an empty list
                // silently.
                HttpStatusCode.NotFound ->  {
                    Log.i("jdoe", "Failed to retrieve Courses. Status: ${response.status}")
                        emptyList()
                }
                else -> emptyList()
            }
        }  catch (e: RedirectResponseException) {
            // 3xx - Response
            emptyList()
        } catch (e: ClientRequestException) {
                // 4xx - Response
            emptyList()
        } catch (e: ServerResponseException) {
            // 5xx - Response
            emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override suspend fun fetchScreenTickets(
        hardwareUniqueId: String,
        myLogger: Logger
    ): List<KitchenTicket> = withContext(Dispatchers.IO) {

        // Tag every line with the id of its ticket and keep the lines in order
        doFetchScreenTickets(hardwareUniqueId, myLogger).map { ticket ->
            ticket.copy(
                lines = ticket.lines?.map { line -> line.copy(kitchenTicketId = ticket.id) }
                    ?.toMutableList()
                    ?.takeIf { it.isNotEmpty() }?.apply {
                        // Sorts the mutable copy in place; sortBy is stable, so lines with equal
                        // lineNumber keep their server order. A null or empty line list skips the
                        // sort and becomes emptyList, so lines is never null in the result.
                        sortBy { it.lineNumber }
                    } ?: emptyList()
            )
        }.toList()
    }

    /**
     * Every outcome is reported to both the Android log and the supplied Logger. Only a 200
     * response returns decoded tickets; every other status and every caught exception falls
     * through to the single empty-list return at the end.
     */
    private suspend fun doFetchScreenTickets(hardwareUniqueId: String, myLogger: Logger): List<KitchenTicket>{
        try {
            val url = "${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tickets"
            val response = httpClient.get {
                url(url)
            }

            if (response.status == HttpStatusCode.OK) {
                val tickets: List<KitchenTicket> = response.body()
                // The ticket count is recorded only on success, which lets the Logger output
                // distinguish a real empty screen from a failed fetch.
                myLogger.info("fetchTickets Status: OK - Ticket Count: ${tickets.size}")
                return tickets
            } else {
                Log.i("kdsdev", "Failed to retrieve KitchenTickets. Status: ${response.status}")
                myLogger.error("Failed to retrieve KitchenTickets. Status: ${response.status}")
            }
        } catch (e: RedirectResponseException) {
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
        // Reached after any non-200 status or caught error, so callers receive the same empty list
        // as for a screen that has no tickets.
        return emptyList()
    }

    /**
     * Performs the ticket state PUT on the IO dispatcher and reduces the outcome to a Boolean.
     */
    override suspend fun putTicketState(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto,
    ): Boolean = withContext(Dispatchers.IO) {
        doPutTicketState(hardwareUniqueId, request)
    }

    // Returns true only when the server answers 200 OK with a ticket whose status matches the requested one.
    suspend fun doPutTicketState(hardwareUniqueId: String, request: UpdateKitchenTicketDto): Boolean {
        try {
            val t = KdsApplication.baseUrl+ "/screens/$hardwareUniqueId/tickets"
            // Logs the target URL and the request body before sending.
            Log.i("kds_dev", "httpClient put request: ${t}")
            Log.i("kds_dev", "httpClient put request body : ${request.toString()}")
            val result1 = httpClient.put(KdsApplication.baseUrl+ "/screens/$hardwareUniqueId/tickets") {
                setBody(request)
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
            }
            // Every non-200 status, including 400, returns false; this Boolean variant has no
            // separate result for a 400.
            if (result1.status != HttpStatusCode.OK) {
                Log.i("kds_dev", "post request error: ${result1.status}")
                return false
            }

            val result: KitchenTicket = result1.body()
            // Compares the value of the echoed ticket's status with the requested status. A server
            // that answers 200 but leaves the ticket in another state therefore yields false.
            return result.status.value == request.status
        }
        catch (e: Exception) {
            Log.i("kds_dev", "post request exception: ${e.message}")
            return false
        }
    }



    /**
     * Sends one state change that applies to a whole batch of tickets.
     */
    override suspend fun putBatchedTicketsState(hardwareUniqueId: String, request: UpdateKitchenTicketDto): Boolean = withContext(Dispatchers.IO) {
        doPutBatchedTicketsState(hardwareUniqueId, request)
    }

    /**
     * PUTs the request to the batch path and expects a list of updated tickets back. Any non-200
     * status or exception returns false.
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
                // Stops at the first ticket whose status differs from the request. An empty list
                // never enters the loop, so a 200 with no tickets returns true.
                if (it.status.value != request.status) {
                    val item = it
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
     * Unlike putTicketState, the result distinguishes three outcomes: Success, Failed, and
     * NotAllDone when the server answers 400.
     */
    override suspend fun putTicketStateToTaken(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto
    ): PutTicketStateToTakenResult = withContext(Dispatchers.IO) {
        doPutTicketStateToTaken(hardwareUniqueId, request)
    }

    /**
     * Uses the same single-ticket endpoint as doPutTicketState, but maps the response to
     * PutTicketStateToTakenResult instead of a Boolean.
     */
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

            if (response.status != HttpStatusCode.OK) {
                // A 400 is the only non-200 status reported as NotAllDone; every other status
                // becomes Failed.
                if(response.status == HttpStatusCode.BadRequest) {
                    Log.i("jdoe", "doPutTicketStateToDone HttpStatusCode.BadRequest")
                    return PutTicketStateToTakenResult.NotAllDone
                } else {
                    Log.i("jdoe", "post request error: ${response.status}")
                    return PutTicketStateToTakenResult.Failed
                }
            }

            val item = response.body<KitchenTicket>()
            // Success requires the echoed ticket's status value to equal the requested one;
            // otherwise the result is Failed.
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

    override suspend fun putBatchedTicketsStateToTaken(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto,
    ): PutTicketStateToTakenResult = withContext(Dispatchers.IO) {
        doPutBatchedTicketsStateToTaken(hardwareUniqueId, request)
    }

    /**
     * Batch counterpart of doPutTicketStateToTaken: it PUTs to the batch path and checks every
     * returned ticket.
     */
    private suspend fun doPutBatchedTicketsStateToTaken(
        hardwareUniqueId: String,
        request: UpdateKitchenTicketDto,
    ): PutTicketStateToTakenResult {
        return try {
            val resource = "${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tickets/batch"
            val batchTRequest = request
            val response = httpClient.put(resource) {
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(batchTRequest)
            }
            if (response.status == HttpStatusCode.OK) {
                val ticket = response.body<List<KitchenTicket>>()
                // Starts as Failed, so a 200 with an empty list returns Failed, whereas
                // doPutBatchedTicketsState returns true for the same answer. For example, statuses
                // [requested, requested] give Success, while [requested, other, requested] give
                // Failed and stop at the second ticket.
                var result = PutTicketStateToTakenResult.Failed
                // Every returned ticket must carry the requested status; the first mismatch fails the batch.
                for (t in ticket) {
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
                // As with single tickets, a 400 answer is reported as NotAllDone rather than
                // Failed.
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

    /**
     * Updates a single ticket line on the IO dispatcher and returns the same three-way result as
     * the ticket PUTs.
     */
    override suspend fun updateKitchenTicketLine(
        hardwareUniqueId: String,
        request: JsonUpdateKitchenTicketLineDto
    ): PutTicketStateToTakenResult = withContext(Dispatchers.IO) {
        doUpdateKitchenTicketLine(hardwareUniqueId, request)
    }

    // Sends a kitchen ticket line update and checks that the server applied the requested status.
    suspend fun doUpdateKitchenTicketLine(
        hardwareUniqueId: String,
        request: JsonUpdateKitchenTicketLineDto
    ): PutTicketStateToTakenResult {
        try {
            val json = Json { encodeDefaults = true }
            // PUTs the line update to the /tickets/line path under the screen's hardware id.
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

                // Compares the returned KitchenItem's status directly with request.lineStatus,
                // without the .value step the ticket methods use. A 200 whose line still carries
                // another status returns Failed.
                return if (item.status == request.lineStatus) {
                    PutTicketStateToTakenResult.Success
                }
                else {
                    PutTicketStateToTakenResult.Failed
                }
            } else if (response.status == HttpStatusCode.BadRequest) {
                // A 400 maps to NotAllDone; any other non-200 status is logged and returns Failed.
                return PutTicketStateToTakenResult.NotAllDone
            } else {
                Log.i("devuser", "updateKitchenTicketLine put request error: ${response.status}")
                return PutTicketStateToTakenResult.Failed
            }
        } catch (e: Exception) {
            Log.i("devuser", "updateKitchenTicketLine put request exception: ${e.message}")
            return PutTicketStateToTakenResult.Failed
        }
    }
}
