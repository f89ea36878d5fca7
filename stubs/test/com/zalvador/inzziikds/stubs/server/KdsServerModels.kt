// Stand-in for the KDS server (the POS back office): the records it keeps, in the JSON form of its HTTP API.
package com.zalvador.inzziikds.stubs.server

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A display linked (or not) to the POS, by the hardware id it shows on its link screen. */
@Serializable
data class Screen(
    @SerialName("HardwareUniqueId") val hardwareUniqueId: String,
    @SerialName("Id") val id: Long = 0,
    @SerialName("Token") val token: String = "",
    @SerialName("BranchofficeId") val branchOfficeId: Long = 1,
    @SerialName("ConnectedScreenType") val connectedScreenType: Int = 0,
    @SerialName("Name") val name: String = "",
    @SerialName("Active") val active: Boolean = false,
    @SerialName("KPs") val kps: List<Int> = listOf(1),
) {
    fun sees(ticket: Ticket) = active && ticket.kpNumber in kps
}

/** A kitchen ticket line; KPs are the kitchen printers (stations) that make it. */
@Serializable
data class Line(
    @SerialName("LineNumber") val lineNumber: Int = 0,
    @SerialName("DataType") val dataType: Int = 4096,
    @SerialName("DataRandom") val dataRandom: String? = null,
    @SerialName("DataName") val dataName: String? = null,
    @SerialName("Quantity") val quantity: Double = 1.0,
    @SerialName("DepartmentId") val departmentId: String? = null,
    @SerialName("DepartmentName") val departmentName: String? = null,
    @SerialName("DepartmentColor") val departmentColor: String? = null,
    @SerialName("LinkedKitchenItems") val linkedKitchenItems: List<Line>? = null,
    @SerialName("KPs") val kps: List<Int> = listOf(1),
    @SerialName("IsYourItem") val isYourItem: Boolean = true,
    @SerialName("KitchenTicketId") val kitchenTicketId: Long = 0,
    @SerialName("TagNumber") val tagNumber: Int? = null,
    @SerialName("TagName") val tagName: String? = null,
    @SerialName("Status") val status: Int = PENDING,
    @SerialName("Printed") val printed: Boolean = false,
    @SerialName("SelectedVariationNames") val selectedVariationNames: List<String>? = null,
) {
    val done get() = status == READY || status == TAKEN
}

/** One kitchen printer's ticket of an order (TransactionNumber); it carries the order's other lines too. */
@Serializable
data class Ticket(
    @SerialName("Id") val id: Long = 0,
    @SerialName("TransactionNumber") val transactionNumber: Long = 0,
    @SerialName("Date") val date: String? = null,
    @SerialName("TakenDateTime") val takenDateTime: String? = null,
    @SerialName("DoneDateTime") val doneDateTime: String? = null,
    @SerialName("Register") val register: Int = 1,
    @SerialName("DeliveryType") val deliveryType: Int = 0,
    @SerialName("Status") val status: Int = PENDING,
    @SerialName("KPNumber") val kpNumber: Int = 1,
    @SerialName("ClerkName") val clerkName: String = "",
    @SerialName("CustomerName") val customerName: String? = null,
    @SerialName("NumberOfGuests") val numberOfGuests: Int = 0,
    @SerialName("ReceiptNumber") val receiptNumber: Int = 0,
    @SerialName("PbLevel") val pbLevel: Int = 0,
    @SerialName("PbNumber") val pbNumber: String? = null,
    @SerialName("FastfoodNumber") val fastFoodNumber: Int = 0,
    @SerialName("OnlineOrderNumber") val onlineOrderNumber: Int = 0,
    @SerialName("EstimatedDeliveryDateTime") val estimatedDeliveryDateTime: String? = null,
    @SerialName("ReceiptMarking") val receiptMarking: String = "",
    @SerialName("HoldBatchId") val holdBatchId: String = "",
    @SerialName("HoldBatchUniqueCounter") val holdBatchUniqueCounter: Long = 0,
    @SerialName("OnlineOrderComment") val onlineOrderComment: String = "",
    @SerialName("MoveNote") val moveNote: String = "",
    @SerialName("IsItemsMovedTicket") val isItemsMovedTicket: Boolean = false,
    @SerialName("KitchenItems") val lines: List<Line> = emptyList(),
) {
    fun own(line: Line) = line.kps.isEmpty() || kpNumber in line.kps

    /** The form the screens get: lines tagged with the ticket id and whether they are this station's. */
    fun forScreen() = copy(lines = lines.map { it.copy(kitchenTicketId = id, isYourItem = own(it)) })

    /** Taken is refused while lines of another station are not done. */
    fun otherStationsDone() = lines.all { own(it) || it.done }
}

@Serializable
data class Department(
    @SerialName("Random") val random: String,
    @SerialName("Name") val name: String = "",
    @SerialName("Group") val group: String = "1",
    @SerialName("Limit") val limit: Int = 0,
    @SerialName("IsHidden") val isHidden: Boolean = false,
    @SerialName("DefaultTax1") val defaultTax1: Boolean = true,
)

@Serializable
data class Plu(
    @SerialName("Random") val random: String,
    @SerialName("Name1") val name: String = "",
    @SerialName("DepartmentRandom") val departmentRandom: String = "",
    @SerialName("DepartmentName") val departmentName: String = "",
    @SerialName("IsDisabled") val isDisabled: Boolean = false,
)

@Serializable
data class Tag(
    @SerialName("Number") val number: Int,
    @SerialName("Name") val name: String = "",
    @SerialName("DisplayColor") val displayColor: String = "ffffff",
    @SerialName("Position") val position: Int = 0,
)

@Serializable
data class Station(
    @SerialName("Id") val id: Long? = null,
    @SerialName("BranchofficeId") val branchOfficeId: Long = 1,
    @SerialName("Name") val name: String = "",
    @SerialName("KPLink") val kpLink: Int = 1,
)

@Serializable
data class KdsName(@SerialName("KPs") val kps: List<Int>, @SerialName("Name") val name: String)

@Serializable
data class StatusUpdate(@SerialName("Id") val id: Long, @SerialName("Status") val status: Int)

@Serializable
data class LineStatusUpdate(
    @SerialName("KitchenTicketId") val kitchenTicketId: Long,
    @SerialName("LineNumber") val lineNumber: Int,
    @SerialName("LineStatus") val lineStatus: Int,
)

@Serializable
data class PluStatusUpdate(@SerialName("Random") val random: String, @SerialName("IsDisabled") val isDisabled: Boolean)

@Serializable
data class BranchSettings(@SerialName("WriteTheRestOfTheOrderInKitchenTicket") val writeTheRest: Boolean = false)

@Serializable
data class LogTokenRequest(
    @SerialName("BranchOfficeId") val branchOfficeId: Long,
    @SerialName("Year") val year: Int,
    @SerialName("Month") val month: Int,
    @SerialName("Day") val day: Int,
    @SerialName("DeviceName") val deviceName: String,
    @SerialName("FileName") val fileName: String,
)

const val PENDING = 1
const val READY = 3
const val TAKEN = 4
