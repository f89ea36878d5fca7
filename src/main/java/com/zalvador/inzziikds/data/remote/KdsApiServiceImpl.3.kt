package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.models.KdsName
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.Station
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KdsApiServiceImpl(
    private val httpClient: HttpClient
) : KdsApiService {

    /**
     * Fetches the KDS names for this screen. It never throws for HTTP or transport failures, so an
     * empty list means either no names or a failed request.
     */
    private suspend fun doGetKDSNamesWithLinkedKPs(hardwareUniqueId: String): List<KdsName>{
        try {
            val httpResponse = httpClient.get(KdsApplication.baseUrl + "/screens/" + hardwareUniqueId + "/kpsNamesAsKDSs") {
                method = HttpMethod.Get
            }
            // Non-2xx statuses may come back here or as the exceptions caught below, depending on
            // how the client validates responses. Both paths end in an empty list.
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
            // Only this branch logs. The status-specific branches return silently.
            return listOf<KdsName>()
        }
    }

    /**
     * Runs the request on the IO dispatcher so a main-thread caller isn't blocked.
     */
    override suspend fun getStations(hardwareUniqueId: String): List<Station> = withContext(Dispatchers.IO) {
        return@withContext doGetStations(hardwareUniqueId)
    }

    /**
     * Same contract as doGetKDSNamesWithLinkedKPs: any failure yields an empty list,
     * indistinguishable from a screen with no stations.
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
     * Switches to the IO dispatcher, as getStations does.
     */
    override suspend fun getTicket(hardwareUniqueId: String, kitchenTicketId: Long): KitchenTicket = withContext(Dispatchers.IO) {
        return@withContext doGetTicket(hardwareUniqueId, kitchenTicketId)
    }

}
