/*
 * Tests whether a TCP connection to a host and port opens within ten seconds, returning true only
 * on a connect. The attempt runs on a fresh single-thread executor while the caller blocks on its
 * result, so the caller still waits the whole attempt. Outcomes are printed to standard output.
 */
package com.zalvador.inzziikds.utils

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

object NetworkUtils {
    fun checkPort(ipAddress: String, port: Int): Boolean {
        val executor = Executors.newSingleThreadExecutor()
        try {
            val future = executor.submit<Boolean> {
                var socket: Socket? = null
                var reason: String? = null
                var success = false

                try {
                    socket = Socket()
                    socket.reuseAddress = true
                    // Timeout is in milliseconds; a port outside 0 to 65535 makes
                    // InetSocketAddress throw, which reaches future.get as an ExecutionException
                    // and yields false.
                    socket.connect(InetSocketAddress(ipAddress, port), 10000)
                } catch (e: IOException) {
                    // Matches the exact message text; other IOException causes leave reason null.
                    if (e.message == "Connection refused") {
                        reason = "port $port on $ipAddress is closed."
                    }
                    if (e is UnknownHostException) {
                        reason = "node $ipAddress is unresolved."
                    }
                    if (e is SocketTimeoutException) {
                        reason = "timeout while attempting to reach node $ipAddress on port $port"
                    }
                } finally {
                    if (socket != null) {
                        // Success is read from the socket state here, so it is set the same way on
                        // every exit from the try.
                        if (socket.isConnected) {
                            println("Port $port on $ipAddress is reachable!")
                            success = true
                        } else {
                            println("Port $port on $ipAddress is not reachable; reason: $reason")
                        }
                        try {
                            socket.close()
                        } catch (e: IOException) {
                        }
                    }
                }
                success
            }
            return future.get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            // Runs on each call, including when get fails.
            executor.shutdown()
        }
        return false
    }
}
