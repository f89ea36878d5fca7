/*
 * Fetches the departments for one screen from the remote API and maps them to domain Department
 * objects. getDepartments moves the work onto Dispatchers.IO and delegates to doGetDepartments.
 * That method uses the injected Ktor HttpClient to send a GET to KdsApplication.baseUrl plus
 * /screens/{hardwareUniqueId}/departments. Only an OK status can yield departments, while any
 * other status or any thrown exception returns an empty list. Callers therefore get the same
 * result for a failed request as for a screen with no departments.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote

import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.pluStateManagement.data.mappers.toDomain
import com.zalvador.inzziikds.pluStateManagement.data.remote.models.DepartmentDto
import com.zalvador.inzziikds.pluStateManagement.domain.model.Department
import com.zalvador.inzziikds.pluStateManagement.domain.repository.DepartmentRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DepartmentRepositoryImpl
    @Inject
    constructor(
        private val httpClient: HttpClient,
    ) : DepartmentRepository {
        override suspend fun getDepartments(hardwareUniqueId: String): List<Department> =
            withContext(Dispatchers.IO) {
                doGetDepartments(hardwareUniqueId)
            }

        private suspend fun doGetDepartments(hardwareUniqueId: String): List<Department> {
            try {
                val response: HttpResponse =
                    httpClient.get(
                        urlString = KdsApplication.baseUrl + "/screens/$hardwareUniqueId/departments",
                    )

                // A 404 or 500 that comes back without an exception falls into the NotFound or
                // else branch, and both return an empty list.
                return when (response.status) {
                    HttpStatusCode.OK -> {
                        val departmentDtos: List<DepartmentDto> = response.body()
                        departmentDtos.map { it.toDomain() }
                    }

                    HttpStatusCode.NotFound -> emptyList()
                    else -> emptyList()
                }
            } catch (e: RedirectResponseException) {
                // 3xx - responses
                return emptyList()
            } catch (e: ClientRequestException) {
                // 4xx - responses
                return emptyList()
            } catch (e: ServerResponseException) {
                // 5xx - responses
                return emptyList()
            } catch (e: Exception) {
                // This also catches failures from response.body() while it deserializes the
                // payload, so they never reach the caller.
                return emptyList()
            }
        }
    }
