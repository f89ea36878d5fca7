/*
 * Appends timestamped text entries to one log file per day under the app's external files
 * directory, and uploads those files to blob storage. Each upload is two steps: getSasToken posts
 * an authenticated JSON request and gets back an upload URL, then uploadFileWithStreaming PUTs the
 * file to that URL. DailyTaskManager is given the scope and a reference to
 * uploadScheduledDailyLogsSinceLastUpload, which uploads each day after the last upload date up to
 * yesterday. Every read and write reopens today's file through getCurrentLogFile, so writes move
 * to a new file as soon as the date changes.
 */
package com.seldatec.loggerlib

import android.content.Context
import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.serialization.json.Json
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlin.time.TimeSource

/**
 * deviceType is matched to a DeviceType without regard to case. uploadCurrentLogFile does nothing
 * while branchOfficeId is 0 or deviceName is empty, and the scheduled uploads need deviceToken,
 * which they send as the bearer token.
 */
class Logger(
    private val context: Context,
    private val branchOfficeId: Long = 0,
    private val deviceName: String = "",
    private val deviceType: String,
    private val deviceToken: String = "",
    private val baseDir: String = "my_logs"
) {
    // Coroutine scope for background operations
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The kds.loggerUrl system property overrides the default. getSasToken appends the device
     * segment with no separator, so for a KDS device the request goes to this base URL followed
     * directly by KDS.
     */
    private val baseUrl = System.getProperty("kds.loggerUrl") ?: "https://logger-api.example/LogService/GetLogToken/"

    /**
     * Used for entry timestamps, for example [yyyy-MM-dd HH:mm:ss] message.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * Builds daily file names of the form app-yyyy-MM-dd.log, which both getCurrentLogFile and
     * getLogFileForDate rely on.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * Read only by cleanupOldLogs, which runs once, during construction.
     */
    private val retentionDays: Int = 7
    /**
     * For example "KIOSK" and "kiosk" both map to Kiosk, while an unknown value such as "tablet"
     * falls back to POS.
     */
    private fun getDeviceType(deviceType: String) =
        when (deviceType.lowercase()) {
            "pos" -> DeviceType.POS
            "kds" -> DeviceType.KDS
            "kiosk" -> DeviceType.Kiosk
            "ods" -> DeviceType.ODS
            else -> DeviceType.POS
        }

    private val device: DeviceType = getDeviceType(deviceType)
    /**
     * Scheduling does not begin until startSchedulingDailyUpload is called.
     */
    private val dailyTaskManager: DailyTaskManager =
            DailyTaskManager(context, scope, ::uploadScheduledDailyLogsSinceLastUpload)

    private val logDirectory = File(context.getExternalFilesDir(null), baseDir)

    init {
        // The init block runs after the property initializers above, so logDirectory is already
        // set. If the directory cannot be created, construction fails with an IOException.
        if (!logDirectory.exists() && !logDirectory.mkdirs()) {
            throw IOException("Failed to create directory: ${logDirectory.absolutePath}")
        }
        // Old files are pruned only when a Logger is created, not while it is running.
        cleanupOldLogs()
    }

    /**
     * Returns the response body as the upload URL. On a non-2xx status or any exception it returns
     * an empty string, which every caller treats as failure. A new client is built on each call
     * and closed in finally.
     */
    private suspend fun getSasToken(branchOfficeId: Long, deviceName: String, jwtToken: String, fileName: String, dataTime: LocalDateTime = LocalDateTime.now()) : String {
        // The date fields come from dataTime, so a scheduled upload asks for a token for the day
        // the log covers rather than for today.
        val data = RequestLoggerToken(branchOfficeId, dataTime.year, dataTime.monthValue, dataTime.dayOfMonth, deviceName, fileName)

        // encodeDefaults and explicitNulls make every field of the request appear in the JSON
        // body, including default values and nulls.
        val jsonSerializer = Json {
            explicitNulls = true
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
            encodeDefaults = true
            coerceInputValues = true
        }

        val client = HttpClient(OkHttp) {
            engine {
                config {
                    // callTimeout caps the whole exchange at 30 seconds, whatever the per-phase
                    // timeouts below allow.
                    callTimeout(30, TimeUnit.SECONDS)     // Overall timeout
                    connectTimeout(30, TimeUnit.SECONDS)  // Timeout to establish a connection
                    readTimeout(30, TimeUnit.SECONDS)     // Timeout for reading
                    writeTimeout(30, TimeUnit.SECONDS)    // Timeout for writing
                }
            }
            install(Logging) {
                level = LogLevel.ALL
                // Keep the bearer token out of the request log
                sanitizeHeader { header -> header == HttpHeaders.Authorization }
            }
            // The absolute URL passed to post below replaces the base URL set here, but the JSON
            // content type and the bearer header still apply to every request.
            install(DefaultRequest) {
                url(baseUrl)
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                header(HttpHeaders.Authorization, "Bearer $jwtToken")
            }

            install(ContentNegotiation) { json(json = jsonSerializer) }

        }

        try {
            var url = baseUrl
            when (device) {
                DeviceType.POS -> url += "POS"
                DeviceType.KDS -> url += "KDS"
                DeviceType.Kiosk -> url += "KIOSK"
                DeviceType.ODS -> url += "ODS"
            }

            val response =  client.post(url) {
                contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
                setBody(data)
                method = HttpMethod.Post
            }

            // The body is read as a raw String, so any surrounding quotes are kept.
            // uploadFileWithStreaming strips them before using the URL.
            return if (response.status.isSuccess()) response.body<String>() else ""

        } catch (e: Exception) {
            // Failures go only to logcat. Control then falls through to the empty-string return
            // below.
            Log.i("app_logger","Error reading log file: ${e.message}", e)
        } finally {
            client.close()
        }
        return ""
    }

    /**
     * For example, a time of 14:05:09 yields yyyyMMdd140509 with the date digits in front.
     */
    private fun getSasFileNameForDateTime(dateTime: LocalDateTime) : String
    {
        val formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        val sasFileName = dateTime.format(formatter)
        return sasFileName
    }

    /**
     * Uploads today's file as it stands, creating it empty if it is missing. It returns false when
     * the ids are missing, when no upload URL comes back, or when the PUT fails.
     */
    suspend fun uploadCurrentLogFile(jwtToken: String) : Boolean{
        if (branchOfficeId != 0L && deviceName.isNotEmpty()) {

            val dateTime = LocalDateTime.now()
            val sasFileName = getSasFileNameForDateTime(dateTime)

            // The work runs in the logger's own scope rather than the caller's. Cancelling the
            // caller therefore ends the wait at await but does not stop the upload.
            val uploadTask = scope.async {
                var result = false
                val uploadUrl = getSasToken(branchOfficeId, deviceName, jwtToken, sasFileName)

                if (uploadUrl.isNotEmpty()) {
                    result = uploadFileWithStreaming(getCurrentLogFile().absolutePath, uploadUrl)
                }
                else
                    Log.i("app_logger","Upload URL is empty")
                result
            }

            return uploadTask.await()
        }
        return false
    }

    /**
     * Used when no last-upload date is known. The file name embeds the current time of day,
     * whereas uploadScheduledDailyLogForDate always uses 23:59.
     */
    private suspend fun uploadScheduledDailyLog() : Boolean
    {
        if(deviceToken.isEmpty()) {
            Log.i("app_logger","uploadDailyLog() deviceToken is empty")
            return false
        }else{
            val dateOfYesterday = LocalDate.now().minusDays(1)
            Log.i("app_logger","uploadDailyLog() dateOfYesterday: ${dateOfYesterday}")

            val dateTimeYesterday = LocalDateTime.now().minusDays(1)
            Log.i("app_logger","uploadDailyLog() dateTimeYesterday: ${dateTimeYesterday}")
            return uploadLogFileForDate(dateOfYesterday, dateTimeYesterday, deviceToken)
        }
    }

    private suspend fun uploadScheduledDailyLogForDate(date: LocalDate) : Boolean
    {
        Log.i("app_logger","uploadScheduledDailyLogForDate(): $date")
        // A fixed time of 23:59 gives names such as Log_file_for_<date>_235900 for every day that
        // is caught up.
        val dateTime = date.atTime(23, 59)
        Log.i("app_logger","uploadDailyLog() dateTime: ${dateTime}")

        val result = uploadLogFileForDate(date, dateTime, deviceToken)
        if(result)
            log("Upload LogFile for date: ${date}, succeeded")
        return result
    }

    /**
     * lastUpload must be in ISO yyyy-MM-dd form, otherwise LocalDate.parse throws and the
     * exception reaches the caller. The method returns true if at least one day uploaded.
     */
    suspend fun uploadScheduledDailyLogsSinceLastUpload(lastUpload: String): Boolean
    {
        if (deviceToken.isEmpty()) {
            Log.i("app_logger", "uploadDailyLog() deviceToken is empty")
            // Inside the class this resolves to the member error, because member functions win
            // over kotlin.error. It writes an ERROR entry to the log rather than throwing, so the
            // return below is reached.
            error("Cannot upload DailyLog, deviceToken is empty")
            return false
        } else {
            if(lastUpload.isEmpty())
            {
                // An empty value means no upload is recorded, so only yesterday is tried.
                return uploadScheduledDailyLog()
            }
            var result = false
            val lastUploadDate : LocalDate = LocalDate.parse(lastUpload)
            Log.i("app_logger","uploadDailyLog() dateOfLastUpload: ${lastUploadDate}")

            // Yesterday is the last day tried, because today's file is still being written. For
            // example, if lastUpload was three days ago, the two days after it are tried. If
            // lastUpload is yesterday or today, the loop never runs and the result is false.
            var currentDate = lastUploadDate.plusDays(1)
            while(currentDate.isBefore(LocalDate.now()))
            {
                Log.i("app_logger","uploadDailyLog() date: ${currentDate}")

                // A failed day does not stop the loop, so the later days are still tried.
                if(uploadScheduledDailyLogForDate(currentDate))
                    result = true

                currentDate = currentDate.plusDays(1)
            }
            return result
        }
    }

    /**
     * The token is requested before it checks whether that day's file exists. A missing file
     * therefore still costs a token call and then returns false.
     */
    private suspend fun uploadLogFileForDate(date: LocalDate, dateTime: LocalDateTime, jwtToken: String) : Boolean
    {
        // These local formatters hide the class fields. The time pattern here has no separators,
        // so it can be used in a file name.
        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val timeFormatter = DateTimeFormatter.ofPattern("HHmmss")
        val sasFileName = "Log_file_for_${dateTime.format(dateFormatter)}_${dateTime.format(timeFormatter)}"

        val uploadTask = scope.async {
            var result = false
            val uploadUrl = getSasToken(branchOfficeId, deviceName, jwtToken, sasFileName, dateTime)
            if (uploadUrl.isNotEmpty()) {
                // This is null when no file exists for that date, and the result then stays false.
                val logFile : File? = getLogFileForDate(date)
                logFile?.let {
                    Log.i("app_logger","uploadLogFileForDate - try to uploadFileWithStreaming...")
                    log("Upload LogFile for date: ${date}, try to uploadFileWithStreaming...")
                    result = uploadFileWithStreaming(it.absolutePath, uploadUrl)
                }
            }
            else
            {
                Log.i("app_logger","uploadLogFileForDate - sasToken (URL) is empty")
                log("Upload logFile for date: ${date}, sasToken (URL) is empty")
            }
            result
        }

        return uploadTask.await()
    }

    /**
     * Creates the file when it is missing, so callers always get an existing file. As a result,
     * reading or clearing also leaves an empty file for today.
     */
    fun getCurrentLogFile(): File {
        val currentDate = LocalDate.now().format(dateFormatter)
        val file = File(logDirectory, "app-$currentDate.log")
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

     fun deleteCurrentLogFile() {
        // The file is created if needed and then deleted. The next log call creates it again.
        getCurrentLogFile().also { it.delete() }
    }

    /**
     * Unlike getCurrentLogFile, this never creates a file. A missing day is noted in today's log
     * and returned as null.
     */
    private fun getLogFileForDate(date: LocalDate): File? {
        Log.i("app_logger","getLogFileForDate - date: ${date}")
        val dateString = date.format(dateFormatter)
        val file = File(logDirectory, "app-$dateString.log")
        Log.i("app_logger","getLogFileForDate - file name: ${file}")
        if(!file.exists())
        {
            Log.i("app_logger","getLogFileForDate - file: app-$dateString.log does not exist, nothing to upload")
            log("getLogFileForDate - file: app-$dateString.log does not exist, nothing to upload")
            return null
        }
        return file
    }

    /**
     * Reads the whole file into memory and reports the outcome only through stdout and logcat. The
     * caller receives no result.
     */
    suspend fun uploadFileKtor(filePath: String, uploadUrl: String) {
        val client = HttpClient(OkHttp) {
            engine {
                config {
                    followRedirects(true)
                    connectTimeout(30, TimeUnit.SECONDS)
                }
            }
        }
        try {
            val file = File(filePath)

            val response = client.put(uploadUrl) {
                method = HttpMethod.Put
                headers {
                    append("x-ms-blob-type", "BlockBlob")
                    append(HttpHeaders.ContentType, "application/octet-stream")
                }
                setBody(file.readBytes())
            }

            if (response.status.isSuccess()) {
                println("Upload succeeded: ${response.status}")
                Log.i("app_logger", "Upload succeeded: ${response.status}")
            } else {
                println("Upload failed: ${response.status}")
                Log.i("app_logger", "Upload failed: ${response.status}")
            }
        } catch (e: Exception) {
            println("Upload error: ${e.message}")
            Log.i("app_logger", "Upload error: ${e.message}")
        } finally {
            client.close()
        }
    }

    /**
     * Returns true only on a 2xx response. Every exception, including the invalid-URL error thrown
     * below, is caught by the outer catch and ends as false.
     */
    private suspend fun uploadFileWithStreaming(filePath: String, rawUploadUrl: String) : Boolean {
        // The query part of the upload URL carries the access signature, so it is not logged
        Log.i("app_logger","uploadFileWithStreaming() filePath: ${filePath} rawUploadUrl: ${rawUploadUrl.substringBefore('?')}")
        var result = false
        val client = HttpClient(OkHttp) {
            engine {
                config {
                    followSslRedirects(true)
                    retryOnConnectionFailure(true)
                }
            }
        }
        try {
            // Whitespace and double quotes are removed because the raw token response body may
            // still carry them.
            val uploadUrl = rawUploadUrl.trim()
                .replace("\"", "")

            val finalUrl = try {
                URLBuilder().takeFrom(uploadUrl).buildString()
            } catch (e: Exception) {
                Log.i("app_logger","Invalid URL format: ${uploadUrl} , IllegalArgumentException is thrown")
                log("Invalid URL format: ${uploadUrl} , IllegalArgumentException is thrown")
                // This is rethrown only so that it lands in the outer catch, which logs it again
                // and returns false.
                throw IllegalArgumentException("Invalid URL format: $uploadUrl", e)
            }

            val file = File(filePath)
            // The timer covers only the PUT, and its result is logged only when the request
            // completes without an exception.
            val startTime = TimeSource.Monotonic.markNow()
            val response: HttpResponse = client.put(finalUrl) {
                method = HttpMethod.Put
                headers {
                    append("x-ms-blob-type", "BlockBlob")
                    append(HttpHeaders.ContentType, "application/octet-stream")
                    // Content-Length is taken from the file size at this moment, to go with the
                    // streamed body below.
                    append(HttpHeaders.ContentLength, file.length().toString())
                }
                // The body is sent from a stream rather than as a byte array, so the whole file is
                // not held in memory as it is in uploadFileKtor.
                setBody(FileInputStream(file))
            }

            if (response.status.isSuccess()) {
                result = true
                log("Upload succeeded!")
            } else {
                log("Upload failed! Status: ${response.status}")
            }
            val timeElapsed = startTime.elapsedNow()
            Log.i("app_logger","Upload completed in ${timeElapsed.inWholeMilliseconds}ms")
            log("Upload completed in ${timeElapsed.inWholeMilliseconds}ms")
        } catch (e: Exception) {
            Log.i("app_logger","Upload failed: ${e.message}")
            log("Upload failed: ${e.message}")
            e.printStackTrace()
        } finally {
            client.close()
        }
        return result
    }

    private fun cleanupOldLogs() {
        // Age is judged by last-modified time, not by the date in the file name. With seven days,
        // a file last touched eight days ago is deleted, while an older day's file that was
        // appended to recently is kept.
        val cutoffDate = LocalDateTime.now().minusDays(retentionDays.toLong())
        // listFiles returns null if the directory cannot be listed, and then nothing is deleted.
        // Failed deletes are ignored.
        logDirectory.listFiles()?.forEach { file ->
            val lastModified = Files.getLastModifiedTime(file.toPath())
                .toInstant()
                .let { LocalDateTime.ofInstant(it, ZoneId.systemDefault()) }

            if (lastModified.isBefore(cutoffDate)) {
                file.delete()
            }
        }
    }

    /**
     * Scheduling is handed over to DailyTaskManager. Uploads it triggers go through
     * uploadScheduledDailyLogsSinceLastUpload.
     */
    fun startSchedulingDailyUpload() {
        Log.i("app_logger","startSchedulingDailyUpload()")
        dailyTaskManager.startScheduling()
    }

    fun stopSchedulingDailyUpload() {
        dailyTaskManager.stopScheduling()
    }

    /**
     * Each call opens, appends to and closes today's file. Write errors are swallowed and go only
     * to logcat, so logging never throws to the caller.
     */
    fun log(message: String) {
        try {
            val currentDateTime = LocalDateTime.now().format(timeFormatter)
            val logEntry = "[$currentDateTime] $message\n"

            getCurrentLogFile().appendText(logEntry)
        } catch (e: Exception) {
            Log.i("app_logger", "Error writing to log file: ${e.message}", e)
        }
    }

    /**
     * Writes a header line with the exception message, then the full stack trace followed by a
     * blank line.
     */
    private fun logException(message: String = "", e: Exception) {
        try {
            val currentDateTime = LocalDateTime.now().format(timeFormatter)

            getCurrentLogFile().appendText("[$currentDateTime] $message ERROR: ${e.message}\n")
            getCurrentLogFile().appendText("${e.stackTraceToString()}\n\n")
        } catch (e: Exception) {
            Log.i("app_logger", "Error writing to log file: ${e.message}", e)
        }
    }

    /**
     * On a write failure, the logcat message shows the throwable's own message rather than the
     * write error's, although the write error is still attached.
     */
    private fun logThrowable(message: String = "", throwable: Throwable) {
        try {
            val currentDateTime = LocalDateTime.now().format(timeFormatter)

            getCurrentLogFile().appendText("[$currentDateTime] $message ERROR: ${throwable.message}\n")
            getCurrentLogFile().appendText("${throwable.stackTraceToString()}\n\n")
        } catch (e: Exception) {
            Log.i("app_logger", "Error writing to log file: ${throwable.message}", e)
        }
    }

    /**
     * info, error and debug differ only in the prefix they put in front of the message.
     */
    fun info(message: String) {
        log("INFO: $message")
    }

    fun error(message: String) {
        log("ERROR: $message")
    }

    fun debug(message: String) {
        log("DEBUG: $message")
    }

    fun exception(message: String = "", e: Exception) {
        logException(message, e)
    }

    fun throwable(message: String = "", throwable: Throwable) {
        logThrowable(message, throwable)
    }

    /**
     * One buffered writer serves the whole list, which saves reopening the file per line, but each
     * line still gets its own timestamp. Unlike the other writers, failures are logged at error
     * level.
     */
    fun logBatch(messages: List<String>) {
        try {
            FileOutputStream(getCurrentLogFile(), true).bufferedWriter().use { writer ->
                messages.forEach { message ->
                    writer.write("[${LocalDateTime.now().format(timeFormatter)}] $message\n")
                }
            }
        } catch (e: Exception) {
            Log.e("app_logger", "Error batch writing to log file: ${e.message}", e)
        }
    }

    /**
     * Truncates only today's file. Files from earlier days are left alone.
     */
    fun clearLog() {
        try {
            getCurrentLogFile().writeText("")
        } catch (e: Exception) {
            Log.i("app_logger", "Error clearing log file: ${e.message}", e)
        }
    }

    /**
     * Returns only today's lines, or an empty list if the read fails.
     */
    fun readLog() : List<String> {
        return try {
            getCurrentLogFile().readLines()
        } catch (e: Exception) {
            Log.i("app_logger", "Error reading log file: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * uploadScheduledDailyLogsSinceLastUpload parses its argument with LocalDate.parse, so any
     * value meant to reach it must be in ISO yyyy-MM-dd form.
     */
    suspend fun saveDateOfLastUpload(lastUpload: String) {
        dailyTaskManager.saveDateOfLastUpload(lastUpload)
    }
}
