/*
 * Runs a caller-supplied suspend check about once a minute on a background coroutine scope until
 * stopped. Each tick of the loop started by startPeriodicReminder launches the check in a child
 * coroutine guarded by a one-permit semaphore, so a tick that overlaps a running check is skipped
 * rather than queued. stopPeriodicReminder cancels the loop and scope, then blocks the caller
 * until any in-flight check frees the permit.
 */
package com.zalvador.inzziikds.pluStateManagement.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class PluStatusReminderService(
    private val checkSchedule: suspend () -> Unit
) {
    private var schedulingJob: Job? = null

    /**
     * SupervisorJob keeps one failed check from cancelling the scope and the loop.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    internal val jobSemaphore = Semaphore(1)


    private fun checkForDisabledPlusWithTimer() {

        // Cancelling any previous loop keeps repeated starts to a single scheduler.
        schedulingJob?.cancel()

        schedulingJob = scope.launch {
            while (isActive) {
                try {
                    // Skip this tick if the previous check is still running
                    scope.launch {
                        if (!jobSemaphore.tryAcquire()) return@launch
                        try {
                            checkSchedule()
                        } finally {
                            jobSemaphore.release()
                        }
                    }

                    delay(60_000L)
                } catch (e: Exception) {
                    println("Error in scheduling loop: ${e.message}")
                    delay(60_000L)
                }
            }
        }
    }

    private fun cleanup() {
        schedulingJob?.cancel()
        scope.cancel()
        // Wait until a running check has released the permit
        runBlocking {
            // Taking and immediately returning the permit blocks until a running check's finally
            // block has released it.
            jobSemaphore.withPermit { }
        }

    }


    fun startPeriodicReminder() {
        checkForDisabledPlusWithTimer()
    }

    fun stopPeriodicReminder() {
        cleanup()
    }
}
