/*
 * Keeps one SignalR hub connection for the app and turns the server's ticket messages into a Flow
 * of SignalREvent. Collecting the flow from startConnection drops any earlier hub, builds and
 * starts a new one on the IO scope while holding the mutex, and copies the result into
 * connectionState and isConnected. The hub handlers push events into that flow's channel, and the
 * hub closing also ends the flow. stopConnection uses the same mutex for teardown.
 * stopConnectionSync skips the mutex and instead bumps a counter, so a start still in progress can
 * notice the stop and drop its new connection.
 */
package com.zalvador.inzziikds.data.signalr

import android.util.Log
import com.seldatec.loggerlib.Logger
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TransportEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance through injection, so every caller sees the same hubConnection and the same
 * state flows.
 */
@Singleton
class SignalRService @Inject constructor() {

    /**
     * Volatile because it is written from IO coroutines, from stopConnectionSync on the caller's
     * thread, and read inside the library's close callback.
     */
    @Volatile
    private var hubConnection: HubConnection? = null

    // Incremented by stopConnectionSync, which runs without the mutex
    private val syncStopCount = AtomicInteger(0)

    // Serializes connection attempts and teardown
    private val connectionMutex = Mutex()

    // Separate StateFlow for connection state tracking
    private val _connectionState = MutableStateFlow<HubConnectionState?>(null)
    /**
     * Null before the first start and after cleanup. It is CONNECTING while a start holds the
     * mutex, CONNECTED only after a start succeeds, and DISCONNECTED otherwise.
     */
    val connectionState: StateFlow<HubConnectionState?> = _connectionState

    // Track if we're currently connected
    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected

