/*
 * Turns ConnectivityManager's default-network callbacks into a cold Flow: each collector registers
 * its own callback, and that callback is unregistered when its collection ends.
 */
package com.zalvador.inzziikds.data.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.zalvador.inzziikds.domain.ConnectivityObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Follows the default network: true while it has validated internet, false when it is lost.
 */
class AndroidConnectivityObserver(
    private val context: Context
) : ConnectivityObserver {

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun isConnected(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // This callback can fire repeatedly for the same network, so equal values may
                // arrive in a row; trySend never suspends inside the system callback.
                trySend(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            }

            override fun onLost(network: Network) {
                trySend(false)
            }

            override fun onUnavailable() {
                trySend(false)
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        // awaitClose keeps the flow open until the collector cancels; callbackFlow requires it,
        // and the unregister inside stops callbacks for a closed flow.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }
}
