/*
 * Runs a repeating background poll that starts a print pass every 500 ms on the default
 * dispatcher. Each pass runs printTicketsFromDb in its own coroutine guarded by a one-permit
 * semaphore, so passes never overlap, and a tick that finds a pass still running is dropped rather
 * than queued. startPeriodicPrinting replaces any running poll; stopPrinting cancels it and blocks
 * the caller until a running pass gives back the permit.
 */
package com.zalvador.inzziikds.peripherals.eposprinter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore

class PrinterManager(private val printTicketsFromDb: suspend () -> Unit) {
    private var schedulingJob: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val printingSemaphore = Semaphore(1)
    private fun printTicketsWithTimer() {
        // Cancelling first means a second start call leaves only one scheduling loop running.
        schedulingJob?.cancel()
        schedulingJob = scope.launch {
            while (isActive) {
                try {
                    // Launches a pass and waits 500 ms without waiting for that pass to finish; if
                    // this loop throws, the outer loop logs it and restarts after another 500 ms.
                    while (isActive) {

                        scope.launch {
                            if(!printingSemaphore.tryAcquire()) return@launch // Skip if a task is already running
                            try {
                                printTicketsFromDb()
                            } catch (e: Exception) {
                                println("Error while printing tickets: ${e.message}")
                            } finally {
                                // Released in finally so an exception or cancellation never leaves
                                // the permit held, which would skip every later pass and block
                                // cleanup forever.
                                printingSemaphore.release()
                            }
                        }
                        delay(500)
                    }
                    } catch (e: Exception) {
                    println("Error in scheduling loop: ${e.message}")
                    delay(500) // Wait before retrying after an error
                }
            }
        }
    }
    private fun cleanup(){
        schedulingJob?.cancel()
        // Only the scope's children are cancelled, so the scope can still launch
        // when printing is started again after stopPrinting.
        scope.coroutineContext.cancelChildren()
        runBlocking {
            // Waits until a running print task has released the semaphore
            printingSemaphore.acquire()
            try {
            } finally {
                printingSemaphore.release()
            }
        }
  }

    fun startPeriodicPrinting() { printTicketsWithTimer() }
    fun stopPrinting(){ cleanup() }
}
