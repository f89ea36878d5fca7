// Stand-in for the KDS server (POS back office): screen API, SignalR hub, log service and an operator's side, on 127.0.0.1.
package com.zalvador.inzziikds.stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.IgnoreTrailingSlash
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.head
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The KDS server with real in-memory state. Screens call `/screens/...` with their hardware id and bearer
 * token; the operator (the POS) links screens and adds, changes and deletes tickets, lines, departments and
 * PLUs through the Kotlin methods below or `/operator/...`; each ticket change is pushed on the hub to the
 * linked screens whose kitchen printers it is for. Base URL: [baseUrl] (give it to the app as `kds.baseUrl`).
 */
class KdsServerStandIn(port: Int = 0) : AutoCloseable {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val lock = Any()
    private val screens = LinkedHashMap<String, Screen>()
    private val tickets = LinkedHashMap<Long, Ticket>()
    private val departments = LinkedHashMap<String, Department>()
    private val plus = LinkedHashMap<String, Plu>()
    private val screenSettings = HashMap<String, String>()
    private val waiting = LinkedHashSet<String>()
    private var nextId = 1L

    @Volatile var tags: List<Tag> = emptyList()
    @Volatile var stations: List<Station> = emptyList()
    @Volatile var branchSettings = BranchSettings()

    /** Log files uploaded by the screens, by their path under /logs/. */
    val uploadedLogs = ConcurrentHashMap<String, ByteArray>()

    val hub = ConnectedScreenHub()

    private val server = embeddedServer(CIO, host = "127.0.0.1", port = port) {
        install(WebSockets)
        install(IgnoreTrailingSlash)
        routing {
            hub.install(this)
            screenApi()
            operatorApi()
            logService()
            head("/probe") { call.respond(HttpStatusCode.OK) }
        }
    }.start(wait = false)

    val port: Int = runBlocking { server.engine.resolvedConnectors().first().port }
    val baseUrl = "http://127.0.0.1:${this.port}"
    /** What the app's log service address (`kds.loggerUrl`) is set to. */
    val loggerUrl = "$baseUrl/LogService/GetLogToken/"
    /** What the app's network monitor probes (`kds.probeUrls`): HEAD answers 200. */
    val probeUrl = "$baseUrl/probe"

    override fun close() = server.stop(100, 1_000)

    // ---- the operator's side (the POS) ---------------------------------------------------------------

    /** Links a screen's hardware id (creating it if the screen never called): it becomes active with a token. */
    fun linkScreen(hardwareId: String, name: String = "KDS $hardwareId", kps: List<Int> = listOf(1), branchOfficeId: Long = 1, type: Int = 0): Screen =
        synchronized(lock) {
            val old = screens[hardwareId]
            Screen(hardwareId, old?.id?.takeIf { it != 0L } ?: nextId++, old?.token?.ifEmpty { null } ?: UUID.randomUUID().toString(),
                branchOfficeId, type, name, true, kps).also { screens[hardwareId] = it }
        }

    fun unlinkScreen(hardwareId: String) = synchronized(lock) { screens[hardwareId]?.let { screens[hardwareId] = it.copy(active = false, token = "") } }

    fun screen(hardwareId: String): Screen? = synchronized(lock) { screens[hardwareId] }

    /** Hardware ids that asked for their check while not linked, as a POS lists the codes to link. */
    val waitingScreens: List<String> get() = synchronized(lock) { waiting.filter { screens[it]?.active != true } }

    fun ticket(id: Long): Ticket? = synchronized(lock) { tickets[id] }

    fun tickets(): List<Ticket> = synchronized(lock) { tickets.values.toList() }

    /** Adds a ticket (id and line numbers given when 0) and pushes NewTicket, or NewTicketBatch for a hold batch. */
    fun addTicket(ticket: Ticket): Ticket {
        val added = synchronized(lock) {
            val id = ticket.id.takeIf { it != 0L } ?: nextId++
            ticket.copy(id = id, transactionNumber = ticket.transactionNumber.takeIf { it != 0L } ?: id, date = ticket.date ?: now(),
                lines = ticket.lines.mapIndexed { i, l -> l.copy(lineNumber = l.lineNumber.takeIf { it != 0 } ?: (i + 1)) })
                .also { tickets[id] = it }
        }
        if (added.holdBatchId.isNotEmpty()) push(added, "NewTicketBatch", added.holdBatchUniqueCounter) else push(added, "NewTicket", added.id)
        return added
    }

