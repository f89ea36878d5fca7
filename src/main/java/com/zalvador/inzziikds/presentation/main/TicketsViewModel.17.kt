package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicketEntity
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import kotlinx.coroutines.launch

class TicketsViewModel(
    private val kdsApiService: KdsApiServiceImpl,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository
) : ViewModel() {

    /**
     * True only while a forward change to Ready is running, so repeated taps cannot start it
     * twice.
     */
    var settingTicketsStatusToDone = false

    /**
     * Moves a ticket one stage forward, or one stage back when recall is true. statusToApply and
     * openDialog are not read here.
     */
    fun changeTicketStatus(
        kitchenTicket: KitchenTicket,
        recall: Boolean,
        statusToApply: KitchenTicketStatus,
        openDialog: MutableState<Boolean>?
    ) {

        // None is the "no change" marker on the forward path. Taken keeps it, so the check below
        // returns.
        var newStatus = KitchenTicketStatus.None

        if (recall) {
            // Recall steps one stage back, for example Taken to Ready and Preparing to Pending.
            newStatus = kitchenTicket.status
            when (kitchenTicket.status) {
                KitchenTicketStatus.None -> {}
                KitchenTicketStatus.Ready -> newStatus = KitchenTicketStatus.Pending
                KitchenTicketStatus.Taken -> newStatus = KitchenTicketStatus.Ready
                KitchenTicketStatus.ReadyToBeTaken -> newStatus = KitchenTicketStatus.Ready
                KitchenTicketStatus.Preparing -> newStatus = KitchenTicketStatus.Pending
                KitchenTicketStatus.Pending -> {}
            }
            myLogger.info("User asked for TicketStatus (Recall) change: ${newStatus.name}")
            Log.i(
                "kdsdev",
                "User asked for receipt: ${kitchenTicket.receiptNumber} TicketStatus (Recall) change: ${newStatus.name}"
            )
            // Recall from None or Pending leaves the status unchanged, so nothing is sent or
            // stored.
            if (newStatus == kitchenTicket.status) {
                // No change needed
                return
            }
        } else {

            when (kitchenTicket.status) {
                KitchenTicketStatus.None -> newStatus = KitchenTicketStatus.Preparing
                KitchenTicketStatus.Pending -> newStatus = KitchenTicketStatus.Preparing
                KitchenTicketStatus.Preparing -> newStatus = KitchenTicketStatus.Ready
                KitchenTicketStatus.Ready -> newStatus = KitchenTicketStatus.Taken
                KitchenTicketStatus.ReadyToBeTaken -> newStatus = KitchenTicketStatus.Taken
                KitchenTicketStatus.Taken -> {}
            }
            myLogger.info("User asked for TicketStatus change: ${newStatus.name}")
            Log.i(
                "kdsdev",
                "User asked for receipt: ${kitchenTicket.receiptNumber} TicketStatus change: ${newStatus.name}"
            )
            if (newStatus == KitchenTicketStatus.None) {
                // No change needed
                return
            }
        }



        // A forward move to Ready goes through markTicketAsReady, not the shared path below. While
        // settingTicketsStatusToDone is true, a second such request is dropped, and the finally
        // clears the flag even if markTicketAsReady throws.
        if (newStatus == KitchenTicketStatus.Ready && !recall) {
            if (settingTicketsStatusToDone) {
                Log.i("kdsdev_test", "changeTicketStatus unable to proceed settingTicketsStatusToDone = true")
                return
            }

            settingTicketsStatusToDone = true
            try {
                markTicketAsReady(kitchenTicket = kitchenTicket)
            } finally {
                settingTicketsStatusToDone = false
            }
            return
        } else {
            // For Taken, the cloud answers first and the local status follows it. Success stores
            // Taken, NotAllDone stores ReadyToBeTaken, and Failed leaves the local ticket as it
            // was.
            if (newStatus == KitchenTicketStatus.Taken && !recall) {
                viewModelScope.launch {
                    when (saveStatusTakenInCloud(kitchenTicket)) {
                        PutTicketStateToTakenResult.Success -> kitchenPrintJobRepository.updateKitchenTicketStatus(
                            kitchenTicket.id,
                            KitchenTicketStatus.Taken.value
                        )

                        PutTicketStateToTakenResult.NotAllDone -> kitchenPrintJobRepository.updateKitchenTicketStatus(
                            kitchenTicket.id,
                            KitchenTicketStatus.ReadyToBeTaken.value
                        )

                        PutTicketStateToTakenResult.Failed -> {
                            Log.i(
                                "kdsdev_test",
                                "User attempt to change status to Taken failed, other station is still busy with the order!"
                            )
                            myLogger.info("User attempt to change status to Taken failed, other station is still busy with the order!")

                        }
                    }
                }

                return
            }
        }

        viewModelScope.launch {
            try {
                kitchenPrintJobRepository.getDoneTicket(kitchenTicket.id)

                // A ticket recalled to Preparing puts its PLU lines back into preparation as well
                val itemsToSync = arrayListOf<KitchenItem>()
                val lines = kitchenTicket.lines
                if (newStatus == KitchenTicketStatus.Preparing && recall && lines != null) {
                    for (item in lines) {
                        if (item.dataType == TransactionItemDataType.Plu) {
                            itemsToSync.add(item)
                        }
                    }
                    changeItemStatus(
                        kitchenTicketId = kitchenTicket.id,
                        items = itemsToSync,
                        newStatus = KitchenTicketStatus.Preparing
                    )
                }

                // The local status is written before the online call. A failed call leaves it
                // changed but skips the full entity update below.
                kitchenPrintJobRepository.updateKitchenTicketStatus(
                    id = kitchenTicket.id,
                    status = newStatus.value
                )
                var onlineStatusChangeSucceeded: Boolean

                // Batched tickets (non-empty holdBatchId) are addressed by holdBatchUniqueCounter
                // instead of the ticket id.
                onlineStatusChangeSucceeded = if (kitchenTicket.holdBatchId.isNotEmpty()) {
                    val kitchenTicketDto = UpdateKitchenTicketDto(
                        id = kitchenTicket.holdBatchUniqueCounter,
                        status = newStatus.value
                    )
                    kdsApiService.putBatchedTicketsState(
                        hardwareUniqueId = settings.hardwareUniqueId,
                        kitchenTicket = kitchenTicketDto
                    )
                } else {
                    val kitchenTicketDto = UpdateKitchenTicketDto(
                        id = kitchenTicket.id,
                        status = newStatus.value
                    )
                    kdsApiService.putTicketState(
                        hardwareUniqueId = settings.hardwareUniqueId,
                        kitchenTicket = kitchenTicketDto
                    )
                }

                if (onlineStatusChangeSucceeded) {
                    // The stored entity is rebuilt from the ticket with the new status, because
                    // kitchenTicket itself still holds the old one.
                    val ent = kitchenTicket.copy(status = newStatus)
                    val toKitchenTicketEntity = ent.toKitchenTicketEntity()
                    kitchenPrintJobRepository.updateItem(toKitchenTicketEntity)
                }
            } finally {
                // Only a recall can reach this point with Ready (from Taken or ReadyToBeTaken),
                // since forward Ready returns earlier. Such a recall also clears the flag.
                if (newStatus == KitchenTicketStatus.Ready) {
                    settingTicketsStatusToDone = false
                    Log.i("kdsdev", "settingTicketsStatusToDone = false")
                }

            }


        }

    }

    fun sendTicketBackToProduction(kitchenTicket: KitchenTicket) {
        viewModelScope.launch {
            // Qualified to call the package-level function rather than this member of the same
            // name.
            com.zalvador.inzziikds.presentation.main.sendTicketBackToProduction(kitchenTicket, this@TicketsViewModel)
        }
    }

    fun changeItemStatus(
        kitchenTicketId: Long,
        lineNumbers: List<Int>,
        newStatus: KitchenTicketStatus,
        numberOfDoneItems: Int = 0
    ) {
        // An empty list launches no coroutine.
        if(lineNumbers.isEmpty()) return

        viewModelScope.launch {
            com.zalvador.inzziikds.presentation.main.changeItemStatus(
                lineNumbers = lineNumbers,
                ticketsViewModel = this@TicketsViewModel,
                kitchenTicketId = kitchenTicketId,
                numberOfDoneItems = numberOfDoneItems,
                newStatusCandidate = newStatus,
            )
        }
    }

}