    /**
     * With SupervisorJob, a failing connect or stop coroutine does not cancel the scope, so later
     * launches still run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Channel of the currently active flow
    private var currentFlowChannel: SendChannel<SignalREvent>? = null

    /**
     * Each collection runs this block: it records its channel, launches the connect work and then
     * suspends in awaitClose. Cancelling the collector ends the flow but leaves the hub running;
     * stopping it takes stopConnection or stopConnectionSync.
     */
    fun startConnection(baseUrl: String, hardwareUniqueId: String, myLogger: Logger): Flow<SignalREvent> = callbackFlow {
        // Store the channel for cleanup tracking
        currentFlowChannel = channel
        // Captured locally so this connection's onClosed closes only this flow, even after a later
        // call replaces currentFlowChannel.
        val thisFlowChannel = channel

        scope.launch {
            // Use Mutex to ensure only one connection attempt at a time
            connectionMutex.withLock {
                // Snapshot of the stop counter. If it is 3 here and stopConnectionSync runs during
                // the blocking start, it reads 4 afterwards and the check below drops the new
                // connection.
                val stopCountAtStart = syncStopCount.get()
                // Always disconnect existing connection
                try {
                    // The earlier hub is stopped without waiting for its result; failures are
                    // swallowed so a broken old connection cannot block a new one.
                    hubConnection?.stop()
                } catch (e: Exception) {
                    // Ignore errors when stopping
                }
                hubConnection = null
                _connectionState.value = HubConnectionState.CONNECTING
                _isConnected.value = false

                try {
                    // For baseUrl "B" and id "X" this gives
                    // "B/ConnectedScreenHub?clientId=X&clientType=0". The id is inserted as given,
                    // with no escaping.
                    val serverUrl = "$baseUrl/ConnectedScreenHub?clientId=${hardwareUniqueId}&clientType=0"

                    Log.d("devlog", "Creating new SignalR connection to: $serverUrl")
                    myLogger.info("Creating new SignalR connection to: $serverUrl")

                    val newConnection = HubConnectionBuilder
                        .create(serverUrl)
                        .withTransport(TransportEnum.ALL)
                        .build()

                    // State is reset only if this connection is still the current one, so a late
                    // close of a replaced hub cannot overwrite the newer hub's state. The flow is
                    // closed in every case.
                    newConnection.onClosed { ex ->
                        Log.d("devlog", "Connection closed: ${ex?.message}")
                        myLogger.info("Connection closed: ${ex?.message}")
                        if (hubConnection === newConnection) {
                            _connectionState.value = HubConnectionState.DISCONNECTED
                            _isConnected.value = false
                        }
                        thisFlowChannel.close()
                    }

                    // Register event handlers
                    newConnection.on("NewTicket", { ticketId: Long ->
                        myLogger.info("SignalR event: NewTicket $ticketId")
                        // trySend does not suspend. A failed send, such as on a closed channel,
                        // comes back in its result, which is ignored, so the event is dropped.
                        try{
                            trySend(
                                SignalREvent(
                                    ticketId = ticketId,
                                    eventType = SignalREventType.TICKET_NEW
                                )
                            )
                        }
                        catch(_:Exception){}

                    }, Long::class.java)

                    // Same Long payload as NewTicket; only the event type differs.
                    newConnection.on("NewTicketBatch", { ticketId: Long ->
                        myLogger.info("SignalR event: NewTicketBatch $ticketId")
                        try{
                            trySend(
                                SignalREvent(
                                    ticketId = ticketId,
                                    eventType = SignalREventType.TICKET_NEW_BATCH
                                )
                            )
                        }
                        catch(_:Exception){}

                    }, Long::class.java)

                    // The payload is not parsed here; the raw JSON string is passed on in
                    // ticketStatus for the collector to read.
                    newConnection.on("TicketChanged", { ticketChangedEventJson: String ->
                        myLogger.info("SignalR event: TicketChanged")
                        try{
                            trySend(
                                SignalREvent(
                                    ticketStatus = ticketChangedEventJson,
                                    eventType = SignalREventType.TICKET_CHANGED
                                )
                            )
                        }
                        catch(_:Exception){}
                    }, String::class.java)

                    newConnection.on("TicketDeleted", { ticketId: Long ->
                        myLogger.info("SignalR event: TicketDeleted $ticketId")
                        try{
                            trySend(
                                SignalREvent(
                                    ticketId = ticketId,
                                    eventType = SignalREventType.TICKET_DELETED
                                )
                            )
                        }
                        catch(_:Exception){}
                    }, Long::class.java)

                    // Declared nullable, and a null payload is dropped without an event or a log
                    // line.
                    newConnection.on("TicketLineChanged", { ticketLineChangedEventJson: String? ->

                        if(ticketLineChangedEventJson != null) {
                            myLogger.info("SignalR event: TicketLineChanged")
                            try{
                                 trySend(
                                    SignalREvent(
                                        ticketStatus = ticketLineChangedEventJson,
                                        eventType = SignalREventType.TICKET_LINE_CHANGED
                                    )
                                )
                            }
                            catch(_:Exception){}

                        }

                    }, String::class.java)

                    // Store the new connection
                    hubConnection = newConnection

                    // Start the connection
                    hubConnection?.start()?.timeout(30, TimeUnit.SECONDS)?.blockingAwait()

                    // A null field means a stop ran during the blocking start. A changed counter
                    // means stopConnectionSync ran. Either way the just-started hub is stopped and
                    // the flow ends without an error.
                    if(hubConnection == null || syncStopCount.get() != stopCountAtStart){
                        try {
                            // newConnection is stopped directly because the field may already be
                            // null.
                            newConnection.stop()
                        } catch (_: Exception) {}
                        hubConnection = null
                        Log.d("devlog", "Failed to create new SignalR hub connection")
                        myLogger.info("Failed to create new SignalR hub connection")
                        _connectionState.value = HubConnectionState.DISCONNECTED
                        _isConnected.value = false
                        close()
                        return@withLock
                    }
                    // A start that completes but has no connection id is treated as a failed
                    // connect.
                    if(hubConnection?.connectionId == null){
                        Log.d("devlog", "SignalR - Failed to connect: hubConnection ID = null, is BO registered for SignalR?")
                        myLogger.info("SignalR - Failed to connect: hubConnection ID = null, is BO registered for SignalR?")
                        _connectionState.value = HubConnectionState.DISCONNECTED
                        _isConnected.value = false
                        close()
                        return@withLock
                    }

                    Log.d("devlog", "SignalR connected, hubConnection Id: ${hubConnection?.connectionId}")
                    myLogger.info("SignalR connected, hubConnection Id: ${hubConnection?.connectionId}")
                    // This is the only place CONNECTED and true are set.
                    _connectionState.value = HubConnectionState.CONNECTED
                    _isConnected.value = true
                    // Emit connection state change event
                    try {
                        // Sent once per successful connect and carries no ticket data, so
                        // collectors can tell the link is up.
                        trySend(
                            SignalREvent(
                                eventType = SignalREventType.CONNECTION_STATE_CHANGED
                            )
                        )
                    } catch (e: Exception) {
                        // Flow might be closed, ignore
                    }

                } catch (e: Exception) {
                    // This also catches a start that takes longer than 30 seconds, because
                    // blockingAwait then throws.
                    Log.e("devlog", "Failed to connect: ${e.message}")
                    myLogger.info("SignalR, failed to connect: ${e.message}")
                    _connectionState.value = HubConnectionState.DISCONNECTED
                    _isConnected.value = false
                    // Closing with the exception makes the collector's flow fail instead of
                    // completing normally.
                    close(e)
                    try {
                        hubConnection?.stop()
                    } catch (_: Exception) {}
                    hubConnection = null
                }
            }
        }

        // Keeps the producer alive until the channel closes, through the hub closing, a failed
        // start or the collector cancelling. On close it only clears currentFlowChannel.
        awaitClose {
            Log.d("devlog", "SignalR flow closing - cleaning up")
            myLogger.info("SignalR flow closing - cleaning up")
            currentFlowChannel = null
            // Don't disconnect here - let the stopConnection method handle it
        }


    }

