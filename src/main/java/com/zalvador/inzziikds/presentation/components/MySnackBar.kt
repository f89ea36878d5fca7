/*
 * Shows a snackbar whose behaviour comes from flags on MySnackbarVisuals: an optional looping
 * alarm sound, and an optional full-screen mode with larger text and colours that flash once a
 * second. One remembered state holder is shared by two effects keyed on the same data: the
 * LaunchedEffect starts the sound player and the DisposableEffect stops and releases it. Taps on
 * the surface or the close button lead to performAction or dismiss, depending on
 * withDismissAction.
 */
package com.zalvador.inzziikds.presentation.components

import android.media.MediaPlayer
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.SnackbarData
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.KdsApplication
import kotlinx.coroutines.delay

/**
 * data.visuals must be a MySnackbarVisuals, because every cast below throws otherwise.
 */
@Composable
fun CustomSnackbar(data: SnackbarData) {
    // Holds the player so the dispose block can reach it later. Null means no sound is playing.
    val mediaPlayerState = remember { mutableStateOf<MediaPlayer?>(null) }
    if ((data.visuals as MySnackbarVisuals).useSoundSignal) {
        // Keyed on data, so each new snackbar opens the asset and starts its own player. The
        // player is built from the asset descriptor's offset and length.
        LaunchedEffect(data) {
            val afd = KdsApplication.appContext.assets.openFd("error-4.mp3")
            val mediaPlayer = MediaPlayer().apply {
                setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
                prepare()
                // The sound keeps repeating until the DisposableEffect below stops it.
                isLooping = true
                start()
            }
            mediaPlayerState.value = mediaPlayer
            // The descriptor is closed only after the player has been given its data source and
            // prepared.
            afd.close()
        }

        // onDispose runs when data changes or the snackbar leaves composition. It stops and
        // releases the player and clears the holder, so the alarm never outlives the snackbar.
        DisposableEffect(data) {
            onDispose {
                mediaPlayerState.value?.apply {
                    stop()
                    release()
                }
                mediaPlayerState.value = null
            }
        }
    }

    // In normal mode, a tap anywhere on the surface performs the action with no condition.
    var snackButtonModifier = Modifier
        .padding(8.dp)
        .clickable {
            data.performAction()
        }
    var fontSize = 34.sp
    // Full-screen mode fills the available space. A tap there performs the action only when
    // withDismissAction is set, and does nothing otherwise.
    if ((data.visuals as MySnackbarVisuals).fullFlashingScreen) {
        snackButtonModifier = Modifier
            .fillMaxSize()
            .padding(8.dp)
            .clickable {
                if (data.visuals.withDismissAction)
                    data.performAction()
            }
        fontSize = 50.sp
    }

    var controlVisible by remember { mutableStateOf(true) }
    if ((data.visuals as MySnackbarVisuals).fullFlashingScreen) {
        // Keyed on Unit, so the loop starts once and is cancelled when the composable leaves. Each
        // second it flips controlVisible, switching the background between DarkGray and Yellow and
        // the text between White and Red. Outside full-screen mode it stays true.
        LaunchedEffect(Unit) {
            while (true) {
                delay(1000) // Toggle every second
                controlVisible = !controlVisible
            }
        }
    }
    Surface(
        modifier = snackButtonModifier,
        shape = RoundedCornerShape(8.dp),
        color = if (controlVisible) Color.DarkGray else Color.Yellow,
        shadowElevation = 8.dp,
        border = BorderStroke(2.dp, Color.Red)
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display optional icon
            (data.visuals as MySnackbarVisuals).icon?.let {
                Icon(
                    imageVector = it,
                    contentDescription = "Snackbar Icon",
                    modifier = Modifier
                        .padding(4.dp)
                        .size(42.dp),
                    tint = Color.Red
                )
                Spacer(modifier = Modifier.width(16.dp)) // Space between icon and text
            }

            // Display message
            Text(
                text = data.visuals.message,
                color = if (controlVisible) Color.White else Color.Red,
                fontSize = fontSize,
                lineHeight = fontSize
            )

            // The weight takes up the leftover row width.
            Spacer(modifier = Modifier.weight(1f)) // Pushes button (if present) to the far right

            // Display action button if available
            data.visuals.actionLabel?.let {
                // Remembered per data, so the lambda is rebuilt only for a new snackbar. The close
                // button appears only when actionLabel is non-null. It performs the action when
                // withDismissAction is true and dismisses the snackbar otherwise.
                val onDismiss = remember(data) {
                    {
                        if (data.visuals.withDismissAction)
                            data.performAction()
                        else
                            data.dismiss()
                    }
                }

                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(35.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null
                    )
                }
            }
        }
    }
}
