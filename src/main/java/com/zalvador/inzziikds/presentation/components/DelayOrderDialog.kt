/*
 * Shows a modal dialog for picking how many minutes to delay one kitchen ticket, with the ticket's
 * receipt number in the title. The chosen value lives in local Compose state, starts at 15 and
 * moves in steps of 5. The value reaches the caller only through onDelayConfirmed, and Cancel
 * reports through onDismiss.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

@Composable
fun DelayOrderDialog(
    kitchenTicket: KitchenTicket,
    onDismiss: () -> Unit,
    onDelayConfirmed: (Int) -> Unit
) {
    // remember keeps the count across recompositions but drops it when the dialog leaves
    // composition, so each new showing starts again at 15.
    var delayMinutes by remember { mutableIntStateOf(15) }

    // onDismissRequest is an empty lambda, so back presses and taps outside leave the dialog open
    // and only the two buttons end it.
    AlertDialog(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.65f),
        onDismissRequest = {  },
        title = { Text(text = "Delay Order #${kitchenTicket.receiptNumber}", fontSize = 42.sp) },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(64.dp))
                Text(
                    text = "Select delay duration (minutes):",
                    fontSize = 22.sp
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Spacer(modifier = Modifier.width(38.dp))

                    // maxOf keeps the floor at 5: from 15 a press gives 10, and from 5 it computes
                    // 0 and stays at 5.
                    IconButton(
                        onClick = { delayMinutes = maxOf(5, delayMinutes - 5) }
                    ) {
                        Text("-5", fontSize = 32.sp)

                    }

                    Spacer(modifier = Modifier.width(28.dp))

                    // Reading delayMinutes here makes this label recompose after each button
                    // press.
                    Text(
                        modifier = Modifier.padding(horizontal = 28.dp),
                        text = "$delayMinutes min",
                        fontSize = 32.sp
                    )

                    Spacer(modifier = Modifier.width(28.dp))

                    // There is no upper limit, so each press adds 5 without a cap.
                    IconButton(
                        onClick = { delayMinutes += 5 }
                    ) {
                        Text("+5", fontSize = 32.sp)

                    }

                    Spacer(modifier = Modifier.width(38.dp))
                }

                Spacer(modifier = Modifier.height(42.dp))
            }
        },
        confirmButton = {
            Button(
                onClick = { onDelayConfirmed(delayMinutes) },
                modifier = Modifier.padding(18.dp)
            ) {
                // Pressing Delay passes the current count, for example 20 after one +5, to
                // onDelayConfirmed. Nothing here hides the dialog, so the caller must remove it.
                Text("Delay")

            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.padding(18.dp)) {
                // Cancel only calls onDismiss and leaves the picked count unreported.
                Text("Cancel")
            }
        }
    )
}
