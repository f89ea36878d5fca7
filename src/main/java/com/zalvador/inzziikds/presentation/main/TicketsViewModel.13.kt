package com.zalvador.inzziikds.presentation.main

import android.media.RingtoneManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.mappers.toKitchenItemEntity
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.consolidateBatchTickets
import com.seldatec.loggerlib.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the ticket screen state and syncs kitchen tickets between the server and the local
 * repository.
 */
class TicketsViewModel(
    private val kdsApiService: KdsApiServiceImpl,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository,
) : ViewModel() {

    /**
     * Must be assigned before fetchTickets runs, or the first log call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myLogger: Logger

    private val _uiState = MutableStateFlow(UiState())

    private val _isInternetConnected = MutableStateFlow(false)
    /**
     * True while a fetch coroutine is running, so calls made during a fetch do nothing.
     */
    private var fetchingTickets: Boolean = false

    /**
     * Pulls the tickets from the server, merges them with the locally stored
     * ones and stores the changes.
     */
    fun fetchTickets() {
        // A fetch starts only when online, when settings are not loading, and when no other fetch
        // is running.
        if (
            _isInternetConnected.value &&
            _uiState.value.settingsState != SettingsState.Loading &&
            !fetchingTickets
        ) {
            // Set before launching so a second call made before the coroutine starts is already
            // refused.
            fetchingTickets = true
            try {
                viewModelScope.launch {
                    myLogger.info("fetchTickets from the server.")

                    val unitId = settings.hardwareUniqueId
                    val extraTickets = kitchenPrintJobRepository.getAllExtraTickets()
                    // Priority comes from the extra ticket with the same transactionNumber.
                    // Without one, the transactionNumber itself is used, e.g. ticket 42 gets
                    // priority 42.
                    kdsApiService.fetchScreenTickets(
                        unitId,
                        myLogger
                    ).map { kitchenTicket ->
                        kitchenTicket.copy(priority = extraTickets.find { it.transactionNumber == kitchenTicket.transactionNumber }?.priority
                            ?: kitchenTicket.transactionNumber)
                    }.filter {
                        // Tickets for kitchen printers not linked to this screen are dropped
                        // before consolidation.
                        kitchenPrinterLinkedToKDS(it.kpNumber)
                    }.consolidateBatchTickets(settings.deviceConfig.consolidateItemsOnTicket).let { cloudKitchenTickets ->
                        // Local tickets that are no longer on the server
                        val ticketsRemovedFromServer = mutableListOf<KitchenTicket>()
                        // Lines are attached to each entity before mapping, so the line counts
                        // compared below are real.
                        val localTicketEntities = kitchenPrintJobRepository.getAll()
                        localTicketEntities.forEach { kitchenTicketEntity ->
                            kitchenTicketEntity.setLines(
                                kitchenPrintJobRepository.getDetails(
                                    kitchenTicketEntity.id
                                )
                            )
                        }
                        val allTickets = localTicketEntities.map { it.toKitchenTicket() }
                        for (localTicket in allTickets) {
                            if (
                                !cloudKitchenTickets.any {
                                    // A local ticket survives only if a server ticket matches on
                                    // all five fields. The same id in a different batch or counter
                                    // makes the local copy count as removed.
                                    it.id == localTicket.id
                                            && it.holdBatchId == localTicket.holdBatchId
                                            && it.holdBatchUniqueCounter == localTicket.holdBatchUniqueCounter
                                            && it.register == localTicket.register
                                            && it.kpNumber == localTicket.kpNumber
                                }
                            ) {
                                ticketsRemovedFromServer.add(localTicket)
                            }
                        }

                        // Deletion runs before the inserts below, so a removed-then-returned
                        // ticket is written fresh.
                        kitchenPrintJobRepository.deleteItems(ticketsRemovedFromServer.map { kitchenTicket ->
                            kitchenTicket.toKitchenTicketEntity()
                        })

                        val cloudKitchenTicketsList = mutableListOf<KitchenTicket>()
                        for (cloudKitchenTicket in cloudKitchenTickets) {
                            // A server ticket without lines is fetched again on its own. If that
                            // copy is also empty, the ticket is left out.
                            if (cloudKitchenTicket.lines.isNullOrEmpty()) {
                                myLogger.info("cloudKitchenTicket with receiptNumber: " +  cloudKitchenTicket.receiptNumber + " has no items")
                                myLogger.info("cloudKitchenTicket with receiptNumber: " +  cloudKitchenTicket.receiptNumber + " read from server")
                                val detailedTicket =
                                    kdsApiService.getTicket(unitId, cloudKitchenTicket.id)
                                if (!detailedTicket.lines.isNullOrEmpty()) {
                                    cloudKitchenTicketsList.add(cloudKitchenTicket.copy(lines = detailedTicket.lines))
                                } else {
                                    myLogger.info("cloudTicket with receiptNumber: " + detailedTicket.receiptNumber + ", also copy on the server has no items, I will skip this ticket!")
                                }
                            } else {
                                cloudKitchenTicketsList.add(cloudKitchenTicket)
                            }
                        }

                        val kitchenItemEntities = mutableListOf<KitchenItemEntity>()
                        val cloudKitchenTicketEntity = mutableListOf<KitchenTicketEntity>()
                        for (listedTicket in cloudKitchenTicketsList) {
                            var cloudKitchenTicket = listedTicket
                            // The local match is found by id only, unlike the five-field check
                            // above.
                            val existingTicket = allTickets.firstOrNull { localTicket -> cloudKitchenTicket.id == localTicket.id }
                            // Ticket already stored with the same number of lines: only its move note is updated
                            if (existingTicket != null && existingTicket.lines?.size == cloudKitchenTicket.lines?.size) {
                                localTicketEntities.firstOrNull {
                                    it.id == cloudKitchenTicket.id
                                }?.let {
                                    saveMoveNote(it,
                                        cloudKitchenTicket.moveNote
                                    )
                                }
                                continue
                            }
                            if (cloudKitchenTicket.lines.isNullOrEmpty()) {
                                myLogger.info("cloudKitchenTicket with receiptNumber: " +  cloudKitchenTicket.receiptNumber + " has no items")
                                val detailedTicket =
                                    kdsApiService.getTicket(unitId, cloudKitchenTicket.id)
                                cloudKitchenTicket = cloudKitchenTicket.copy(lines = detailedTicket.lines)
                            }

                            val localIndex = localTicketEntities.indexOfFirst { it.id == cloudKitchenTicket.id }
                            val isNewTicket: Boolean
                            if (localIndex != -1) {
                                val localEntity = localTicketEntities[localIndex]
                                // A local ReadyToBeTaken status is kept unless the server reports
                                // Taken. The local printed-copy count is carried over either way.
                                if (localEntity.status == KitchenTicketStatus.ReadyToBeTaken) {
                                    if (cloudKitchenTicket.status == KitchenTicketStatus.Taken) {
                                        cloudKitchenTicketEntity.add(cloudKitchenTicket.toKitchenTicketEntity(localEntity.printedCopies))
                                    } else {
                                        cloudKitchenTicketEntity.add(
                                            cloudKitchenTicket.toKitchenTicketEntity(localEntity.printedCopies)
                                                .copy(status = KitchenTicketStatus.ReadyToBeTaken)
                                        )
                                    }
                                } else {
                                    cloudKitchenTicketEntity.add(
                                        cloudKitchenTicket.copy(status = cloudKitchenTicket.status)
                                            .toKitchenTicketEntity(localEntity.printedCopies)
                                    )
                                }
                                isNewTicket = false
                            } else {
                                // A ticket not stored yet starts with zero printed copies.
                                cloudKitchenTicketEntity.add(cloudKitchenTicket.toKitchenTicketEntity(0))
                                isNewTicket = true
                            }

                            cloudKitchenTicket.lines?.forEach { line ->
                                line.dataType?.let {
                                    line.toKitchenItemEntity(cloudKitchenTicket.id).apply {
                                        setLinkedKitchenItemsListCloud(line.linkedKitchenItems)
                                        kitchenItemEntities.add(this)
                                    }
                                }
                            }

                            // Auto print runs only for tickets new to this device, and only when
                            // every print setting allows it and at least one copy is set.
                            if (
                                    isNewTicket &&
                                    settings.deviceConfig.printingEnabled() &&
                                    settings.deviceConfig.printButtonOnTicketCard &&
                                    settings.deviceConfig.autoPrintTicketOnArrival &&
                                    settings.deviceConfig.autoPrintTicketNumberOfCopies > 0
                                ) {
                                myLogger.info("fetchTickets - autoPrintTicketOnArrival: receiptNum: "  + cloudKitchenTicket.receiptNumber + " ticketId: " + cloudKitchenTicket.id)
                                autoPrintTicketOnArrival(cloudKitchenTicket)
                            }
                        }
                        var result = kitchenPrintJobRepository.insertItems(cloudKitchenTicketEntity)
                        // The insertLines result replaces the insertItems result. Line insertion
                        // is retried once, and a second failure is only logged.
                        result = kitchenPrintJobRepository.insertLines(kitchenItemEntities.toList())
                        if (!result) {
                            myLogger.info("kitchenPrintJobRepository.insertLines failed, I will try again")
                            result = kitchenPrintJobRepository.insertLines(kitchenItemEntities.toList())
                            if (!result) {
                                myLogger.info("kitchenPrintJobRepository.insertLines failed, for 2nd time")
                            }
                        }

                        // New tickets arrived from the server
                        if (allTickets.size - ticketsRemovedFromServer.size < cloudKitchenTickets.size) {
                            // A failure to play the sound is caught so the fetch still finishes.
                            try {
                                val notification =
                                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                val r = RingtoneManager.getRingtone(
                                    KdsApplication.appContext,
                                    notification
                                )
                                r.play()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Cleared only after all the work above completes, which allows the next
                    // fetch.
                    fetchingTickets = false
                }
            } catch (e: Exception) {
                // Clears the flag if launching the coroutine itself throws.
                fetchingTickets = false
            }
        }
    }

}
