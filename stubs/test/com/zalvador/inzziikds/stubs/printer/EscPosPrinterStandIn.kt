// Stand-in for a Wi-Fi ESC/POS ticket printer: a raw TCP listener on 127.0.0.1 (as on port 9100) that keeps what it receives.
package com.zalvador.inzziikds.stubs.printer

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.charset.Charset
import kotlin.concurrent.thread

class EscPosPrinterStandIn : AutoCloseable {
    private var server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val jobs = mutableListOf<ByteArray>()

    val address = "127.0.0.1"
    val port: Int = server.localPort

    init {
        listen(server)
    }

    private fun listen(server: ServerSocket) = thread(isDaemon = true, name = "printer-stand-in") {
        while (!server.isClosed) {
            val socket = try { server.accept() } catch (e: IOException) { break }
            thread(isDaemon = true) {
                // One connection is one print: the app connects, sends the ticket and disconnects.
                val bytes = ByteArrayOutputStream()
                socket.use { try { it.getInputStream().copyTo(bytes) } catch (e: IOException) { } }
                if (bytes.size() > 0) synchronized(jobs) { jobs += bytes.toByteArray() }
            }
        }
    }

    /** Switched off, the printer refuses connections; switched on again, it listens on the same port. */
    var on: Boolean = true
        set(value) {
            if (value == field) return
            field = value
            if (value) server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(address, port)) }.also { listen(it) }
            else server.close()
        }

    /** The bytes of each print received so far, in order. */
    val received: List<ByteArray> get() = synchronized(jobs) { jobs.toList() }

    /** Each print as the paper shows it: text lines, ESC/POS commands left out. */
    val tickets: List<String> get() = received.map { text(it) }

    override fun close() = server.close()

    companion object {
        private val CP1252 = Charset.forName("windows-1252")

        /** Drops the commands the printer obeys (ESC @, ESC x n, FS ., GS V m n, GS x n) and keeps the text. */
        fun text(data: ByteArray): String {
            val out = ByteArrayOutputStream()
            var i = 0
            while (i < data.size) {
                i += when (data[i].toInt()) {
                    0x1B -> if (data.getOrNull(i + 1) == '@'.code.toByte()) 2 else 3
                    0x1C -> 2
                    0x1D -> if (data.getOrNull(i + 1) == 'V'.code.toByte()) 4 else 3
                    else -> { out.write(data[i].toInt()); 1 }
                }
            }
            return String(out.toByteArray(), CP1252)
        }
    }
}
