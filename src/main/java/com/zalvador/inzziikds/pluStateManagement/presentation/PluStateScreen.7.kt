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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import kotlinx.coroutines.delay

// Draws a single PLU entry, with a loading placeholder shown after a click
// until the updated state arrives.
@Composable
fun PluItem(
    plu: Plu,
    pluStateIsUpdated: Boolean = false,
    onItemChange: (String, String, Boolean) -> Unit = { _, _, _ -> }
) {
    // Whether the loading placeholder is shown instead of the PLU item
    var isLoading by remember {
        mutableStateOf(false)
    }


    // Keyed on the flag's value, so the caller must change it on each update. If it keeps the same
    // value, the placeholder stays. The 400 ms delay keeps the placeholder up at least that long
    // after a change.
    LaunchedEffect(pluStateIsUpdated) {
        delay(400)
        isLoading = false
    }

    val pluAvailableMarkerBackgroundColor = if (isSystemInDarkTheme()) Color(0xFF800020) else Color(0xFFF08080)

    // Matches the item's size, shape and colour so the row keeps its height while loading.
    AnimatedVisibility(visible = isLoading) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (plu.isDisabled) pluAvailableMarkerBackgroundColor else MaterialTheme.colorScheme.primaryContainer
                ),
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


    // Only one of placeholder and item is shown. The item leaves at once while the placeholder
    // animates in.
    if (!isLoading) {
        val itemCornerRadius = 10f
        // Keyed on plu and onItemChange so the click always sends the current PLU. The last
        // argument is the requested state, the inverse of isDisabled.
        val onClickStateAction = remember(plu, onItemChange) {
            {
                isLoading = true
                onItemChange(plu.id, plu.name, !plu.isDisabled)
            }
        }
        // aspectRatio(4f) makes the height a quarter of the width: 400 dp wide gives 100 dp tall,
        // with the 4 dp padding inside that.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(itemCornerRadius.dp))
                .background(
                    if (plu.isDisabled) pluAvailableMarkerBackgroundColor else MaterialTheme.colorScheme.primaryContainer
                )
                .clickable(onClick = onClickStateAction),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .padding(3.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Horizontal padding equals the corner radius so the text clears the rounded
                // corners.
                Text(
                    text = plu.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = itemCornerRadius.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}
