package com.zalvador.inzziikds.data.remote

import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.models.CheckConnectedScreenResponse
import com.zalvador.inzziikds.domain.data.remote.models.KdsName
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketShowMode
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every request URL is built from KdsApplication.baseUrl and the device's hardware ID.
 */
class KdsApiServiceImpl(
    private val httpClient: HttpClient
) : KdsApiService {
    /**
     * Never throws an Exception; every failure becomes a response carrying an HTTP status code, or
     * 600, plus a text in errors.
     */
    private suspend fun getMyScreen(hardwareUniqueId: String): CheckConnectedScreenResponse {
        return try {
            httpClient
                .get(KdsApplication.baseUrl + "/screens/check/${hardwareUniqueId}") {
                }.let {
                    // Only a 2xx status is deserialized as the body. Anything else keeps its
                    // status code and description, so callers can tell the cases apart by
                    // responseStatus.
                    if (it.status >= HttpStatusCode.OK && it.status < HttpStatusCode.MultipleChoices) {
                        it.body()
                    } else {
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
     * Runs the request on the IO dispatcher so the blocking network work stays off the caller's
     * dispatcher.
     */
    override suspend fun getWriteTheRestOfTheOrderInKitchenTicket(hardwareUniqueId: String): Boolean {
        return withContext(Dispatchers.IO) { doGetWriteTheRestOfTheOrderInKitchenTicket(hardwareUniqueId) }
    }

    private suspend fun doGetWriteTheRestOfTheOrderInKitchenTicket(hardwareUniqueId: String): Boolean {
        return try {
            httpClient
                .get(KdsApplication.baseUrl + "/screens/${hardwareUniqueId}/branchSettings") {
                }.let {
                    // Only a 200 reads the flag from the body. A 404 and every other status fall
                    // back to false.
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
        return withContext(Dispatchers.IO) { doGetKDSNamesWithLinkedKPs(hardwareUniqueId) }
    }

}
