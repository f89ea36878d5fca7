/*
 * Maps a kitchen ticket received as JSON, with PascalCase field names, onto a data class whose
 * transient fields hold local display state that is never serialized. Its methods derive answers
 * from the ticket's lines (the KitchenItem list): distinct ticket ids, per-course and own-item
 * done checks, and a printable line count. Lists are ordered for display by handing them to
 * MyKitchenItemsSorter or OtherKitchenItemsSorter. Other helpers compare the status, hold-batch
 * and online-order fields.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import com.zalvador.inzziikds.domain.MyKitchenItemsSorter
import com.zalvador.inzziikds.domain.OtherKitchenItemsSorter
import com.zalvador.inzziikds.domain.SortMode
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class KitchenTicket(
    @SerialName("Id") val id:Long = 0L,
    @SerialName("TransactionNumber") val transactionNumber: Long = 0L,
    @SerialName("Date") val date: LocalDateTime? = null,
    @SerialName("TakenDateTime") val takenDateTime: LocalDateTime? = null,
    @SerialName("DoneDateTime") var doneDateTime: LocalDateTime? = null,
    @SerialName("Register") val register: Short = 0,
    @SerialName("DeliveryType") val deliveryType: DeliveryType = DeliveryType.Deliver,
    @SerialName("Status") val status: KitchenTicketStatus = KitchenTicketStatus.None,
    @SerialName("KPNumber") val kpNumber: Short = 0,
    @SerialName("ClerkName") val clerkName:String = "",
    @SerialName("CustomerName") val customerName:String? = null,
    @SerialName("NumberOfGuests") val numberOfGuests: Int = 0,
    @SerialName("ReceiptNumber")  val receiptNumber: Int = 0,
    @SerialName("PbLevel") val pbLevel: Int = 0,
    @SerialName("PbNumber") val pbNumber: String? = null,
    @SerialName("FastfoodNumber") val fastFoodNumber: Int = 0,
    @SerialName("OnlineOrderNumber") val onlineOrderNumber: Int = 0,
    @SerialName("EstimatedDeliveryDateTime") val estimatedDeliveryDateTime: LocalDateTime? = null,
    @SerialName("ReceiptMarking") val receiptMarking: String = "",
    @SerialName("HoldBatchId") val holdBatchId: String = "",
    @SerialName("HoldBatchUniqueCounter") val holdBatchUniqueCounter: Long = 0L,
    @SerialName("OnlineOrderComment") val onlineOrderComment: String = "",
    @SerialName("MoveNote") val moveNote: String = "",
    @SerialName("IsItemsMovedTicket") val isItemsMovedTicket: Boolean = false,
    @SerialName("SeldatecUserName") val seldatecUserName: String? = null,
    @SerialName("SeldatecUserPhone") val seldatecUserPhone: String? = null,
    @SerialName("SeldatecUserAddress") val seldatecUserAddress: String? = null,
    @SerialName("KitchenItems") val lines: List<KitchenItem>? = null,
    @Transient val printedCopies: Int = 0,
    @Transient val numberOfDoneItems: Int = 0,
    @Transient val delayedUntil: LocalDateTime? = null,
    @Transient val priority: Long = 0L,
) {
    // Collects each line's kitchenTicketId once, in first-seen order, so lines with ids 7, 9, 7
    // give [7, 9]; null or empty lines give an empty list.
    fun geTicketIds(): List<Long> {
        val ids: ArrayList<Long> = ArrayList()
        if (!lines.isNullOrEmpty()) {
            for (line in lines) {
                if (!ids.contains(line.kitchenTicketId)) {
                    ids.add(line.kitchenTicketId);
                }
            }
        }
        return ids
    }

    fun isWaitingToBeTaken(): Boolean {
        // Enum entries are singletons, so the identity check === behaves the same as ==.
        return this.status === KitchenTicketStatus.Ready || this.status === KitchenTicketStatus.ReadyToBeTaken
    }

    fun hasHoldBatch(): Boolean {
        // A batch counts as present if either the id string is non-empty or the counter is
        // non-zero.
        return this.holdBatchId.isNotEmpty() || this.holdBatchUniqueCounter != 0L
    }

    // Only this ticket's batch is checked; the result then rests on the counters alone, and
    // holdBatchId is not compared.
    fun sameBatch(other: KitchenTicket): Boolean {
        if (!this.hasHoldBatch()) {
            return false
        }
        return  this.holdBatchUniqueCounter == other.holdBatchUniqueCounter
    }

    // Converts both times through the system default time zone and returns whole seconds from
    // preparationTime until the estimated delivery. For example, an estimate of 12:30 and a
    // preparationTime of 12:10 give 1200. A zero onlineOrderNumber, a missing estimate, or an
    // estimate not later than preparationTime gives 0.
    fun getDurationBeforePreparationZoneForOnlineOrder(preparationTime: LocalDateTime): Long {
        if (this.onlineOrderNumber == 0 || this.estimatedDeliveryDateTime== null) {
            return 0;
        }

        if (this.estimatedDeliveryDateTime > preparationTime) {
            return (this.estimatedDeliveryDateTime!!.toInstant(TimeZone.currentSystemDefault()) - preparationTime.toInstant(TimeZone.currentSystemDefault()))
                .inWholeSeconds;

        }

        // Otherwise, no time before preparation
        return 0;
    }

    // Matches if any KP number of the given KdsName, widened to Int, is in kps; this ticket's own
    // kpNumber is not consulted. An empty kps always yields false.
    fun doKpsMatch(kdsNameWithLinkedKPs: KdsName, kps: List<Int>): Boolean {
        for (kpNumber in kdsNameWithLinkedKPs.kps) {
            if (kps.contains(kpNumber.toInt())) {
                return true
            }
        }
        return false
    }

    fun sortItems(
        originalList: MutableList<KitchenItem>,
        sortedDepartmentsIds: List<String>,
        sortedCourses: List<Course>,
        sortMode: SortMode,
        writeTheRestOfTheOrderInKitchenTicket: Boolean,
        stations: List<Station>,
        kdsNamesWithLinkedKPs: List<KdsName> = emptyList(),
        showCourseName: Boolean,
        showDepartmentName: Boolean,
        consolidateItems: Boolean
    ): List<KitchenItem> {
        // An empty input returns a new empty list before any sorter is created.
        if (originalList.isEmpty()) {
            return emptyList()
        }

        // First consolidate items if setting is enabled
        val itemsToSort = if (consolidateItems) {
            consolidateKitchenItemsForDisplay(originalList).toMutableList()
        } else {
            // Without consolidation, the caller's own list is handed to the sorters rather than a
            // copy.
            originalList
        }

        var sorted: MutableList<KitchenItem> = mutableListOf()
        // Own items (isYourItem) and the rest are sorted separately, each by its own sorter, and
        // joined with own items first. The other sorter also receives stations, and the final flag
        // differs between the two calls.
        if (writeTheRestOfTheOrderInKitchenTicket) {
            val yourItems = itemsToSort.filter { it.isYourItem }.toMutableList()
            val sortedMyItems = MyKitchenItemsSorter().sortItemsByCurrentSettings(
                this.id,
                yourItems,
                sortedCourses,
                sortedDepartmentsIds,
                sortMode,
                showCourseName,
                showDepartmentName,
                true
            )
            val otherItems = itemsToSort.filter { !it.isYourItem }.toMutableList()
            val sortedOtherItems = OtherKitchenItemsSorter().sortItemsByCurrentSettings(
                this.id,
                otherItems,
                sortedCourses,
                sortedDepartmentsIds,
                sortMode,
                showCourseName,
                showDepartmentName,
                false,
                stations,
            )
            sorted.clear()
            sorted.addAll(sortedMyItems)
            sorted.addAll(sortedOtherItems)
            return sorted
        }
        else {
            val sortedItems = MyKitchenItemsSorter().sortItemsByCurrentSettings(
                this.id,
                itemsToSort,
            sortedCourses,
            sortedDepartmentsIds,
            sortMode,
            showCourseName,
                showDepartmentName,
            true
            )
            sorted.clear()
            sorted.addAll(sortedItems)
            return sorted
        }
    }

    // Sorts the given list in place and returns that same list. The key is each item's index in
    // sortedDepartmentsIds; a null or unlisted department maps to Int.MAX_VALUE and goes last.
    // Because sortWith is stable, ties keep their order: with ids ["B","A"], items A, null, B
    // become B, A, null.
    fun sortItemsByDepartments(
        originalList: MutableList<KitchenItem>,
        sortedDepartmentsIds: List<String>
    ): MutableList<KitchenItem> {
        originalList.sortWith(compareBy { line ->
            line.departmentId?.let { deptId ->
                val index = sortedDepartmentsIds.indexOf(deptId)
                if (index >= 0) index else Int.MAX_VALUE
            } ?: Int.MAX_VALUE
        })
        return originalList
    }

    fun empty(): Boolean {
        // An id of 0 is the default, so a ticket without an id is treated as empty.
        return id == 0L;
    }

    fun courseDone(courseId: Int): Boolean {
        // With null lines the course counts as done. Only PLU lines of that course matter, whether
        // or not they are your items.
        for (line in lines ?: return true) {
            if (line.courseId == courseId && line.dataType == TransactionItemDataType.Plu && !line.isDone()) {
                return false;
            }
        }
        return true;
    }

    fun anyItemDone(): Boolean {
        // Only your PLU lines are checked, with duplicates removed by equals. Null lines return
        // true, but an empty filtered list returns false.
        for (line in lines?.filter { it.isYourItem && it.dataType == TransactionItemDataType.Plu }?.distinct() ?: return true) {
            if (line.dataType == TransactionItemDataType.Plu && line.isDone()) {
                return true;
            }
        }
        return false;
    }

    fun allItemsDone(): Boolean {
        // Null lines and an empty filtered list both return true.
        for (line in lines?.filter { it.isYourItem && it.dataType == TransactionItemDataType.Plu }?.distinct() ?: return true) {
            if (line.dataType == TransactionItemDataType.Plu && !line.isDone()) {
                return false;
            }
        }
        return true;
    }

    fun allItemsNotDone(): Boolean {
        // True when none of your PLU lines is done, so for an empty filtered list this and
        // allItemsDone are both true.
        for (line in lines?.filter { it.isYourItem && it.dataType == TransactionItemDataType.Plu }?.distinct() ?: return true) {
            if (line.dataType == TransactionItemDataType.Plu && line.isDone()) {
                return false;
            }
        }
        return true;
    }

    // Each line counts once plus one per linked item, one level deep, so two lines where one has
    // three linked items give 5.
    fun numberOfLinesForPrint(): Int {
        if (lines == null) {
            return 0;
        }
        var numberOfLines: Int = 0;
        for (line in lines) {
            numberOfLines++;
            if (line.linkedKitchenItems != null) {
                numberOfLines += line.linkedKitchenItems.size
            }
        }
        return numberOfLines
    }
}
