/*
 * Starts the startup activity against the stub server without linking the screen, and checks that
 * the link screen shows the stored hardware id both as text and as a QR code. The code is captured
 * from its compose node, turned into ARGB pixels and decoded with ZXing, and the decoded text must
 * equal the id. The test then checks that the server lists the id as waiting, and that the
 * server's 404 answer for the unlinked screen appears as a toast.
 */
package com.zalvador.inzziikds.presentation.startup

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zalvador.inzziikds.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupActivityTest {
    private val app = AppTestSupport()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.close()

    @Test
    fun linkScreen_showsTheStoredHardwareIdAsTextAndQrCode() {
        // use closes the scenario when the block ends, even on failure.
        app.launchStartup().use {
            val id = app.hardwareId()
            compose.onNodeWithText(id).assertIsDisplayed()
            // Native graphics mode makes the capture hold real pixels for the decoder.
            val qr = compose.onNodeWithContentDescription(id).captureToImage().asAndroidBitmap()
            // getPixels fills the array row by row with a stride of one image width.
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            // HybridBinarizer turns the luminance into black and white before the QR reader
            // decodes it.
            assertEquals(id, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
            // The screen has reported itself to the server while it waits to be linked.
            assertTrue(id in app.server.waitingScreens)
            // The server's answer for a screen not linked yet
            app.waitUntil("the toast", compose) {
                ShadowToast.getTextOfLatestToast() == "Server return status = 404, The Display is not connected to POS, please create link"
            }
        }
    }
}
