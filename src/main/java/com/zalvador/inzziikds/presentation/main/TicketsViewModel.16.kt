package com.zalvador.inzziikds.presentation.main

import android.bluetooth.BluetoothDevice
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.BtController
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import kotlin.time.Clock
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

class TicketsViewModel(
    private val kdsApiService: KdsApiServiceImpl,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository,
    private val bluetoothController: BtController
) : ViewModel() {

    /**
     * Cleared in markTicketAsReady once its update finishes or fails.
     */
    private var settingTicketsStatusToDone = false

    // Update ticket status in the local database
    fun updateKitchenTicketStatus(ticketId: Long, ticketStatus: KitchenTicketStatus) {
        viewModelScope.launch {
            kitchenPrintJobRepository.updateKitchenTicketStatus(ticketId, ticketStatus.value)
        }
    }

    // Function to delete one ticket
    fun deleteTicketLocal() {
        deleteOneJobLocal(536596)
    }
    fun deleteOneJobLocal(ticketId: Long) {
        viewModelScope.launch {
            kitchenPrintJobRepository.deleteOneJob(ticketId)
        }
    }

    fun needAutoStart(item: KitchenTicket): Boolean {
        val currentTime = System.currentTimeMillis()
        // A ticket without a date counts as overdue, so it auto-starts at once. The stored date is
        // read in the device's current time zone.
        val ticketDate = item.date?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds() ?: return true
        // autoStartPeriod is in seconds, and zero or less turns auto-start off. For example, 30
        // gives 30000 ms, so a ticket 31 s old returns true.
        val elapsedTime = currentTime - ticketDate  // Calculate elapsed time

        // Check if autoStartPeriod is greater than 0 and elapsed time exceeds it
        val autoStartTimeExceeded =
            settings.deviceConfig.autoStartPeriod.toLong() * 1000 > 0 && elapsedTime > settings.deviceConfig.autoStartPeriod.toLong() * 1000

        return autoStartTimeExceeded
    }

    fun needAutoDone(item: KitchenTicket): Boolean {
        val currentTime = System.currentTimeMillis()
        // Same rules as needAutoStart: a missing date returns true, and autoDonePeriod is in
        // seconds, with zero or less disabling it.
        val ticketDate = item.date?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds() ?: return true
        val elapsedTime = currentTime - ticketDate  // Calculate elapsed time

        // Check if autoDonePeriod is greater than 0 and elapsed time exceeds it
        val autoDoneTimeExceeded =
            settings.deviceConfig.autoDonePeriod.toLong() * 1000 > 0 && elapsedTime > settings.deviceConfig.autoDonePeriod.toLong() * 1000

        return autoDoneTimeExceeded
    }

    internal fun needAutoTaken(item: KitchenTicket): Boolean {
        val currentTime = Clock.System.now().toEpochMilliseconds()
        // Unlike the other checks, a ticket with no doneDateTime is never auto-taken.
        val ticketDate = item.doneDateTime?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds() ?: return false
        // autoTakenPeriod is in minutes. For example, 5 gives 5 * 60 * 1000 = 300000 ms after
        // doneDateTime, and zero or less disables it.
        val elapsedTime = currentTime - ticketDate  // Calculate elapsed time

        // Check if taken time is greater than 0 and elapsed time exceeds it
        val autoTakenTimeExceeded =
            settings.deviceConfig.autoTakenPeriod.toLong() * 60 * 1000 > 0 && elapsedTime > settings.deviceConfig.autoTakenPeriod.toLong() * 60 * 1000

        return autoTakenTimeExceeded
    }

    fun startScan() {
        bluetoothController.startDiscovery()
    }

    fun stopScan() {
        bluetoothController.stopDiscovery()
    }

    fun onSelectBtDevice(chosenDevice: BluetoothDevice) {
        // Discovery is stopped before pairing because an ongoing scan slows connection setup.
        stopScan()
        bluetoothController.pairDevices(chosenDevice)
    }

    internal suspend fun saveNewStatusOfTicketInCloud(
        kitchenTicket: KitchenTicket,
        newStatus: Int
    ):Boolean {
        // Perform network update and return the result
        return if (kitchenTicket.holdBatchId.isNotEmpty()) {
            // Batched tickets are updated as one batch, keyed by holdBatchUniqueCounter instead of
            // the ticket id.
            val result = kdsApiService.putBatchedTicketsState(
                settings.hardwareUniqueId,
                UpdateKitchenTicketDto(
                    kitchenTicket.holdBatchUniqueCounter,
                    newStatus
                )
            )
            // A failed update is only logged, and the caller gets false.
            if (!result) {
                Log.i(
                    "kds_test",
                    "Failed to save BatchedTicketsState: for BatchId ${kitchenTicket.holdBatchId} unique counter ${kitchenTicket.holdBatchUniqueCounter}"
                )
                myLogger.info("printAll saveNewStatusOfTicketInCloud Failed to save BatchedTicketsState: for BatchId ${kitchenTicket.holdBatchId} unique counter ${kitchenTicket.holdBatchUniqueCounter}")
            }
            result
        } else {
            val result = kdsApiService.putTicketState(
                settings.hardwareUniqueId,
                UpdateKitchenTicketDto(kitchenTicket.id, newStatus)
            )
            if (!result) {
                Log.i(
                    "kds_test",
                    "Failed to save TicketsState: for Id ${kitchenTicket.id} receiptNumber ${kitchenTicket.receiptNumber}"
                )
                myLogger.info("printAll saveNewStatusOfTicketInCloud Failed to save TicketsState: for Id ${kitchenTicket.id} receiptNumber ${kitchenTicket.receiptNumber}")
            }
            result
        }
    }

    private fun markTicketAsReady(item: KitchenTicket) {
        val newStatus = KitchenTicketStatus.Ready

        viewModelScope.launch {
            try {
                // The ticket is fetched first, and status and printing change only when the server
                // returns a non-empty result.
                val ticketStatus =
                    kdsApiService.getTicket(settings.hardwareUniqueId, item.id)
                if (!ticketStatus.empty()) {
                    Log.i("kds", "before updateOrderStatus ")
                    updateOrderStatus(item, newStatus)
                    if (settings.deviceConfig.printTicketWhenStatusChangeToReady)
                        printTicketWhenSetToDone(item)
                }
            } finally {
                // Runs even when getTicket or the update throws, so the flag is cleared on every
                // path.
                settingTicketsStatusToDone = false
                Log.i("kds", "settingTicketsStatusToDone = false")
            }
        }
    }
}
