package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.pointer.pointerInput

// A tappable, bordered label; its colours swap when selected and taps are reported through onClick.
@Composable
fun MenuItem(name: String, selected: Boolean = false, onClick: () -> Unit) {
    var isPressed by remember { mutableStateOf(false) }

    // Selection swaps the text and fill colours. The border stays onBackground, so a selected
    // item's border merges with its fill.
    val bgColor =
        if (selected) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.primaryContainer
    val textColor =
        if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.onBackground
    val borderColor = MaterialTheme.colorScheme.onBackground

    val shape = RoundedCornerShape(8.dp)

    // Padding comes before clip and border, so the 2dp border and rounded fill sit inside a 4dp
    // margin. Clip precedes background so the fill follows the 8dp corners. A 350dp-wide item is
    // 100dp tall before padding.
    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(3.5f)
        .padding(4.dp)
        .clip(shape)
        .border(2.dp, borderColor, shape)
        .pointerInput(Unit) {
            // onTap fires only when the press is released without being cancelled. isPressed is
            // reset whether or not the release happens.
            detectTapGestures(
                onPress = {
                    isPressed = true
                    tryAwaitRelease()
                    isPressed = false
                },
                onTap = {
                    onClick()
                }
            )
        }
        .background(bgColor)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = name,
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )
        }
    }
}
