/*
 * Sets up the remote tests in three steps: it starts KdsServerStandIn, publishes the server's base
 * URL in the kds.baseUrl system property, then builds the app's HttpClient through
 * KdsApiServiceModule over a DataStore-backed UserPreferencesRepository. link registers a screen
 * on the server and writes its token to those same preferences. close undoes the whole setup.
 */
package com.zalvador.inzziikds.data.remote

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.di.KdsApiServiceModule
import com.zalvador.inzziikds.stubs.server.KdsServerStandIn
import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/** The server stand-in on 127.0.0.1 and the app's HTTP client as KdsApiServiceModule builds it, pointed at it. */
class RemoteTestClient : AutoCloseable {
    val server = KdsServerStandIn()
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Scope for the DataStore; the SupervisorJob keeps one failed child from cancelling the scope,
     * and close cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val preferences = UserPreferencesRepository(
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "remote-test.preferences_pb") }
    )
    /**
     * Assigned in init, after the base URL property is in place.
     */
    val httpClient: HttpClient

    init {
        // Cleared again in close, so later tests do not inherit this server's URL.
        System.setProperty("kds.baseUrl", server.baseUrl)
        httpClient = KdsApiServiceModule.provideHttpClient(preferences)
    }

    /** Links the screen on the operator's side and stores its token as the start screen does. */
    fun link(hardwareId: String = HW, kps: List<Int> = listOf(1)) =
        server.linkScreen(hardwareId, "Grill", kps).also { runBlocking { preferences.updateToken(token = it.token) } }

    /**
     * Closes the client before the server it talks to, and cancels the DataStore scope after both.
     */
    override fun close() {
        httpClient.close()
        server.close()
        scope.cancel()
        System.clearProperty("kds.baseUrl")
    }

    companion object {
        /**
         * Hardware id used as the default by link and by the tests' API calls.
         */
        const val HW = "HW000001"
    }
}
