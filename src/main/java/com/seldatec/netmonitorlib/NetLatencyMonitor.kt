/*
 * Watches the device's connection and the HTTP round-trip time to a set of endpoints, and
 * broadcasts intents when the connection drops or returns and when smoothed latency crosses a
 * threshold. System network callbacks and checkConnectionState feed handleConnectionLost and
 * handleConnectionRecovered, which act only on a change of isConnected, so each transition is
 * broadcast once. A repeating coroutine calls measureLatency, which probes all endpoints at once,
 * counts rounds where every probe failed, and passes the mean to updateLatency. State shared
 * between callbacks and coroutines is guarded by locking on the instance. stopMonitoring cancels
 * the scope for good, so a stopped instance launches no further probes.
 */
package com.seldatec.netmonitorlib

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from Builder, which passes the application
 * context.
 */
class NetLatencyMonitor private constructor(
    private val context: Context,
    private val config: Config
) {
    companion object {
        /**
         * Connection actions are sent with no extras; latency actions carry EXTRA_LATENCY and
         * EXTRA_THRESHOLD as Long values.
         */
        const val ACTION_LATENCY_ALERT = "com.seldatec.netmonitorlib.LATENCY_ALERT"
        const val ACTION_LATENCY_RECOVERED = "com.seldatec.netmonitorlib.LATENCY_RECOVERED"
        const val ACTION_CONNECTION_LOST = "com.seldatec.netmonitorlib.CONNECTION_LOST"
        const val ACTION_CONNECTION_RECOVERED = "com.seldatec.netmonitorlib.CONNECTION_RECOVERED"
        const val EXTRA_LATENCY = "extra_latency"
        const val EXTRA_THRESHOLD = "extra_threshold"
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the periodic loop. The IO dispatcher is
     * used because execute() blocks its thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The same limit applies to the connect, read and write phases, so an unresponsive endpoint
     * fails instead of stalling its round.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(config.httpTimeoutMs, TimeUnit.MILLISECONDS)
        .readTimeout(config.httpTimeoutMs, TimeUnit.MILLISECONDS)
        .writeTimeout(config.httpTimeoutMs, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Holds the last three round averages at most. It is read and changed only inside the
     * synchronized updateLatency.
     */
    private val latencyHistory = mutableListOf<Long>()
    private var wasAboveThreshold = false
    /**
     * Starts false, so the first validated check broadcasts CONNECTION_RECOVERED and triggers an
     * immediate measurement.
     */
    private var isConnected = false
    /**
     * Counts rounds in a row in which every endpoint failed. Any round with a success resets it to
     * zero.
     */
    private var consecutiveFailures = 0

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * A single instance is kept so that unregisterNetworkCallback removes the same callback that
     * was registered.
     */
    private val networkCallback = createNetworkCallback()

    private fun createNetworkCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            checkConnectionState(network)
        }

        override fun onLost(network: Network) {
            // When a different network is still active, it is re-evaluated rather than reporting a
            // loss outright.
            val active = connectivityManager.activeNetwork
            if (active != null && active != network) {
                checkConnectionState(active)
            } else {
                handleConnectionLost()
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            checkConnectionState(network)
        }
    }

    private fun checkConnectionState(network: Network) {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Missing capabilities count as false, so an unknown network is treated as lost.
        val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val isValidated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

        if (hasInternet && isValidated) {
            handleConnectionRecovered()
        } else {
            handleConnectionLost()
        }
    }

    @Synchronized
    private fun handleConnectionLost() {
        // Repeated loss reports are no-ops, so only the transition broadcasts.
        if (isConnected) {
            isConnected = false
            sendConnectionEvent(ACTION_CONNECTION_LOST)
        }
    }

    @Synchronized
    private fun handleConnectionRecovered() {
        if (!isConnected) {
            isConnected = true
            sendConnectionEvent(ACTION_CONNECTION_RECOVERED)
            // Measures straight away on recovery, alongside the periodic loop. The two rounds may
            // overlap, which is why the shared counters are locked.
            scope.launch { measureLatency() }
        }
    }

    private fun sendConnectionEvent(action: String) {
        val intent = Intent(action)
        context.sendBroadcast(intent)
    }

    fun startMonitoring() {
        // Matches any network offering internet. Validation is checked separately in
        // checkConnectionState.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)

        // Evaluates the current network at once, so isConnected reflects the present state before
        // any change is reported.
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            checkConnectionState(activeNetwork)
        } else {
            handleConnectionLost()
        }

        // The delay follows each round, so the period is the round's duration plus
        // checkIntervalMs.
        scope.launch {
            while (isActive) {
                measureLatency()
                delay(config.checkIntervalMs)
            }
        }
    }

    fun stopMonitoring() {
        scope.cancel()
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            // Ya estaba desregistrado
        }
    }

    private suspend fun measureLatency() {
        // Measure multiple endpoints in parallel
        val latencies = coroutineScope {
            // coroutineScope waits for every probe. Failures come back as Long.MAX_VALUE and are
            // filtered out. An empty endpoint list also yields no latencies and counts as a failed
            // round.
            config.endpoints.map { endpoint ->
                async(Dispatchers.IO) { measureEndpointLatency(endpoint) }
            }
        }.awaitAll().filter { it != Long.MAX_VALUE }

        if (latencies.isEmpty()) {
            val failures = synchronized(this) { ++consecutiveFailures }
            Log.w("alex", "NetLatency: All endpoints failed ($failures/${config.maxConsecutiveFailures})")

            // With the default of 3, the third failed round in a row reports loss, even if the
            // system still marks the network validated.
            if (failures >= config.maxConsecutiveFailures) {
                handleConnectionLost()
            }
            return
        }

        // Reset failure counter on success
        val hadFailures = synchronized(this) {
            val had = consecutiveFailures > 0
            consecutiveFailures = 0
            had
        }
        if (hadFailures) {
            // Reports recovery after failures. This does nothing if isConnected is already true.
            handleConnectionRecovered()
        }

        // Averages only the successful endpoints. For example, 120 and 80 give 100.
        val avgLatency = latencies.average().toLong()
        updateLatency(avgLatency)
    }

    private suspend fun measureEndpointLatency(url: String): Long {
        return try {
            val request = Request.Builder().url(url).head().build()
            // Timing covers everything up to response headers, including DNS and connection setup
            // when no pooled connection exists.
            val startTime = System.currentTimeMillis()
            okHttpClient.newCall(request).execute().use { response ->
                val latency = System.currentTimeMillis() - startTime
                // A non-2xx status is treated the same as a network error.
                if (response.isSuccessful) latency else Long.MAX_VALUE
            }
        } catch (e: Exception) {
            Long.MAX_VALUE
        }
    }

    @Synchronized
    private fun updateLatency(newLatency: Long) {
        latencyHistory.add(newLatency)
        // Dropping the oldest entry makes this a moving average over up to three rounds.
        if (latencyHistory.size > 3) latencyHistory.removeAt(0)

        val avgHistoryLatency = latencyHistory.average().toLong()

        // Uses hysteresis. With maxLatencyMs 200, an alert fires once the average reaches 201, and
        // recovery is reported only at 160 or below. Values from 161 to 200 send nothing.
        if (avgHistoryLatency > config.maxLatencyMs && !wasAboveThreshold) {
            sendLatencyEvent(ACTION_LATENCY_ALERT, avgHistoryLatency, config.maxLatencyMs)
            wasAboveThreshold = true

        } else if (avgHistoryLatency <= config.maxLatencyMs * 0.8 && wasAboveThreshold) {
            sendLatencyEvent(ACTION_LATENCY_RECOVERED, avgHistoryLatency, config.maxLatencyMs)
            wasAboveThreshold = false
        }
    }

    private fun sendLatencyEvent(action: String, latency: Long, threshold: Long) {
        Intent().apply {
            this.action = action
            putExtra(EXTRA_LATENCY, latency)
            putExtra(EXTRA_THRESHOLD, threshold)
            context.sendBroadcast(this)
        }
    }

    /**
     * Immutable settings captured when build() is called.
     */
    private data class Config(
        val maxLatencyMs: Long,
        val checkIntervalMs: Long,
        val endpoints: List<String>,
        val httpTimeoutMs: Long,
        val maxConsecutiveFailures: Int
    )

    /**
     * Setters return the builder for chaining and do not validate their values.
     */
    class Builder(private val context: Context) {
        private var maxLatencyMs: Long = 200
        private var checkIntervalMs: Long = 5000
        private var endpoints: List<String> = listOf(
            "https://1.1.1.1",
            "https://management.azure.com"
        )
        private var httpTimeoutMs: Long = 5000
        private var maxConsecutiveFailures: Int = 3

        fun maxLatency(ms: Long) = apply { this.maxLatencyMs = ms }
        fun checkInterval(ms: Long) = apply { this.checkIntervalMs = ms }
        fun endpoints(urls: List<String>) = apply { this.endpoints = urls }
        fun httpTimeout(ms: Long) = apply { this.httpTimeoutMs = ms }
        fun maxConsecutiveFailures(count: Int) = apply { this.maxConsecutiveFailures = count }

        /**
         * Passing applicationContext keeps the monitor from holding a reference to a shorter-lived
         * context.
         */
        fun build() = NetLatencyMonitor(
            context.applicationContext,
            Config(maxLatencyMs, checkIntervalMs, endpoints, httpTimeoutMs, maxConsecutiveFailures)
        )
    }
}
