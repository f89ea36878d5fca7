package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.Department
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KdsApiServiceImpl(private val httpClient: HttpClient) : KdsApiService {

    /**
     * Runs the request on the IO dispatcher, so callers may use any coroutine context.
     */
    override suspend fun getDepartments(hardwareUniqueId: String): List<Department> =
        withContext(Dispatchers.IO) { doGetDepartments(hardwareUniqueId) }


    private suspend fun doGetDepartments(hardwareUniqueId: String): List<Department> {
        return try {
            val response: HttpResponse = httpClient.request {
                // The id is inserted as-is, so an id of "abc" requests baseUrl +
                // "/screens/abc/departments".
                url("${KdsApplication.baseUrl}/screens/$hardwareUniqueId/departments")
                method = HttpMethod.Get
            }

            // Statuses are checked here and through the 3xx/4xx/5xx catches below, so any non-OK
            // result gives an empty list whether or not the client throws on failed responses.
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
            // Any other failure, including a body that won't parse, also gives an empty list, so
            // callers can't tell "no departments" from a failed request.
            emptyList()
        }
    }

    override suspend fun getCourses(hardwareUniqueId: String): List<Course> =
        withContext(Dispatchers.IO) { doGetCourses(hardwareUniqueId) }

    private suspend fun doGetCourses(hardwareUniqueId: String): List<Course> {
        return try {
            val response: HttpResponse = httpClient.request {
                // Courses are read from the screen's "tags" endpoint.
                url("${KdsApplication.baseUrl}/screens/$hardwareUniqueId/tags")
                method = HttpMethod.Get
            }

            return when (response.status) {
                HttpStatusCode.OK -> response.call.body<List<Course>>()
                // Only a 404 is logged. Other statuses return empty silently.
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
}
