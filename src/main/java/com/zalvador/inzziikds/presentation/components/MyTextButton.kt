/*
 * Draws a rounded text button that latches into a pressed look after a click. A click runs onClick
 * and sets a flag, an effect keyed on that flag clears it 2000 ms later, and clicks in between are
 * ignored. While latched or held down, the container and content colors swap and the text turns
 * bold.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MyTextButton(
    text:String,
    modifier: Modifier,
    buttonColor:Color = MaterialTheme.colorScheme.primary,
    textColor:Color=MaterialTheme.colorScheme.onBackground,
    fontSize: Float =20f,
    textAlign: TextAlign? = null,
    onClick:()-> Unit){
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Click latch: while true it blocks onClick and keeps the pressed look until the delayed reset
    // clears it.
    val isPressedByClick = remember { mutableStateOf(false) }
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Restarts each time the latch changes, but only the change to true schedules a reset; the
    // change back to false does nothing.
    LaunchedEffect(isPressedByClick.value) {
        if (isPressedByClick.value) {
            coroutineScope.launch {
                delay(2000)
                isPressedByClick.value = false
            }
        }
    }

    val showAsPressed = isPressed || isPressedByClick.value

    // Resting fill: dark text (luminance below 0.5) gets buttonColor mixed 35% toward white, and
    // light text gets it mixed 25% toward black.
    val outlineColor = if(textColor.luminance() <0.5f) lerp(buttonColor, Color.White, 0.35f) else lerp(buttonColor, Color.Black, 0.25f)
    TextButton(
        onClick = remember(onClick) {
            {
                // Taps within the 2000 ms window are dropped here, so onClick runs at most once
                // per window; the flag is set only after onClick returns.
                if (!isPressedByClick.value) {
                    onClick()
                    isPressedByClick.value = true
                }
            }
        },
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (showAsPressed) textColor else outlineColor,
            contentColor = if (showAsPressed) buttonColor else textColor
        ),
        border = BorderStroke(1.5.dp, textColor),
        interactionSource = interactionSource
    ){
        Text(
            text = text,
            fontSize = fontSize.sp,
            fontWeight = if(showAsPressed) FontWeight.Bold else FontWeight.Medium,
            textAlign = textAlign
        )
    }
}