    /** Changes a ticket's status and pushes TicketChanged to every screen that sees it, the changing one too. */
    fun changeTicketStatus(id: Long, status: Int): Ticket? {
        val changed = synchronized(lock) { tickets[id]?.let { setStatus(it, status) } } ?: return null
        pushTicketChanged(changed)
        return changed
    }

    /** Deletes a ticket and pushes TicketDeleted. */
    fun deleteTicket(id: Long): Ticket? = synchronized(lock) { tickets.remove(id) }?.also { push(it, "TicketDeleted", it.id) }

    /** Adds a line (or replaces the one with its number) and pushes NewTicket, so the screens read the ticket again. */
    fun putLine(ticketId: Long, line: Line): Ticket? = synchronized(lock) {
        tickets[ticketId]?.let { t ->
            val number = line.lineNumber.takeIf { it != 0 } ?: ((t.lines.maxOfOrNull { it.lineNumber } ?: 0) + 1)
            t.copy(lines = t.lines.filter { it.lineNumber != number } + line.copy(lineNumber = number)).also { tickets[ticketId] = it }
        }
    }?.also { push(it, "NewTicket", it.id) }

    fun deleteLine(ticketId: Long, lineNumber: Int): Ticket? = synchronized(lock) {
        tickets[ticketId]?.let { t -> t.copy(lines = t.lines.filter { it.lineNumber != lineNumber }).also { tickets[ticketId] = it } }
    }?.also { push(it, "NewTicket", it.id) }

    /** Changes a line's status (on every ticket of the order) and pushes TicketLineChanged. */
    fun changeLineStatus(ticketId: Long, lineNumber: Int, status: Int, byScreen: String? = null): Line? {
        val changed = synchronized(lock) {
            val t = tickets[ticketId] ?: return null
            if (t.lines.none { it.lineNumber == lineNumber }) return null
            setLineStatus(t.transactionNumber, lineNumber, status)
        }
        changed.forEach { t ->
            val payload = buildJsonObject {
                put("TicketId", t.id); put("TransactionNumber", t.transactionNumber); put("LineNumber", lineNumber); put("LineStatus", status)
            }
            push(t, "TicketLineChanged", payload.toString(), byScreen)
        }
        return ticket(ticketId)?.forScreen()?.lines?.first { it.lineNumber == lineNumber }
    }

    fun putDepartment(department: Department) = synchronized(lock) { departments[department.random] = department }
    fun deleteDepartment(random: String) = synchronized(lock) { departments.remove(random) }
    fun putPlu(plu: Plu) = synchronized(lock) { plus[plu.random] = plu.copy(departmentName = departments[plu.departmentRandom]?.name ?: plu.departmentName) }
    fun deletePlu(random: String) = synchronized(lock) { plus.remove(random) }
    fun plu(random: String): Plu? = synchronized(lock) { plus[random] }
    fun screenSettings(hardwareId: String): String? = synchronized(lock) { screenSettings[hardwareId] }

    // ---- state rules -----------------------------------------------------------------------------------

    private fun now() = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

    /** Ready also marks the ticket's own lines done, on every ticket of the order. */
    private fun setStatus(t: Ticket, status: Int): Ticket {
        if (status == READY) t.lines.filter { t.own(it) && !it.done }.forEach { setLineStatus(t.transactionNumber, it.lineNumber, READY) }
        val current = tickets.getValue(t.id)
        return current.copy(status = status,
            doneDateTime = if (status == READY) now() else current.doneDateTime,
            takenDateTime = if (status == TAKEN) now() else current.takenDateTime).also { tickets[t.id] = it }
    }

    private fun setLineStatus(transactionNumber: Long, lineNumber: Int, status: Int): List<Ticket> =
        tickets.values.filter { t -> t.transactionNumber == transactionNumber && t.lines.any { it.lineNumber == lineNumber } }.map { t ->
            t.copy(lines = t.lines.map { if (it.lineNumber == lineNumber) it.copy(status = status) else it }).also { tickets[t.id] = it }
        }

    private fun pushTicketChanged(t: Ticket) {
        val payload = buildJsonObject {
            put("TicketId", t.id); put("TransactionNumber", t.transactionNumber); put("TicketStatus", t.status); put("DoneDateTime", t.doneDateTime)
        }
        push(t, "TicketChanged", payload.toString(), null)
    }

