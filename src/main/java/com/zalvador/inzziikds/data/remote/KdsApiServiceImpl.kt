package com.zalvador.inzziikds.data.remote

import android.util.Log
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.remote.models.KitchenScreenSettings
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import com.zalvador.inzziikds.domain.data.remote.models.CheckConnectedScreenResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KdsApiServiceImpl @Inject constructor(
    private val httpClient: HttpClient
) : KdsApiService {

    override suspend fun fetchSettings(hardwareUniqueId: String): KitchenScreenSettings = withContext(Dispatchers.IO) {
        getSettings(hardwareUniqueId)
    }

    private suspend fun getSettings(hardwareID: String?): KitchenScreenSettings {
        return try {
            // A null id is interpolated into the path as the text "null".
            val url = "${KdsApplication.baseUrl}/screens/kitchenScreenSettings/${hardwareID}"

            val response = httpClient.get(url)

            // Any 2xx status counts as success: OK is 200 and MultipleChoices is 300, so 200
            // through 299 decode the body. Any other status returns default settings instead of
            // throwing.
            if (response.status >= HttpStatusCode.OK && response.status < HttpStatusCode.MultipleChoices) {
                response.body()
            } else {
                KitchenScreenSettings()
            }
        } catch (e: Exception) {
            // A network or decoding failure also returns default settings, so callers cannot tell
            // a failure from empty settings.
            KitchenScreenSettings()
        }
    }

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

            val response = httpClient.post(url) {
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(kdsScreenSettings)
            }

            // Unlike the fetch, only exactly 200 counts as saved; 201 or 204 return false.
            if (response.status == HttpStatusCode.OK){
                true
            } else {
                false
            }
        } catch (e: Exception) {
            Log.i("jdoe", "doSaveSettings exception: ${e.message}")
            return false;
        }
    }

    override suspend fun checkScreen(hardwareUniqueId: String): CheckConnectedScreenResponse = withContext(Dispatchers.IO) {
        getMyScreen(hardwareUniqueId)
    }

}
