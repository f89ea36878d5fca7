// Stand-in for the KDS server's SignalR hub /ConnectedScreenHub: negotiate, WebSocket, JSON hub protocol (handshake, invocations, pings).
package com.zalvador.inzziikds.stubs.server

import io.ktor.http.ContentType
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readBytes
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The hub's connections; a screen is addressed by the clientId (its hardware id) it connects with. */
class ConnectedScreenHub(private val path: String = "/ConnectedScreenHub", private val pingMillis: Long = 15_000) {
    private class Connection(val clientId: String, val outgoing: Channel<String> = Channel(Channel.UNLIMITED))

    private val counter = AtomicLong()
    private val tokens = ConcurrentHashMap<String, String>()          // connectionToken -> connectionId
    private val connections = ConcurrentHashMap<String, Connection>() // connectionId -> connection

    /** Hardware ids with an open, handshaken connection. */
    val connectedClients: Set<String> get() = connections.values.map { it.clientId }.toSet()

    fun install(route: Route) = with(route) {
        post("$path/negotiate") {
            call.receiveText()
            val n = counter.incrementAndGet()
            tokens["token-$n"] = "conn-$n"
            call.respondText(
                """{"connectionId":"conn-$n","connectionToken":"token-$n","negotiateVersion":1,""" +
                    """"availableTransports":[{"transport":"WebSockets","transferFormats":["Text","Binary"]}]}""",
                ContentType.Application.Json,
            )
        }
        webSocket(path) {
            val connectionId = tokens.remove(call.request.queryParameters["id"] ?: "")
            val clientId = call.request.queryParameters["clientId"] ?: ""
            if (connectionId == null) return@webSocket close()
            // The Java client sends its records, the handshake too, as binary frames: read text and binary alike.
            val handshake = incoming.receive().readBytes().decodeToString()
            if (!handshake.contains("\"protocol\":\"json\"")) return@webSocket close()
            val connection = Connection(clientId)
            connection.outgoing.trySend("{}")
            connections[connectionId] = connection
            val sender = launch { for (record in connection.outgoing) send(Frame.Text(record + RS)) }
            val pinger = launch { while (true) { connection.outgoing.trySend(PING); delay(pingMillis) } }
            try {
                for (frame in incoming) {
                    if (frame !is Frame.Text && frame !is Frame.Binary) continue
                    // A close record (type 7) ends the connection; pings (type 6) need no answer.
                    if (frame.readBytes().decodeToString().split(RS).any { it.contains("\"type\":7") }) break
                }
            } finally {
                connections.remove(connectionId)
                pinger.cancel()
                sender.cancel()
            }
        }
    }

    /** Sends a server-to-client invocation to every connection of the given hardware ids. */
    fun invoke(clientIds: Collection<String>, target: String, vararg arguments: JsonElement) {
        val record = buildJsonObject {
            put("type", 1)
            put("target", target)
            put("arguments", JsonArray(arguments.toList()))
        }.toString()
        connections.values.filter { it.clientId in clientIds }.forEach { it.outgoing.trySend(record) }
    }

    fun invoke(clientIds: Collection<String>, target: String, argument: Long) = invoke(clientIds, target, JsonPrimitive(argument))

    fun invoke(clientIds: Collection<String>, target: String, argument: String) = invoke(clientIds, target, JsonPrimitive(argument))

    private companion object {
        const val RS = "\u001e"
        const val PING = """{"type":6}"""
    }
}
