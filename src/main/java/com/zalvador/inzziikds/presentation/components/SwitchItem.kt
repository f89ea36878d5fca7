/*
 * Lays out a label and a switch in one row, with the switch at the right end. The switch shows
 * itemStatus and reports each toggle through onItemChange, so the caller must update itemStatus
 * for it to move.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SwitchItem(modifier: Modifier = Modifier
    .width(390.dp)
    .padding(horizontal = 10.dp, vertical = 20.dp),
               itemName: String,
               itemStatus: Boolean,
               onItemChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the switch leaves, so a long name wraps instead
        // of pushing the switch out.
        Text(
            text = itemName,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraLight
        )
        Switch(checked = itemStatus, onCheckedChange = {
            onItemChange(it)
        })
    }
}
