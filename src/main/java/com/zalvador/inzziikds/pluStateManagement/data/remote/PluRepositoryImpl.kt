package com.zalvador.inzziikds.pluStateManagement.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.pluStateManagement.data.mappers.toDomain
import com.zalvador.inzziikds.pluStateManagement.data.remote.models.DisabledPluDto
import com.zalvador.inzziikds.pluStateManagement.data.remote.models.PluDto
import com.zalvador.inzziikds.pluStateManagement.data.remote.models.PluStatusUpdateDto
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import com.zalvador.inzziikds.pluStateManagement.domain.repository.PluRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.preparePut
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PluRepositoryImpl @Inject constructor(
    private val httpClient: HttpClient
) : PluRepository {
    override suspend fun savePluStatus(
        id: String,
        status: Boolean,
        hardwareUniqueId: String
    ): Boolean {
        // The worker's Boolean is returned unchanged; only the thread context differs.
        return withContext(Dispatchers.IO) {
            val res = doSavePluStatus(PluStatusUpdateDto(id, status), hardwareUniqueId)
            res
        }
    }


    /**
     * Yields true only for exactly 200 OK, so a 201 or 204 reply is reported as false just like a
     * failure.
     */
    private suspend fun doSavePluStatus(pluStatusUpdate: PluStatusUpdateDto, hardwareUniqueId: String): Boolean {
        return try {
            val response: HttpStatement =
                httpClient.preparePut(
                    KdsApplication.baseUrl +
                            "/screens/${hardwareUniqueId}/plus/status"
                ) {
                    // The DTO is sent as JSON with an explicit utf-8 charset parameter on the
                    // Content-Type header.
                    contentType(
                        ContentType.Application.Json.withParameter(
                            "charset", "utf-8"
                        )
                    )
                    setBody(pluStatusUpdate)
                }
            // execute() is what actually sends the prepared PUT; nothing goes over the network
            // before this call.
            response.execute().status == HttpStatusCode.OK
        } catch (e: Exception) {
           // Any exception, network or otherwise, is logged and turned into false, so callers
           // cannot tell a thrown error from a non-200 reply.
           Log.i("kdsdev", "post request exception: " + e.message)
            return false
        }
    }

    override suspend fun getDisabledPlus(hardwareUniqueId: String): List<Plu> {
       return withContext(Dispatchers.IO){
            val res = doGetDisabledPlus(hardwareUniqueId)
            res
        }
    }

    /**
     * Calls the disabled endpoint, whose path ends in a slash unlike the other two.
     */
    private suspend fun doGetDisabledPlus(hardwareUniqueId: String): List<Plu> {
        return try {
            val response: HttpResponse =
                httpClient.get(KdsApplication.baseUrl + "/screens/${hardwareUniqueId}/plus/disabled/")

            // Only 200 decodes a body; 404 and every other status give an empty list, so an empty
            // result may mean either no disabled PLUs or a failed request.
            when (response.status) {
                HttpStatusCode.OK -> {
                    // This local shadows the outer response, and map then runs over the decoded
                    // DTO list.
                    val response: List<DisabledPluDto> = response.body()
                    response.map {
                        it.toDomain()
                    }
                }

                HttpStatusCode.NotFound -> {
                    listOf<Plu>()
                }

                else -> {
                    listOf<Plu>()
                }
            }

        } catch (e: RedirectResponseException) {
            listOf<Plu>()
        } catch (e: ClientRequestException) {
            listOf<Plu>()
        } catch (e: ServerResponseException) {
            listOf<Plu>()
        } catch (e: Exception) {
            Log.i("kdsdev", "Error: " + e.message)
            listOf<Plu>()
        }
    }

    override suspend fun getPlusForDepartment(
        departmentId: String, hardwareUniqueId: String,
    ): List<Plu> {
        return withContext(Dispatchers.IO){
            val res = doGetPlusForDepartment(departmentId, hardwareUniqueId)
            res
        }
    }

    private suspend fun doGetPlusForDepartment(
        departmentId: String, hardwareUniqueId: String
    ): List<Plu> {
        // Works like doGetDisabledPlus, but calls the department endpoint instead.
        return try {
            val response: HttpResponse =
                httpClient.get(
                    KdsApplication.baseUrl +
                            "/screens/${hardwareUniqueId}/departments/${departmentId}/plus"
                )

            // The return inside try exits the function directly; the result is the same as letting
            // the try expression produce it.
            return when (response.status) {
                HttpStatusCode.OK -> {
                    val response: List<PluDto> = response.body()
                    response.map {
                        // Each PluDto is given departmentId, so every returned Plu carries the
                        // department it was requested for.
                        it.toDomain(departmentId)
                    }
                }

                HttpStatusCode.NotFound -> {
                    listOf<Plu>()
                }

                else -> {
                    listOf<Plu>()
                }
            }

        } catch (e: RedirectResponseException) {
            listOf<Plu>()
        } catch (e: ClientRequestException) {
            listOf<Plu>()
        } catch (e: ServerResponseException) {
            listOf<Plu>()
        } catch (e: Exception) {
            Log.i("kdsdev", "Error: " + e.message)
            listOf<Plu>()
        }
    }

}
