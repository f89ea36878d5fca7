/*
 * Three Compose buttons that share one look: a 6 dp rounded shape whose fill becomes textColor and
 * whose label becomes buttonColor while pressed, with the border growing from 1 dp to 2 dp.
 * MyOutlinedButton and MyOutlinedButtonWithIcon read the pressed state from the Button's own
 * interaction source, so the swapped look lasts only while a finger is down. MyOutlinedButton2
 * keeps its own flag instead. A click sets it and a delayed coroutine clears it, so the swapped
 * colors, the icon and the text2 label stay visible for about a second after each click.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MyOutlinedButton2(
    text: String,
    text2: String = "",
    enabled: Boolean = true,
    modifier: Modifier,
    buttonColor: Color = MaterialTheme.colorScheme.primaryContainer,
    borderColor: Color = MaterialTheme.colorScheme.onBackground,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: Int = 20,
    onClick: () -> Unit,
    icon: @Composable (Color) -> Unit
) {
    // This flag is not touch state. Only the click handler sets it, and only the delayed coroutine
    // below clears it.
    var isPressed by remember { mutableStateOf(false) }
    // The reset runs in this composition-wide scope, not in the effect's own scope. Re-keying the
    // LaunchedEffect therefore never cancels a pending reset. It is cancelled only when the button
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on isPressed, so it restarts on every change. When true it queues isPressed = false
    // after one second, so the pressed look from a click lasts that long and clicks in that time
    // are dropped.
    LaunchedEffect(isPressed) {
        if (isPressed) {
            scope.launch {
                delay(1000)
                isPressed = false
            }

        }
    }

    val shape = RoundedCornerShape(6.dp)
    // With the default arguments, a pressed button is filled with onBackground and its label and
    // icon use primaryContainer, so the resting colors are inverted.
    val colors = ButtonDefaults.buttonColors(
        containerColor =
        if (isPressed) textColor
        else buttonColor
    )
    val border = BorderStroke(
        width = if (isPressed) 2.dp else 1.dp,
        color = borderColor
    )
    // A 5 dp inset on every side replaces Button's default content padding, which leaves more
    // width for the icon and the label.
    val values = PaddingValues(
        start = 5.dp,
        top = 5.dp,
        end = 5.dp,
        bottom = 5.dp
    )
    // While enabled is false, Button never calls onClick, so isPressed stays false and the icon
    // and text2 never appear.
    Button(
        modifier = modifier,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = values,
        onClick = {
            // Ignore clicks while the pressed state is still shown
            if (!isPressed) {
                // The caller's callback runs right away. The one-second lock starts only after the
                // callback has returned.
                onClick()
                isPressed = true
            }
        },
        enabled = enabled
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The icon and its spacer exist only during the pressed period, and they sit before
            // the label in the centred row.
            if (isPressed) {
                AnimatedVisibility(
                    visible = isPressed,

                    ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier,
                    ) {
                        // The icon lambda gets buttonColor, the same color as the pressed label,
                        // so both stand out against the textColor fill.
                        icon(buttonColor)
                        Spacer(
                            modifier = Modifier.size(
                                ButtonDefaults.IconSpacing
                            )
                        )
                    }


                }

            }
            // For example, with text "Save" and text2 "Saved", a click shows "Saved" for one
            // second and then "Save" again. When text2 is left empty, the label never changes.
            Text(
                modifier = Modifier,
                text = if (isPressed && text2.isNotEmpty()) text2 else text,
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Light,
                color = if (isPressed) buttonColor else textColor

            )
        }
    }

}

@Composable
fun MyOutlinedButton(
    text: String,
    modifier: Modifier,
    buttonColor: Color = MaterialTheme.colorScheme.primaryContainer,
    borderColor: Color = MaterialTheme.colorScheme.onBackground,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: Int = 20,
    onClick: () -> Unit
) {
    // The interaction source is remembered and passed to Button, so isPressed is true from
    // touch-down until release or cancel. Each change recomposes the colors, the border and the
    // font weight.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val shape = RoundedCornerShape(6.dp)
    val colors = ButtonDefaults.buttonColors(
        containerColor =
        if (isPressed) textColor
        else buttonColor
    )
    val border = BorderStroke(
        width = if (isPressed) 2.dp else 1.dp,
        color = borderColor
    )

    Button(
        modifier = modifier,
        shape = shape,
        colors = colors,
        border = border,
        onClick = { onClick() },
        interactionSource = interactionSource

    ) {
        Text(
            modifier = Modifier,
            text = text,
            fontSize = fontSize.sp,
            fontWeight = if (isPressed) FontWeight.Bold
            else FontWeight.Light,
            color = if (isPressed) buttonColor else textColor

        )
    }

}

@Composable
fun MyOutlinedButtonWithIcon(
    text: String,
    resourceId: Int? = null,
    modifier: Modifier,
    buttonColor: Color = MaterialTheme.colorScheme.primaryContainer,
    borderColor: Color = MaterialTheme.colorScheme.onBackground,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: Int = 20,
    onClick: () -> Unit
) {
    // This works the same as in MyOutlinedButton: the pressed look follows the finger and does not
    // outlast the touch.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val shape = RoundedCornerShape(6.dp)
    val contentColor =
        if (isPressed)
            // While pressed, the content color is onPrimary at half alpha. The Icon and Text below
            // still pass their own tint and color explicitly.
            MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.5f)
        else MaterialTheme.colorScheme.onPrimary

    val colors = ButtonDefaults.buttonColors(
        containerColor =
        if (isPressed) textColor
        else buttonColor,
        contentColor = contentColor
    )
    val border = BorderStroke(
        width = if (isPressed) 2.dp else 1.dp,
        color = borderColor
    )

    Button(
        modifier = modifier,
        shape = shape,
        colors = colors,
        border = border,
        onClick = { onClick() },
        interactionSource = interactionSource

    ) {
        // The row is top-aligned and start-arranged, so the icon sits to the left of the text and
        // their tops line up.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier,
        ) {
            // With a resourceId, the drawable is drawn at a fixed 42 dp. Its tint follows the same
            // pressed swap as the text.
            if (resourceId != null) {
                Icon(
                    painterResource(id = resourceId),
                    "_",
                    modifier = Modifier.size(42.dp),
                    tint = if (isPressed) buttonColor else textColor

                )
            }
            // An empty text leaves out the Text node, which gives an icon-only button. With no
            // resourceId and empty text, the button has no content.
            if (text.isNotEmpty()) {
                Text(
                    modifier = Modifier,
                    text = text,
                    fontSize = fontSize.sp,
                    fontWeight = FontWeight.Light,
                    color = if (isPressed) buttonColor else textColor
                )
            }
        }
    }

}
