package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.JsonUpdateKitchenTicketLineDto
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TicketsViewModel(
    private val kdsApiService: KdsApiServiceImpl,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository,
    initialInternetConnectionStatus: Boolean,
) :
    ViewModel() {
    private val _guiValues: MutableStateFlow<GuiValues> = MutableStateFlow(
        GuiValues(
            internetConnectionStatus = initialInternetConnectionStatus,
        )
    )

    suspend fun saveNewStatusOfTicketInLocalDbAndCloud(
        kitchenTicket: KitchenTicket,
        newStatus: Int,
    ) {
        val isSuccess: Boolean

        // A ticket without a hold batch id is saved on its own, otherwise the whole batch is saved
        if (kitchenTicket.holdBatchId.isEmpty()) {
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    kitchenTicket.id,
                    newStatus
                )

            isSuccess =
                kdsApiService.putTicketState(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )

            if (!isSuccess) {
                Log.i("kds_test", "saveNewStatusOfTicketInLocalDbAndCloud Failed to save TicketsState: for Id ${kitchenTicket.id} unique counter ${kitchenTicket.receiptNumber}")
            } else {
                Log.i("kds_test", "saveNewStatusOfTicketInLocalDbAndCloud success TicketsState: for Id ${kitchenTicket.id} unique counter ${kitchenTicket.receiptNumber}")
            }

        } else {
            // For batched tickets the DTO carries holdBatchUniqueCounter where a ticket id goes
            // otherwise, so a single call covers the whole batch.
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    kitchenTicket.holdBatchUniqueCounter, newStatus,
                )

            isSuccess =
                kdsApiService.putBatchedTicketsState(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )
            if (!isSuccess) {
                Log.i("kds_test", "Failed to save BatchedTicketsState: for BatchId ${kitchenTicket.holdBatchId} unique counter ${kitchenTicket.holdBatchUniqueCounter}")
            }
        }

        // The local db changes only after the cloud call succeeds, so a failed call leaves the
        // local status as it was. In the batch branch only this ticket's own id is updated
        // locally.
        if (isSuccess) {
            kitchenPrintJobRepository.updateKitchenTicketStatus(kitchenTicket.id, newStatus)
        } else {
            Log.i("kds_test", "Failed to save TicketsState in local db: for Id ${kitchenTicket.id} unique counter ${kitchenTicket.receiptNumber}, ticket is not found")
        }
    }

    /**
     * Sets only the cloud state; the local db is not touched here. Both branches overwrite the
     * initial Failed with the service's answer.
     */
    suspend fun saveStatusTakenInCloud(
        kitchenTicket: KitchenTicket
    ): PutTicketStateToTakenResult {
        var result: PutTicketStateToTakenResult = PutTicketStateToTakenResult.Failed

        if (kitchenTicket.holdBatchId.isEmpty()) {
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    kitchenTicket.id,
                    KitchenTicketStatus.Taken.value
                )

            result =
                kdsApiService.putTicketStateToTaken(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )

            if (result != PutTicketStateToTakenResult.Success) {
                Log.i("kds_test", "Failed to save TicketsState: for Id ${kitchenTicket.id} unique counter ${kitchenTicket.receiptNumber}")
            }

        } else {
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    kitchenTicket.holdBatchUniqueCounter, KitchenTicketStatus.Taken.value,
                )

            result =
                kdsApiService.putBatchedTicketsStateToTaken(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )

            if (result != PutTicketStateToTakenResult.Success) {
                Log.i("kds_test", "Failed to save BatchedTicketsState: for BatchId ${kitchenTicket.holdBatchId} unique counter ${kitchenTicket.holdBatchUniqueCounter}")
            }
        }
        return result
    }

    /**
     * The result is returned as-is and nothing is written locally.
     */
    suspend fun saveKitchenItemStatusInCloud(
        kitchenTicketId: Long,
        lineNumber: Int,
        newStatus: KitchenTicketStatus
    ): PutTicketStateToTakenResult {
        val updateKitchenTicketLineDto = JsonUpdateKitchenTicketLineDto(
            kitchenTicketId,
            lineNumber, newStatus
        )
        return kdsApiService.updateKitchenTicketLine(
            getSettings().hardwareUniqueId,
            updateKitchenTicketLineDto
        )
    }

    private val _printAllTickets: MutableStateFlow<Int> = MutableStateFlow(0)
    fun setPrintAllTickets(value: Int) {
        // Replaces the previous value outright, since the lambda ignores it.
        _printAllTickets.update { value }
    }

    fun setInternetConnectionStatus(status: Boolean) {
        // Replaces only internetConnectionStatus and keeps the other GuiValues fields.
        _guiValues.update {
            _guiValues.value.copy(
                internetConnectionStatus = status
            )
        }
    }

    fun getInternetConnectionStatus(): Boolean {
        val res = _guiValues.value.internetConnectionStatus
        return res
    }

    fun setHttpResponseStatus(value: Long, description: String) {
        // The response value and description are set together so they always describe the same
        // response.
        _guiValues.update {
            _guiValues.value.copy(
                httpResponseValue = value,
                httpResponseDescription = description
            )
        }
    }

    fun getHardwareId(): String {
        return getSettings().hardwareUniqueId
    }

    fun getAutoRefresh(): Boolean {
        return getSettings().deviceConfig.autoRefresh
    }

    fun printerConnectionTypeIsUsb(): Boolean {
        return getSettings().deviceConfig.connectionType == ConnectionType.USB
    }

    fun printerTypeIsSunmi80mmKitchenCloud(): Boolean {
        // True only for a SUNMI cloud printer on USB at 80 mm. Checks run in this order and only
        // the first mismatch is logged.
        if (getSettings().deviceConfig.printerModel != PrinterModel.SUNMI_CloudPrinter) {
            Log.i("kds", "settings - print Model:  ${PrinterModel.getName(getSettings().deviceConfig.printerModel)}")
            getMyLogger().info("settings - print Model:  ${PrinterModel.getName(getSettings().deviceConfig.printerModel)}")
            return false
        }

        if (getSettings().deviceConfig.connectionType != ConnectionType.USB) {
            Log.i("kds", "settings - connectionType:  ${getSettings().deviceConfig.connectionType.name}")
            getMyLogger().info("settings - connectionType:  ${getSettings().deviceConfig.connectionType.name}")
            return false
        }

        if (getSettings().deviceConfig.printerWidth != PrinterWidth.W80MM) {
            Log.i("kds", "settings - printerWidth:  ${getSettings().deviceConfig.printerWidth.name}")
            getMyLogger().info("settings - printerWidth:  ${getSettings().deviceConfig.printerWidth.name}")

            return false
        }

        return true
    }

    fun setActivePageIndex(index: Int) {

        // Checked before the update so the page being left is tested. stopScan runs even when
        // index is HIDDEN_SETTINGS again. Pages are stored as enum ordinals, so reordering Page
        // changes what a stored index means.
        if (_guiValues.value.activePageIndex == Page.HIDDEN_SETTINGS.ordinal) {
            stopScan()
        }

        _guiValues.update {
            it.copy(
                activePageIndex = index,
            )
        }
    }

    fun lastActivePageIndexIsHiddenSettings(): Boolean {
        return _guiValues.value.activePageIndex == Page.HIDDEN_SETTINGS.ordinal
    }

    fun lastActivePageIndexIsPluStatus(): Boolean {

        return _guiValues.value.activePageIndex == Page.PLU_STATUS.ordinal
    }

    // return index of plu in iLines
    // childEndIndex[0] is the index right after the last child
    // return null for pluPosition if plu is not found
    // childEndIndex[0] is set to null if plu has no children
    private fun findPluInLines(
        iLines: List<KitchenItem>, startFromIndex: Int, pluName: String,
        childEndIndex: Array<Int?>,
    ): Int? {
        // Returns the first Plu line at or after startFromIndex whose dataName equals pluName
        // exactly. Its children are the non-Plu lines that follow it, up to the next Plu line or
        // the end of the list. Example: for [Plu A, mod, mod, Plu B], searching for "A" from 0
        // returns 0 and sets childEndIndex[0] to 3. If startFromIndex is at or past the end, this
        // returns null and leaves childEndIndex untouched.
        for (i in startFromIndex until iLines.size) {
            if (iLines[i].dataType == TransactionItemDataType.Plu) {
                if (iLines[i].dataName.equals(pluName)) {
                    var j: Int = i + 1
                    var foundChild = false
                    while (j < iLines.size && iLines[j].dataType != TransactionItemDataType.Plu) {
                        foundChild = true
                        j++
                    }
                    if (foundChild) {
                        childEndIndex[0] = j
                    } else {
                        // Also reached when the Plu is the last line or is directly followed by
                        // another Plu.
                        childEndIndex[0] = null
                    }
                    return i
                }
            }
        }
        return null
    }

    private fun findKitchenItemInLines(
        iLines: List<KitchenItem>,
        kitchenItem: KitchenItem,
    ): Int? {
        if (iLines.isEmpty()) return null

        // indexOf matches by equals and gives the first equal item; -1 becomes null.
        val index = iLines.indexOf(kitchenItem)
        if (index == -1) {
            return null
        }
        return index
    }
}
