package com.zalvador.inzziikds.presentation.main.passwordpage

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.presentation.main.settingspage.logviewer.LogViewerViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A kitchen tablet in landscape: the rail shows every page.
@Config(qualifiers = "w1280dp-h800dp-land")
class LogUploadTest {
    private val app = AppTestSupport()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.close()

    private fun awaitToast(text: String) = app.waitUntil("the toast \"$text\"", compose) { ShadowToast.showedToast(text) }

    private val settingsTab get() = compose.onAllNodes((hasText("Settings") or hasContentDescription("Settings")) and isSelectable())

    private fun awaitMainScreen() = app.await("the main screen", compose) { settingsTab.fetchSemanticsNodes().firstOrNull() }

    @Test
    fun uploadLogFile_leavesTheDaysLogAtTheServer_andToastsItsResult() {
        // The screen's first start: the logger gets its name and branch office from the cloud.
        app.startLinked(compose).use {
            awaitMainScreen()
            // Past the start's burst of log lines: the upload sends the file's length at its start.
            app.settle(it, compose)
            settingsTab.onFirst().performClick()
            compose.onNodeWithText("Upload Log File").performClick()
            awaitToast("Log file uploaded successfully.")
            val (path, body) = app.server.uploadedLogs.entries.single()
            assertTrue(path, Regex("KDS/1/Grill/\\d{14}").matches(path))
            assertTrue(body.decodeToString().contains("INFO: KDS.v.1.5.1 - build: 29"))

            // The log viewer's Upload, with the logger Hilt gives it and the token its page sets.
            ShadowToast.reset()
            LogViewerViewModel(KdsApplication.instance.logger).apply { setToken(app.server.screen(app.hardwareId())!!.token) }.uploadFile()
            awaitToast("Log file uploaded successfully.")

            app.server.close()
            ShadowToast.reset()
            compose.mainClock.advanceTimeBy(1_000) // past the button's guard against double taps
            compose.onNodeWithText("Upload Log File").performClick()
            awaitToast("Upload failed.")
        }
    }
}