    private fun viewers(t: Ticket, except: String?) = synchronized(lock) { screens.values.filter { it.sees(t) && it.hardwareUniqueId != except }.map { it.hardwareUniqueId } }

    private fun push(t: Ticket, target: String, argument: Long) = hub.invoke(viewers(t, null), target, argument)

    private fun push(t: Ticket, target: String, argument: String, except: String?) = hub.invoke(viewers(t, except), target, argument)

    // ---- the screens' API ------------------------------------------------------------------------------

    private suspend fun ApplicationCall.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
        respondText(body, ContentType.Application.Json, status)

    /** The calling screen: linked, and its bearer token matches; otherwise answers 404 or 401 and gives null. */
    private suspend fun RoutingContext.linkedScreen(): Screen? {
        val screen = screen(call.parameters["id"] ?: "")
        if (screen == null || !screen.active) { call.respond(HttpStatusCode.NotFound); return null }
        if (call.request.headers["Authorization"] != "Bearer ${screen.token}") { call.respond(HttpStatusCode.Unauthorized); return null }
        return screen
    }

    private fun Route.screenApi() {
        get("/screens/check/{id}") {
            val id = call.parameters["id"]!!
            // Not linked yet: active, with no token and the status (404) in Id, as the app reads it.
            val s = synchronized(lock) { screens[id].also { if (it == null) waiting += id } } ?: Screen(id, 404, active = true, kps = emptyList())
            call.json(buildJsonObject {
                put("Token", s.token); put("Id", s.id); put("BranchofficeId", s.branchOfficeId); put("ConnectedScreenType", s.connectedScreenType)
                put("Name", s.name); put("Active", s.active)
                (1..8).forEach { put("KP$it", it in s.kps) }
                put("HardwareUniqueId", s.hardwareUniqueId)
            }.toString())
        }
        route("/screens/kitchenScreenSettings/{id}") {
            get { linkedScreen()?.let { s -> screenSettings(s.hardwareUniqueId)?.let { call.json(it) } ?: call.respond(HttpStatusCode.NotFound) } }
            post {
                val s = linkedScreen() ?: return@post
                val body = call.receiveText()
                json.parseToJsonElement(body)
                synchronized(lock) { screenSettings[s.hardwareUniqueId] = body }
                call.respond(HttpStatusCode.OK)
            }
        }
        route("/screens/{id}") {
            get("branchSettings") { linkedScreen() ?: return@get; call.json(json.encodeToString(branchSettings)) }
            get("kpsNamesAsKDSs") {
                val s = linkedScreen() ?: return@get
                val names = synchronized(lock) { screens.values.filter { it.active && it.branchOfficeId == s.branchOfficeId }.map { KdsName(it.kps, it.name) } }
                call.json(json.encodeToString(names))
            }
            get("stations") { linkedScreen() ?: return@get; call.json(json.encodeToString(stations)) }
            get("tags") { linkedScreen() ?: return@get; call.json(json.encodeToString(tags)) }
            get("departments") { linkedScreen() ?: return@get; call.json(json.encodeToString(synchronized(lock) { departments.values.toList() })) }
            get("departments/{departmentId}/plus") {
                linkedScreen() ?: return@get
                val dep = call.parameters["departmentId"]
                val list = synchronized(lock) { plus.values.filter { it.departmentRandom == dep } }
                call.json(json.encodeToString(list.map { buildJsonObject { put("Random", it.random); put("Name1", it.name); put("IsDisabled", it.isDisabled) } }))
            }
            get("plus/disabled") { linkedScreen() ?: return@get; call.json(json.encodeToString(synchronized(lock) { plus.values.filter { it.isDisabled } })) }
            put("plus/status") {
                linkedScreen() ?: return@put
                val update = json.decodeFromString<PluStatusUpdate>(call.receiveText())
                val plu = synchronized(lock) { plus[update.random]?.copy(isDisabled = update.isDisabled)?.also { plus[it.random] = it } }
                if (plu == null) call.respond(HttpStatusCode.NotFound) else call.json(json.encodeToString(plu))
            }
            get("tickets") {
                val s = linkedScreen() ?: return@get
                call.json(json.encodeToString(tickets().filter { s.sees(it) }.map { it.forScreen() }))
            }
            get("tickets/batch/{counter}") {
                val s = linkedScreen() ?: return@get
                val counter = call.parameters["counter"]!!.toLong()
                call.json(json.encodeToString(tickets().filter { s.sees(it) && it.holdBatchUniqueCounter == counter }.map { it.forScreen() }))
            }
            get("tickets/{ticketId}") {
                val s = linkedScreen() ?: return@get
                val t = call.parameters["ticketId"]!!.toLongOrNull()?.let { ticket(it) }?.takeIf { s.sees(it) }
                if (t == null) call.respond(HttpStatusCode.NotFound) else call.json(json.encodeToString(t.forScreen()))
            }
            put("tickets") {
                val s = linkedScreen() ?: return@put
                val update = json.decodeFromString<StatusUpdate>(call.receiveText())
                val t = ticket(update.id)?.takeIf { s.sees(it) } ?: return@put call.respond(HttpStatusCode.NotFound)
                if (update.status == TAKEN && !t.otherStationsDone()) return@put call.respond(HttpStatusCode.BadRequest)
                call.json(json.encodeToString(changeTicketStatus(t.id, update.status)!!.forScreen()))
            }
            put("tickets/batch") {
                val s = linkedScreen() ?: return@put
                val update = json.decodeFromString<StatusUpdate>(call.receiveText())
                val batch = tickets().filter { s.sees(it) && it.holdBatchUniqueCounter == update.id }
                if (batch.isEmpty()) return@put call.respond(HttpStatusCode.NotFound)
                if (update.status == TAKEN && batch.any { !it.otherStationsDone() }) return@put call.respond(HttpStatusCode.BadRequest)
                call.json(json.encodeToString(batch.map { changeTicketStatus(it.id, update.status)!!.forScreen() }))
            }
            put("tickets/line") {
                val s = linkedScreen() ?: return@put
                val update = json.decodeFromString<LineStatusUpdate>(call.receiveText())
                val t = ticket(update.kitchenTicketId)?.takeIf { s.sees(it) } ?: return@put call.respond(HttpStatusCode.NotFound)
                if (update.lineStatus == TAKEN && !t.otherStationsDone()) return@put call.respond(HttpStatusCode.BadRequest)
                val line = changeLineStatus(t.id, update.lineNumber, update.lineStatus, s.hardwareUniqueId)
                if (line == null) call.respond(HttpStatusCode.NotFound) else call.json(json.encodeToString(line))
            }
        }
    }

