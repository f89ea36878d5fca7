/*
 * Writes timestamped text lines to one log file per local date in a folder under the app's
 * external files directory, and reads or lists those files back. Construction creates the folder
 * and prunes old files before any write. Today's file is reached through getCurrentLogFile, which
 * creates it when absent. I/O errors in log, logBatch, clearLog and readLog go to Logcat instead
 * of being thrown.
 */
package com.zalvador.inzziikds.utils

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class MyLogger(
    private val context: Context,
    private val baseDir: String = "kdslogs"
) {
    private val logDirectory: File = File(context.getExternalFilesDir(null), baseDir)
    private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd") // for filenames
    private val retentionDays = 7

    init {
        // A failure to create the folder aborts construction with an IOException; an existing
        // folder is reused.
        if (!logDirectory.exists() && !logDirectory.mkdirs()) {
            throw IOException("Failed to create directory: ${logDirectory.absolutePath}")
        }

        cleanupOldLogs()
    }

    // Get or create log file for current date
    fun getCurrentLogFile(): File {
        // The name depends only on the local date, so writes after midnight go to a new file.
        val today = LocalDate.now().format(dateFormatter)
        val file = File(logDirectory, "app-$today.log")
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    // Delete log file for current date
    fun deleteCurrentLogFile() {
        // Calls getCurrentLogFile first, so a missing file is created and then deleted.
        getCurrentLogFile().delete()
    }

    // Delete logs older than retention period
    private fun cleanupOldLogs() {
        // Age is judged by last-modified time, not by the date in the name, and applies to every
        // entry in the folder.
        val cutoff = LocalDateTime.now().minusDays(retentionDays.toLong())
        logDirectory.listFiles()?.forEach { file ->
            val fileTime = java.time.LocalDateTime.ofInstant(
                Files.getLastModifiedTime(file.toPath()).toInstant(),
                ZoneId.systemDefault()
            )
            if (fileTime.isBefore(cutoff)) {
                file.delete()
                Log.d("Logger", "Deleted old log file: ${file.name}")
            }
        }
    }

    fun log(message: String) {
        try {
            val timestamp = LocalDateTime.now().format(timeFormatter)
            // appendText opens and closes the file on each call.
            getCurrentLogFile().appendText("[$timestamp] $message\n")
        } catch (e: Exception) {
            Log.e("Logger", "Error writing to log file: ${e.message}", e)
        }
    }

    fun info(message: String) {
        log("INFO: $message")
    }

    fun error(message: String) {
        log("ERROR: $message")
    }

    fun debug(message: String) {
        log("DEBUG: $message")
    }

    fun logBatch(messages: List<String>) {
        try {
            // Opens the file once in append mode for the whole list; each message still gets its
            // own timestamp, and an empty list writes nothing.
            FileOutputStream(getCurrentLogFile(), true).bufferedWriter().use { writer ->
                for (message in messages) {
                    val timestamp = LocalDateTime.now().format(timeFormatter)
                    writer.write("[$timestamp] $message\n")
                }
            }
        } catch (e: Exception) {
            Log.e("Logger", "Error batch writing to log file: ${e.message}", e)
        }
    }

    fun clearLog() {
        try {
            // Truncates today's file to zero length without deleting it.
            getCurrentLogFile().writeText("")
        } catch (e: Exception) {
            Log.e("Logger", "Error clearing log file: ${e.message}", e)
        }
    }

    fun readLog(): List<String> {
        return try {
            // Creates today's file if absent, so a day with nothing logged gives an empty list.
            getCurrentLogFile().readLines()
        } catch (e: Exception) {
            Log.e("Logger", "Error reading log file: ${e.message}", e)
            emptyList()
        }
    }

    fun getLogFiles(): List<File> {
        return logDirectory.listFiles()?.filter { it.name.endsWith(".log") } ?: emptyList()
    }

    fun readLogForDate(date: LocalDate): List<String> {
        // Unlike readLog, this never creates a file; a date with no file yields an empty list.
        val file = File(logDirectory, "app-${date.format(dateFormatter)}.log")
        return if (file.exists()) {
            try {
                file.readLines()
            } catch (e: Exception) {
                Log.e("Logger", "Error reading log file for date $date: ${e.message}", e)
                emptyList()
            }
        } else {
            emptyList()
        }
    }
}
