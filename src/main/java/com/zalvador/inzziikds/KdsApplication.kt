/*
 * Keeps one process-wide logger plus the network-latency monitor and its client, and publishes the
 * application, its context, the server root and a production flag through the companion. onCreate
 * fills instance and appContext before anything else, so both can be read from then on. Each
 * create… method first stops or cleans up the object it replaces, so at most one of each stays
 * active. A monitor built by createLatencyMonitor does not run until startLatencyMonitor is
 * called.
 */
package com.zalvador.inzziikds

import android.app.Application
import android.content.Context
import com.seldatec.loggerlib.Logger
import com.seldatec.netmonitorlib.NetLatencyMonitor
import com.zalvador.inzziikds.data.connectivity.NetMonitorClient
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class KdsApplication : Hilt_KdsApplication() {

    lateinit var logger: Logger
    private var latencyMonitor: NetLatencyMonitor? = null
    private var latencyMonitorClient: NetMonitorClient? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        // Starts with a logger that has no branch office, KDS name or token; createLogger replaces
        // it once those are known.
        logger = Logger(applicationContext, deviceType = DEVICE_TYPE)
    }

    fun createLogger(branchOfficeId: Long, kdsName: String, token: String) {
        logger.stopSchedulingDailyUpload()
        logger = Logger(appContext, branchOfficeId, kdsName, DEVICE_TYPE, token)
        logger.startSchedulingDailyUpload()
    }

    fun createLatencyMonitor(maxLatencyMs: Long, checkIntervalMs: Long) {
        latencyMonitor?.stopMonitoring()
        // Probe endpoints come from the kds.probeUrls system property split on commas, so "a,b"
        // gives [a, b] with no trimming; without the property the builder keeps its own endpoints.
        latencyMonitor = NetLatencyMonitor.Builder(appContext)
            .maxLatency(maxLatencyMs)
            .checkInterval(checkIntervalMs)
            .apply { System.getProperty("kds.probeUrls")?.let { endpoints(it.split(',')) } }
            .build()
    }

    fun createLatencyMonitorClient(logger: Logger, onNetworkLost: () -> Unit, onNetworkRestored: () -> Unit) {
        latencyMonitorClient?.cleanup()
        latencyMonitorClient = NetMonitorClient(
            appContext,
            logger,
            setInternetConnected = { connected -> if (connected) onNetworkRestored() else onNetworkLost() },
            showUserMessage = {},
        )
    }

    fun startLatencyMonitor() {
        latencyMonitor?.startMonitoring()
    }

    companion object {
        private const val DEVICE_TYPE = "KDS"

        lateinit var instance: KdsApplication
            private set

        @JvmStatic
        lateinit var appContext: Context
            private set

        /** The KDS server's root without a trailing slash; the system property `kds.baseUrl` points it elsewhere. */
        @JvmStatic
        val baseUrl: String
            get() = System.getProperty("kds.baseUrl") ?: "https://posdata.example"

        @JvmField
        var isProduction = true
    }
}
