package com.zalvador.inzziikds

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seldatec.netmonitorlib.NetLatencyMonitor
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys
import com.zalvador.inzziikds.presentation.main.MainActivity
import com.zalvador.inzziikds.presentation.main.SettingsState
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.startup.StartupActivity
import com.zalvador.inzziikds.stubs.server.KdsServerStandIn
import com.zalvador.inzziikds.stubs.server.Screen
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okio.buffer
import okio.source
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The real app (KdsApplication from the manifest, its activities) against the KDS server stand-in on 127.0.0.1.
 * Create it before the Application starts: the test class carries `@LazyApplication(LazyLoad.ON)`, so the
 * Application is made on first use, after the addresses below are set.
 */
class AppTestSupport(port: Int = 0) : AutoCloseable {
    val server = KdsServerStandIn(port)

    init {
        System.setProperty("kds.baseUrl", server.baseUrl)
        System.setProperty("kds.loggerUrl", server.loggerUrl)
        System.setProperty("kds.probeUrls", server.probeUrl)
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun launchStartup(): ActivityScenario<StartupActivity> {
        prepareDevice()
        return ActivityScenario.launch(StartupActivity::class.java)
    }

    /**
     * A device on line (its network validated, as the app's network monitor checks), with sounds to play, where
     * the person at the screen allows the Bluetooth permissions MainActivity asks for.
     */
    fun prepareDevice() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** Launches MainActivity with the intent StartupActivity started it with (or a plain one). */
    fun launchMain(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> {
        prepareDevice()
        return ActivityScenario.launch(intent)
    }

    /** The app's DataStore (`user_preferences`) as stored, or null while it is not (being) written. */
    fun storedPreferences(): Preferences? = runCatching {
        runBlocking { File(context.filesDir, "datastore/user_preferences.preferences_pb").source().buffer().use { PreferencesSerializer.readFrom(it) } }
    }.getOrNull()

    /** The hardware id the app stored in its DataStore, once written. */
    fun hardwareId(): String = await("the stored hardware id") { storedPreferences()?.get(PreferencesKeys.HARDWARE_UNIQUE_ID) }

    /** Links the app's screen on the operator's side, as the POS does with the code the screen shows. */
    fun link(kps: List<Int> = listOf(1), name: String = "Grill"): Screen = server.linkScreen(hardwareId(), name, kps)

    /** Calls the stand-in's operator side over HTTP (README, "Run the program"); gives the status code. */
    fun operator(method: String, path: String, body: String = ""): Int =
        (URL(server.baseUrl + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            if (body.isNotEmpty()) { doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
            responseCode.also { disconnect() }
        }

    /**
     * Launches the launcher, runs [beforeLink] with the hardware id, links the screen, moves the clock on to the
     * link screen's next 30 s check and launches the MainActivity it starts.
     */
    fun startLinked(compose: ComposeTestRule, kps: List<Int> = listOf(1), beforeLink: (String) -> Unit = {}): ActivityScenario<MainActivity> {
        launchStartup().use { startup ->
            beforeLink(hardwareId())
            link(kps)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            val next = await("StartupActivity to start MainActivity", compose) {
                var intent: Intent? = null
                startup.onActivity { intent = shadowOf(it).nextStartedActivity }
                // The started intents are shared by all activities: an earlier MainActivity's "enable Bluetooth" is passed over.
                intent?.takeIf { it.component?.className == MainActivity::class.java.name }
            }
            return launchMain(next)
        }
    }

    /**
     * Lets the start's own fetches of the tickets pass (on the hub's connection, after the settings, 5 s after the
     * network check, 1 to 15 s after the network monitor's): a fetch that runs while a ticket is pushed can drop
     * that ticket again, as its list from the server came before it.
     */
    fun settle(main: ActivityScenario<MainActivity>, compose: ComposeTestRule? = null) {
        lateinit var vm: TicketsViewModel
        main.onActivity { vm = it.viewModel }
        settle(vm, compose)
    }

    fun settle(vm: TicketsViewModel, compose: ComposeTestRule? = null) {
        waitUntil("the settings loaded", compose) { vm._uiState.value.settingsState == SettingsState.Success }
        runLooper(compose, atLeastMs = 16_000)
        val fetching = TicketsViewModel::class.java.getDeclaredField("fetchingTickets").apply { isAccessible = true }
        waitUntil("the start's fetches done", compose) { !fetching.getBoolean(vm) }
    }

    private var clockAt = System.currentTimeMillis()

    /**
     * Runs the main looper, its clock moved on by the real time since the last run (as on a device) or by
     * [atLeastMs], then recomposes.
     */
    fun runLooper(compose: ComposeTestRule? = null, atLeastMs: Long = 0) {
        val now = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(now - clockAt, atLeastMs)))
        clockAt = now
        compose?.waitForIdle()
    }

    /**
     * Runs the looper (see [runLooper]; its clock 10 times as fast as real time, so that the app's waits pass
     * quickly) until [value] gives non-null, for at most [timeoutMs] of real time.
     */
    fun <T : Any> await(what: String, compose: ComposeTestRule? = null, timeoutMs: Long = 40_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            runLooper(compose, atLeastMs = 500)
            value()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out after $timeoutMs ms waiting for $what")
            Thread.sleep(50)
        }
    }

    /** [await] for [condition] to hold. */
    fun waitUntil(what: String, compose: ComposeTestRule? = null, timeoutMs: Long = 40_000, condition: () -> Boolean) {
        await(what, compose, timeoutMs) { Unit.takeIf { condition() } }
    }

    override fun close() {
        // The next test gets a new Application, but this one's network monitor would go on probing the closed
        // server and broadcast "connection lost" into the next tests: stop it.
        runCatching {
            KdsApplication::class.java.getDeclaredField("latencyMonitor").apply { isAccessible = true }
                .get(KdsApplication.instance).let { (it as NetLatencyMonitor?)?.stopMonitoring() }
        }
        server.close()
        listOf("kds.baseUrl", "kds.loggerUrl", "kds.probeUrls").forEach { System.clearProperty(it) }
    }
}