    // ---- the operator's side over HTTP (bodies use the API's JSON keys) ----------------------------------

    private fun Route.operatorApi() = route("/operator") {
        get("/state") {
            call.json(buildJsonObject {
                put("screens", json.encodeToJsonElement(synchronized(lock) { screens.values.toList() }))
                put("tickets", json.encodeToJsonElement(tickets()))
                put("departments", json.encodeToJsonElement(synchronized(lock) { departments.values.toList() }))
                put("plus", json.encodeToJsonElement(synchronized(lock) { plus.values.toList() }))
                put("waitingScreens", json.encodeToJsonElement(waitingScreens))
                put("connected", json.encodeToJsonElement(hub.connectedClients.toList()))
                put("uploadedLogs", json.encodeToJsonElement(uploadedLogs.keys.toList()))
            }.toString())
        }
        post("/screens/{id}/link") {
            val body = call.receiveText().ifBlank { "{}" }
            val req = json.decodeFromString<Screen>(buildJsonObject {
                put("HardwareUniqueId", call.parameters["id"]!!)
                json.parseToJsonElement(body).let { it as JsonObject }.forEach { (k, v) -> put(k, v) }
            }.toString())
            call.json(json.encodeToString(linkScreen(req.hardwareUniqueId, req.name.ifEmpty { "KDS ${req.hardwareUniqueId}" }, req.kps, req.branchOfficeId, req.connectedScreenType)))
        }
        delete("/screens/{id}/link") { unlinkScreen(call.parameters["id"]!!); call.respond(HttpStatusCode.OK) }
        put("/screens/{id}/settings") {
            val body = call.receiveText(); json.parseToJsonElement(body)
            synchronized(lock) { screenSettings[call.parameters["id"]!!] = body }; call.respond(HttpStatusCode.OK)
        }
        post("/tickets") { call.json(json.encodeToString(addTicket(json.decodeFromString<Ticket>(call.receiveText())).forScreen())) }
        put("/tickets/{ticketId}/status") {
            val update = json.decodeFromString<StatusUpdate>(call.receiveText())
            changeTicketStatus(call.parameters["ticketId"]!!.toLong(), update.status)?.let { call.json(json.encodeToString(it)) } ?: call.respond(HttpStatusCode.NotFound)
        }
        delete("/tickets/{ticketId}") { deleteTicket(call.parameters["ticketId"]!!.toLong())?.let { call.respond(HttpStatusCode.OK) } ?: call.respond(HttpStatusCode.NotFound) }
        post("/tickets/{ticketId}/lines") {
            putLine(call.parameters["ticketId"]!!.toLong(), json.decodeFromString<Line>(call.receiveText()))?.let { call.json(json.encodeToString(it)) } ?: call.respond(HttpStatusCode.NotFound)
        }
        put("/tickets/{ticketId}/lines/{lineNumber}/status") {
            val update = json.decodeFromString<StatusUpdate>(call.receiveText())
            changeLineStatus(call.parameters["ticketId"]!!.toLong(), call.parameters["lineNumber"]!!.toInt(), update.status)
                ?.let { call.json(json.encodeToString(it)) } ?: call.respond(HttpStatusCode.NotFound)
        }
        delete("/tickets/{ticketId}/lines/{lineNumber}") {
            deleteLine(call.parameters["ticketId"]!!.toLong(), call.parameters["lineNumber"]!!.toInt())?.let { call.respond(HttpStatusCode.OK) } ?: call.respond(HttpStatusCode.NotFound)
        }
        post("/departments") { putDepartment(json.decodeFromString<Department>(call.receiveText())); call.respond(HttpStatusCode.OK) }
        delete("/departments/{random}") { call.respond(if (deleteDepartment(call.parameters["random"]!!) != null) HttpStatusCode.OK else HttpStatusCode.NotFound) }
        post("/plus") { putPlu(json.decodeFromString<Plu>(call.receiveText())); call.respond(HttpStatusCode.OK) }
        delete("/plus/{random}") { call.respond(if (deletePlu(call.parameters["random"]!!) != null) HttpStatusCode.OK else HttpStatusCode.NotFound) }
        put("/tags") { tags = json.decodeFromString(call.receiveText()); call.respond(HttpStatusCode.OK) }
        put("/stations") { stations = json.decodeFromString(call.receiveText()); call.respond(HttpStatusCode.OK) }
        put("/branchSettings") { branchSettings = json.decodeFromString(call.receiveText()); call.respond(HttpStatusCode.OK) }
    }

