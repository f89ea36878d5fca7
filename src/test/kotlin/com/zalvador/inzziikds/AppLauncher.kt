package com.zalvador.inzziikds

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/**
 * The program's start command (not a test by name: surefire's default includes skip it):
 * `mvn -q test -Dtest=AppLauncher -Dkds.port=5080 -Dkds.runSeconds=300 -Dscreenshot.dir=target/screenshots`
 * starts the KDS server stand-in on 127.0.0.1:kds.port, launches the launcher activity with the real Application
 * under Robolectric on a 1920 × 1080 landscape display, prints what the screen shows and writes it as a PNG, and keeps running for kds.runSeconds
 * seconds, printing the screen (and writing the PNG) again whenever it changes, so that the screen can be
 * linked and tickets added on the stand-in's operator side (README, "Run the program").
 */
@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
class AppLauncher {
    private val app = AppTestSupport(Integer.getInteger("kds.port", 5080))

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.close()

    @Test
    fun run() {
        val end = System.currentTimeMillis() + 1000L * Integer.getInteger("kds.runSeconds", 20)
        val launch = app.context.packageManager.getLaunchIntentForPackage(app.context.packageName)!!
        app.prepareDevice()
        var scenario: ActivityScenario<Activity> = ActivityScenario.launch(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        println("KDS server stand-in at ${app.server.baseUrl} (operator side: ${app.server.baseUrl}/operator/...)")
        var shown = ""
        var toasts = 0
        var clockAt = System.currentTimeMillis()
        while (true) {
            // The screen's own clock (its timers and animations) moves with real time too.
            System.currentTimeMillis().let { compose.mainClock.advanceTimeBy(it - clockAt); clockAt = it }
            app.runLooper(compose)
            // An activity of the app started by the one on screen (the link screen starts MainActivity) takes its place.
            var next: Intent? = null
            scenario.onActivity { next = shadowOf(it).nextStartedActivity }
            next?.let {
                if (it.component?.packageName != app.context.packageName) println("(asks the system: ${it.action})")
                else { scenario.close(); scenario = ActivityScenario.launch(it); continue }
            }
            if (ShadowToast.shownToastCount() > toasts) { toasts = ShadowToast.shownToastCount(); println("(toast) ${ShadowToast.getTextOfLatestToast()}") }
            var name = ""
            scenario.onActivity { name = it.javaClass.simpleName }
            val screen = "=== $name\n" + compose.onAllNodes(isRoot()).fetchSemanticsNodes().joinToString("") { dump(it, 0) }
            // Printed again when more than the clocks on it changed.
            if (screen.replace(clock, "") != shown.replace(clock, "")) {
                shown = screen
                println(screen.trimEnd())
                scenario.onActivity { println("screenshot: ${screenshot(it)}") }
            }
            if (System.currentTimeMillis() > end) break
            Thread.sleep(500)
        }
        scenario.close()
    }

    private val clock = Regex("""\b\d\d:\d\d(:\d\d)?\b""")

    private fun dump(node: SemanticsNode, depth: Int): String {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        val line = if (texts.isEmpty()) "" else "  ".repeat(depth) + texts.joinToString(" ") +
            (if (node.config.contains(SemanticsActions.OnClick)) "  (clickable)" else "") +
            (if (node.config.getOrNull(SemanticsProperties.Selected) == true) "  (selected)" else "") + "\n"
        return line + node.children.joinToString("") { dump(it, depth + 1) }
    }

    private fun screenshot(activity: Activity): String {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File(System.getProperty("screenshot.dir", "target/screenshots"), "kds-screen.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out.absolutePath
    }
}
