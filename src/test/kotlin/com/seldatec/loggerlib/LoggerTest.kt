package com.seldatec.loggerlib

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.KdsApplication
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoggerTest {
    private val app = AppTestSupport()
    /**
     * A getter, so every use resolves the directory again and creates it, letting the tests write
     * day files before any Logger exists.
     */
    private val logDir get() = File(app.context.getExternalFilesDir(null), "my_logs").apply { mkdirs() }

    @After
    fun tearDown() = app.close()

    /**
     * The name holds LocalDate's ISO year-month-day text, daysAgo days before today.
     */
    private fun dayFile(daysAgo: Long) = File(logDir, "app-${LocalDate.now().minusDays(daysAgo)}.log")

    @Test
    fun writesTheDaysLogAndKeepsSevenDays() {
        // Both the file name and the modification time are 8 days back, and 6 for the kept file,
        // so the test holds whichever of the two the pruning goes by.
        val old = dayFile(8).apply { writeText("old\n"); setLastModified(System.currentTimeMillis() - Duration.ofDays(8).toMillis()) }
        val kept = dayFile(6).apply { writeText("kept\n"); setLastModified(System.currentTimeMillis() - Duration.ofDays(6).toMillis()) }

        Logger(app.context, deviceType = "KDS").info("started")

        assertFalse(old.exists())
        assertTrue(kept.exists())
        // Exactly one line is expected, so today's file must start empty. On failure the message
        // shows the whole file.
        assertTrue(dayFile(0).readText(), dayFile(0).readLines().single().endsWith("] INFO: started"))
    }

    @Test
    fun uploadIsRefusedWithoutBranchOfficeOrName() = runBlocking {
        val token = app.server.linkScreen("HW-LOG", "Grill").token
        // A branch office of 0 and an empty name each count as missing: both calls give false and
        // send nothing.
        assertFalse(Logger(app.context, 0, "Grill", "KDS", token).uploadCurrentLogFile(token))
        assertFalse(Logger(app.context, 1, "", "KDS", token).uploadCurrentLogFile(token))
        assertTrue(app.server.uploadedLogs.isEmpty())
        assertTrue(Logger(app.context, 1, "Grill", "KDS", token).uploadCurrentLogFile(token))
        assertEquals(1, app.server.uploadedLogs.size)
    }

    @Test
    fun createLoggerStartsTheDailyUploadOfYesterdaysLog() {
        // The daily upload runs at or after 04:00 local time: run the test where it is noon now.
        val zone = TimeZone.getDefault()
        // The offset is 12 minus the current UTC hour, so local time becomes noon. At 15:00 UTC,
        // for example, the offset is −3. UTC hours 0 to 23 give offsets from +12 to −11, and the
        // old zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).hour)))
        try {
            val token = app.server.linkScreen("HW-LOG", "Grill").token
            dayFile(1).writeText("yesterday\n")

            KdsApplication.instance.createLogger(1, "Grill", token)
            // Five minutes of main-looper time go by, so whatever createLogger scheduled on the
            // main looper can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))

            val yesterday = LocalDate.now().minusDays(1)
            // The key prefix is device type, branch office, name and yesterday's date. await keeps
            // running the looper until such a key appears.
            val path = app.await("the daily upload") { app.server.uploadedLogs.keys.firstOrNull { it.startsWith("KDS/1/Grill/Log_file_for_${yesterday}_") } }
            assertEquals("yesterday\n", app.server.uploadedLogs.getValue(path).decodeToString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
