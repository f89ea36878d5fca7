package com.zalvador.inzziikds.presentation.main

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import com.zalvador.inzziikds.domain.data.local.models.TypeOfRequestPrintJob
import com.zalvador.inzziikds.utils.MessagesUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

class TicketsViewModel(
    private val printJobRepository: PrintJobRepository) : ViewModel() {

    private val _uiState : MutableStateFlow<UiState> = MutableStateFlow(UiState())

    private suspend fun printTicketsFromDb(){
        if (_uiState.value.settingsState == SettingsState.Loading) {
            return
        }
        if(settings.deviceConfig.addressEmptyForBluetoothOrWiFi()){
            return
        }
        try {
            val listPrintJobs = printJobRepository.getPrintJobsWithStatusRequested()
            if(listPrintJobs.isEmpty()){
                return
            }

            // The pause passed to each print grows with the batch size. For example, 12 jobs give
            // 1500 ms each. The empty case already returned, so 0 is never matched here.
            val printTimeDelay = when(listPrintJobs.size){
                in 0..8 -> 1000L // 1 sec
                in 9..15 -> 1500L // 1.5 sec
                else -> 2000L // 2000 = 2 sec
            }

            Log.i("kdsdev" , "printTicketsFromDb")

            myLogger.info("printTicketsFromDb: number of print jobs: ${listPrintJobs.size}")
            // One job can print up to three times, always in this order: on done, on arrival, then
            // on explicit request.
            listPrintJobs.forEach {  printJobEntity ->

                if(printJobEntity.statusPrintedOnDone == PrintJobStatus.Requested){
                    val numChars = printTicketFromDbForRequestedPrintType(printJobEntity = printJobEntity,
                        typeOfRequestPrintJob = TypeOfRequestPrintJob.PrintOnDone,
                        printTimeDelay = printTimeDelay)
                    // Only a positive character count counts as success.
                    if(numChars > 0){
                        myLogger.info("printTicketsFromDb: PrintOnDone ${printJobEntity.ticketId} success")
                    }
                    else{
                        myLogger.info("printTicketsFromDb: PrintOnDone ${printJobEntity.ticketId} failed; return from printTicketsFromDb")
                        // This return leaves printTicketsFromDb, not just this job, so later jobs
                        // are not tried in this pass.
                        return
                    }
                }

                if(printJobEntity.statusPrintedOnArrival == PrintJobStatus.Requested){
                    val numChars = printTicketsFromDbForRequestedPrintedOnArrival(printJobEntity = printJobEntity, printTimeDelay = printTimeDelay)
                    if(numChars > 0){
                        myLogger.info("printTicketsFromDb: PrintOnArrival ${printJobEntity.ticketId} success")
                    }
                    else{
                        myLogger.info("printTicketsFromDb: PrintOnArrival ${printJobEntity.ticketId} failed; return from printTicketsFromDb")
                        return
                    }
                }

                if(printJobEntity.statusPrintedOnExplicitRequest == PrintJobStatus.Requested){
                    val numChars = printTicketFromDbForRequestedPrintType(printJobEntity = printJobEntity,
                        typeOfRequestPrintJob = TypeOfRequestPrintJob.PrintOnExplicitRequest,
                        printTimeDelay = printTimeDelay)
                    if(numChars > 0) {
                        myLogger.info("printTicketsFromDb: PrintOnExplicitRequest ${printJobEntity.ticketId} success")
                    }
                    else{
                        myLogger.info("printTicketsFromDb: PrintOnExplicitRequest ${printJobEntity.ticketId} failed; return from printTicketsFromDb")
                        return
                    }
                }
            }

        }
        catch (e: Exception){
            // The exception is logged and shown, then swallowed.
            myLogger.info("printTicketsFromDb got exception: ${e.message}")
            MessagesUtils.ShowToast("printTicket${e.message}",Toast.LENGTH_SHORT)
        }
        finally {
            // Runs on every exit from the try, including the early returns for an empty list or a
            // failed print, so calls are always spaced by at least one second. The returns at the
            // top of the method skip this delay.
            delay(1000)
        }
    }
}
