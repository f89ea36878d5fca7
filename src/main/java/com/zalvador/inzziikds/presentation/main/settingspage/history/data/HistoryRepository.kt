/*
 * Loads release history from a bundled text asset on the IO dispatcher and returns entries newest
 * first. getHistoryEntries reads the whole file, parseHistoryFile splits it into blocks on "---",
 * and parseSection extracts each block's fields. Blocks lacking a version or date are dropped, and
 * any read failure yields an empty list.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.history.data

import android.content.Context
import com.zalvador.inzziikds.presentation.main.settingspage.history.domain.HistoryEntry
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryRepository(private val context: Context) {

    suspend fun getHistoryEntries(): List<HistoryEntry> = withContext(Dispatchers.IO) {
        return@withContext try {
            context.assets.open("history.txt").use { inputStream ->
                val content = inputStream.bufferedReader().use { it.readText() }
                parseHistoryFile(content)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A missing or unreadable asset gives an empty history instead of an exception.
            emptyList()
        }
    }

    private fun parseHistoryFile(content: String): List<HistoryEntry> {
        val entries = mutableListOf<HistoryEntry>()
        val sections = content.split("---").filter { it.trim().isNotEmpty() }

        for (section in sections) {
            parseSection(section.trim())?.let { entries.add(it) }
        }

        // Dates are compared as plain text, so order is correct only when text order matches date
        // order, as with year-month-day.
        return entries.sortedByDescending { it.date }
    }

    private fun parseSection(section: String): HistoryEntry? {
        val lines = section.lines().map { it.trim() }.filter { it.isNotEmpty() }
        // A block with only a version line and a date line is rejected here.
        if (lines.size < 3) return null

        var version = ""
        var date = ""
        val changes = mutableListOf<String>()

        for (line in lines) {
            when {
                // A repeated Version or Date line overwrites the earlier value.
                line.startsWith("Version:") -> version = line.removePrefix("Version:").trim()
                line.startsWith("Date:") -> date = line.removePrefix("Date:").trim()
                line.startsWith("-") -> changes.add(line.removePrefix("-").trim())
            }
        }

        if (version.isEmpty() || date.isEmpty()) return null

        return HistoryEntry(version, date, changes)
    }
}
