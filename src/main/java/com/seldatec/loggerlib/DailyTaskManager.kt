/*
 * Runs a callback at most once per local day, on or after 04:00, driven by a main-thread timer
 * that re-posts itself. startScheduling starts a chain that launches checkAndExecuteTask in the
 * given scope every five minutes. A DataStore string holds the date of the last completed run, and
 * the check compares it with yesterday's date. An atomic flag keeps a second run from starting
 * while one is pending. Only a true result from the callback advances the stored date.
 */
package com.seldatec.loggerlib

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.time.LocalDateTime
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DailyTaskManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val onTaskExecuted: suspend (String) -> Boolean
) {
    private val handler = Handler(Looper.getMainLooper())
    private var taskRunnable: Runnable? = null
    /**
     * Set by compareAndSet before a run starts and cleared in performActualTask's finally block,
     * so overlapping five-minute checks start at most one run.
     */
    private val taskInProgress = AtomicBoolean(false)
    private val dataStore = getDataStore(context)
    internal val dateOfLastUploadedLogFileKey = stringPreferencesKey("date_of_last_uploaded_logfile")

    private val targetHour = 4
    private var targetMinute = 0

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms, five minutes between checks.
         */
        private const val CHECK_INTERVAL = 5 * 60 * 1000L
    }

    fun startScheduling() {
        // Clearing first keeps repeated starts from leaving two posting chains alive.
        stopScheduling()
        scheduleNextCheck()
    }

    fun stopScheduling() {
        taskRunnable?.let { handler.removeCallbacks(it) }
        taskRunnable = null
    }

    // Checks every CHECK_INTERVAL and re-posts itself after each run
    private fun scheduleNextCheck() {
        taskRunnable = Runnable {
            coroutineScope.launch {
                checkAndExecuteTask()
            }
            // Re-posting right away, without waiting for the launched check, keeps the period
            // fixed however long the check takes.
            scheduleNextCheck()
        }
        handler.postDelayed(taskRunnable!!, CHECK_INTERVAL)
    }

    internal suspend fun checkAndExecuteTask() {
        val now = LocalDateTime.now()
        val currentHour = now.hour
        val currentMinute = now.minute

        // Example: 03:59 fails both tests, 04:00 passes the second, and 13:05 passes the first
        // because the hour is past 4.
        if (currentHour > targetHour || (currentHour == targetHour && currentMinute >= targetMinute)) {
            if (!hasRunToday()) {
                Log.i("loggerlib","executeTask")
                val lastExecution = dataStore.data.map { preferences ->
                    preferences[dateOfLastUploadedLogFileKey] ?: ""
                }.first()
                if (taskInProgress.compareAndSet(false, true)) {
                    executeTask(lastExecution)
                }
            }
        }
    }

    private suspend fun hasRunToday(): Boolean {
        return try {
            val lastExecution = dataStore.data.map { preferences ->
                preferences[dateOfLastUploadedLogFileKey] ?: ""
            }.first()
            Log.i("loggerlib", "lastExecution: $lastExecution")
            // An unset key reads as an empty string, which never matches, so a first install runs
            // on its first check after 04:00. A read error also counts as not yet run.
            lastExecution == getYesterdaysDateString()
        } catch (e: Exception) {
            false
        }
    }

    private suspend fun markTaskAsExecutedToday() {
        try {
            val dataStore = getDataStore(context)
            dataStore.edit { preferences ->
                preferences[dateOfLastUploadedLogFileKey] = getYesterdaysDateString()
            }
        } catch (e: Exception) {
            println("Failed to save task execution date: ${e.message}")
        }
    }

    private fun getCurrentDateString(): String {
        return java.time.LocalDate.now().toString()  // YYYY-MM-DD format
    }

    private fun getYesterdaysDateString(): String {
        return java.time.LocalDate.now().minusDays(1).toString()
    }

    private fun executeTask(lastExecution: String) {
        println("Daily task is executing at ${Date()}")
        Log.i("loggerlib", "Daily task is executing at ${Date()}")
        Thread {
            performActualTask(lastExecution)
        }.start()
    }

    private fun performActualTask(lastExecution: String) {
        println("Performing the actual daily task...")
        coroutineScope.launch {
            try {
                // The callback gets the previously stored date, or an empty string if none was
                // saved.
                val success = onTaskExecuted(lastExecution)
                Log.i("loggerlib","DailyTaskManager performActualTask() result: $success")
                if (success)
                    markTaskAsExecutedToday()
            } finally {
                // The flag is reset even if the callback throws, so later checks can retry.
                taskInProgress.set(false)
            }
        }
    }

    // Helper to save last upload date
    suspend fun saveDateOfLastUpload(lastUpload: String) {
        // Writes the same key that hasRunToday reads, so any value other than yesterday's date
        // lets the next check after 04:00 run the task again.
        dataStore.edit { preferences ->
            preferences[dateOfLastUploadedLogFileKey] = lastUpload
        }
    }
}
