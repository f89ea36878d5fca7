/*
 * Listens for four com.seldatec.netmonitorlib broadcasts and turns them into app state and log
 * entries. Construction registers latencyReceiver through init. Connection lost and recovered
 * events call setInternetConnected with false or true, while latency alert and recovery events
 * only log their extras. cleanup has to be called to unregister the receiver, since nothing else
 * in the class does.
 */
package com.zalvador.inzziikds.data.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.seldatec.loggerlib.Logger

class NetMonitorClient (
    private val context: Context,
    private val myLogger: Logger,
    private val setInternetConnected: (Boolean) -> Unit,
    private val showUserMessage: (Int) -> Unit
){
    private fun registerLatencyReceiver() {

        myLogger?.info("Register latency receiver")
        Log.i("netdebug", "Register latency receiver")
        val filter = IntentFilter().apply {
            addAction("com.seldatec.netmonitorlib.LATENCY_ALERT")
            addAction("com.seldatec.netmonitorlib.LATENCY_RECOVERED")
            addAction("com.seldatec.netmonitorlib.CONNECTION_LOST")
            addAction("com.seldatec.netmonitorlib.CONNECTION_RECOVERED")
        }

        // From API 33 the call takes an export flag; RECEIVER_EXPORTED lets broadcasts sent by
        // other apps arrive, which the unflagged registration on older versions also allows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                latencyReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            @Suppress("UNSPECIFIED_REGISTER_RECEIVER_FLAG")
            context.registerReceiver(latencyReceiver, filter)
        }
    }

    fun cleanup(){
        // Any failure, such as unregistering a receiver that is no longer registered on a second
        // cleanup call, is logged and swallowed, so repeated calls do not throw.
        try {
            context.unregisterReceiver(latencyReceiver)
            Log.i("netdebug", "Latency receiver unregistered")
        } catch (e: Exception) {
            Log.i("netdebug", "Error unregistering Latency receiver: ${e.message}")
        }

    }

    private val latencyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {

                "com.seldatec.netmonitorlib.CONNECTION_LOST" -> {
                    setInternetConnected(false)
                    myLogger?.info("NetMonitorClient: Internet connection lost")
                    Log.i("netdebug", "NetMonitorClient: Internet connection lost")
                }
                "com.seldatec.netmonitorlib.CONNECTION_RECOVERED" -> {
                    setInternetConnected(true)
                    myLogger?.info("NetMonitorClient: Internet connection restored")
                    Log.i("netdebug", "NetMonitorClient: Internet connection restored")
                }

                "com.seldatec.netmonitorlib.LATENCY_ALERT" -> {
                    // Missing extras fall back to 0, so an alert without them logs 0ms against a
                    // 0ms threshold.
                    val latency = intent.getLongExtra("extra_latency", 0)
                    val threshold = intent.getLongExtra("extra_threshold", 0)
                    myLogger?.info("Network latency: ${latency}ms exceeds threshold ${threshold}ms")
                }
                "com.seldatec.netmonitorlib.LATENCY_RECOVERED" -> {
                    val latency = intent.getLongExtra("extra_latency", 0)
                    val threshold = intent.getLongExtra("extra_threshold", 0)
                    myLogger?.info("Network recovered: ${latency}ms (threshold: ${threshold}ms)")

                    Log.i("netdebug", "Network recovered")
                }
            }
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below latencyReceiver; placed above it, registration would receive a still-null receiver.
     */
    init {
        registerLatencyReceiver()
    }
}