    // ---- the log service: a token call answering an upload URL, and the upload ------

    private fun Route.logService() {
        post("/LogService/GetLogToken/{deviceType}") {
            val token = call.request.headers["Authorization"]?.removePrefix("Bearer ")
            if (token.isNullOrBlank() || synchronized(lock) { screens.values.none { it.active && it.token == token } })
                return@post call.respond(HttpStatusCode.Unauthorized)
            val r = json.decodeFromString<LogTokenRequest>(call.receiveText())
            val path = "${call.parameters["deviceType"]}/${r.branchOfficeId}/${r.deviceName}/${r.fileName}".replace(' ', '_')
            call.respondText("$baseUrl/logs/$path?sig=stand-in", ContentType.Text.Plain)
        }
        // Uploads are stored the way an Azure Blob Storage Put Blob would store them, with the
        // x-ms-blob-type header and a 201 answer, but this check does less than Azure: the sig
        // query parameter is never checked. So any request marked BlockBlob is stored under its
        // path, whereas Azure refuses a request whose shared access signature does not verify.
        put("/logs/{path...}") {
            if (call.request.headers["x-ms-blob-type"] != "BlockBlob") return@put call.respond(HttpStatusCode.BadRequest)
            uploadedLogs[call.parameters.getAll("path")!!.joinToString("/")] = call.receive<ByteArray>()
            call.respond(HttpStatusCode.Created)
        }
    }
}

/** Starts the stand-in on 127.0.0.1 (port from the first argument, default 5080) until the process is stopped. */
fun main(args: Array<String>) {
    val server = KdsServerStandIn(args.firstOrNull()?.toInt() ?: 5080)
    println("KDS server stand-in at ${server.baseUrl} (operator: ${server.baseUrl}/operator/state)")
    Thread.currentThread().join()
}