    /**
     * Asynchronous: the stop waits for the mutex, so if a connect is in progress, the stop happens
     * after that connect finishes.
     */
    fun stopConnection(myLogger: Logger) {
        Log.d("SignalR", "Stopping SignalR connection")
        myLogger.info("Stopping SignalR connection")
        scope.launch {
            connectionMutex.withLock {
                try {
                    try {
                        hubConnection?.stop()
                    } catch (e: Exception) {
                        Log.e("SignalR", "Error stopping connection: ${e.message}")
                    }
                } finally {
                    // The state is reset even if stop throws, so the flows never keep reporting a
                    // dead connection as CONNECTED.
                    hubConnection = null
                    _connectionState.value = HubConnectionState.DISCONNECTED
                    _isConnected.value = false
                }
            }
        }
    }

    // Alternative synchronous stop method for when you need immediate cleanup
    fun stopConnectionSync() {
        Log.d("SignalR", "Stopping SignalR connection synchronously")

        // Incremented before stopping so that a start blocked inside the mutex sees the change
        // once its blockingAwait returns.
        syncStopCount.incrementAndGet()
        try {
            hubConnection?.stop()
        } catch (e: Exception) {
            Log.e("SignalR", "Error stopping connection: ${e.message}")
        } finally {
            hubConnection = null
            _connectionState.value = HubConnectionState.DISCONNECTED
            _isConnected.value = false
        }
    }

    // Helper method to get connection state
    fun hubConnectionState(): HubConnectionState? {
        // Read from the live hub object rather than from connectionState. The two can differ:
        // during a start the flow says CONNECTING while this returns null.
        return hubConnection?.connectionState
    }

    fun isCurrentlyConnected(): Boolean {
        // False whenever there is no hub, as well as during any other library state.
        return hubConnection?.connectionState == HubConnectionState.CONNECTED
    }

    // Stops the connection, cancels the service scope's running work and resets the state
    fun cleanup() {
        stopConnectionSync()
        // Only the children are cancelled: the scope stays usable, so the next startConnection
        // on this singleton connects again.
        scope.coroutineContext.cancelChildren()
        // Reset to null rather than DISCONNECTED, matching the value before the first start.
        _connectionState.value = null
        _isConnected.value = false
    }
}
