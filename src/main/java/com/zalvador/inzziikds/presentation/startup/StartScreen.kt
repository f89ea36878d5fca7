/*
 * Renders the device-linking start screen: a QR view given the hardware id, an instruction line,
 * the id as plain text and, once the retry count passes 10, a stop notice with a Retry button.
 * StartScreen shows MyStartScreen alone when online, or inside a Box with a red offline banner
 * drawn over it. All state arrives as parameters, and the screen only reports Retry taps through
 * its two callbacks.
 */
package com.zalvador.inzziikds.presentation.startup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.presentation.startup.qrcodeview.QrCodeView

/**
 * Stateless body shared by both branches of StartScreen; it redraws from whatever retry count and
 * id the caller passes in.
 */
@Composable
fun MyStartScreen(
    hardwareId: String,
    getScreenNumberOfRetries: Int,
    retryDeviceRegistrationCheck: () -> Unit,
    getScreenWithTimer: () -> Unit,
) {
    // Centering on both axes keeps the whole block in the middle of the screen whatever its
    // height.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // QR Code Section
        Surface(
            modifier = Modifier.size(260.dp),
            color = Color.White,

            ) {
            // Size 260dp with 10dp padding leaves 240dp for the code, so the white Surface shows
            // as a 10dp border around it.
            QrCodeView(
                hardwareId,
                modifier = Modifier
                    .size(260.dp)
                    .padding(10.dp)
            )
        }

        Spacer(modifier = Modifier.height(30.dp))
        // Linking instructions
        Text(
            text = stringResource(R.string.please_scan_or_enter_code_to_link_kds_with_pos),
            modifier = Modifier
                .padding(horizontal = 50.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 22.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center,
            maxLines = 2
        )

        Spacer(modifier = Modifier.height(30.dp))
        // Hardware id shown as the code to enter
        Text(
            text = hardwareId,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 28.sp,
            fontWeight = FontWeight.Light,
        )
        Spacer(modifier = Modifier.height(20.dp))


        // Strictly greater than 10: a count of 10 shows nothing, while 11 or more shows the stop
        // notice and Retry button.
        if(getScreenNumberOfRetries > 10 ){
            Row(
                modifier = Modifier
                    .height(80.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Registration check has been stopped!",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 2.dp, vertical = 1.dp),
                    color = Color.Red,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center
                )
                // The row is 80dp high and the button fills it minus 10dp padding at top and
                // bottom, so it is 60dp tall.
                Button(
                    onClick = {
                        retryDeviceRegistrationCheck()
                        getScreenWithTimer()
                    },
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .fillMaxHeight()
                        .padding(horizontal = 10.dp, vertical = 10.dp)
                ) {
                    Text(text = "Retry")
                }
            }
        }
    }

}

/**
 * Entry point: the same arguments go to MyStartScreen in both branches, so a new parameter must be
 * passed in both calls.
 */
@Composable
fun StartScreen(
    hardwareId: String,
    internetConnectionStatus: Boolean,
    getScreenNumberOfRetries: Int,
    retryDeviceRegistrationCheck: () -> Unit,
    getScreenWithTimer: () -> Unit,
){
    if(internetConnectionStatus) {
        MyStartScreen(
            hardwareId,
            getScreenNumberOfRetries,
            retryDeviceRegistrationCheck,
            getScreenWithTimer
        )
    }else{
        // A Box draws later children on top of earlier ones, so the banner added after
        // MyStartScreen overlays it rather than pushing it down.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            MyStartScreen(
                hardwareId,
                getScreenNumberOfRetries,
                retryDeviceRegistrationCheck,
                getScreenWithTimer
            )
            // Placed at top centre, 70dp below the top edge, above the centred content; whether it
            // overlaps the QR code depends on screen height.
            Text(
                text = "No Internet Connection",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 70.dp),
                color = Color.Red,
                fontSize = 32.sp
            )
        }
    }
}
