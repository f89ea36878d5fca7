package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import kotlinx.coroutines.delay

// Composable to display an individual PLU item
@Composable
fun CurrentlyUsedPluItem(
    plu: Plu,
    pluStateIsUpdated: Boolean = false,
    onItemChange: (String, String, Boolean) -> Unit = { _, _, _ -> }
) {
    // Loading flag for this item. The click handler receives it, and the effect below clears it.
    val state = remember { mutableStateOf(false) }

    // Clear the loading state shortly after the plu state was updated
    LaunchedEffect(pluStateIsUpdated) {
        // Runs on first composition and again only when pluStateIsUpdated changes value. Getting
        // the same value twice does not restart it, so the spinner stays until the flag flips.
        delay(400L)
        state.value = false
    }

    // The disabled colour follows the system dark setting, not the MaterialTheme colour scheme.
    val darkBackground = if (isSystemInDarkTheme()) {
        Color(0xFF800020)
    } else {
        Color(0xFFF08080)
    }

    val isLoading = state.value

    // Only the loading view is animated. The normal item below appears without a transition.
    AnimatedVisibility(visible = isLoading) {
        val itemColor = if (plu.isDisabled) darkBackground else MaterialTheme.colorScheme.primaryContainer
        // Same width, 4:1 aspect ratio, padding and corners as the normal item, so switching views
        // keeps the layout size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(itemColor),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "Please wait...",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }

    // Complements the branch above, so exactly one view shows at a time.
    if (!isLoading) {
        val itemColor = if (plu.isDisabled) darkBackground else MaterialTheme.colorScheme.primaryContainer
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(itemColor)
                .clickable {
                    // Only the non-loading view is clickable, so taps are ignored while the
                    // spinner shows.
                    currentlyUsedPluItemClick(onItemChange, plu, state)
                },
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(3.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Name of the item
                Text(
                    text = plu.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}
