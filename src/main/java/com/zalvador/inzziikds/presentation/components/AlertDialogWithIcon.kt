/*
 * Shows two Material 3 alert dialogs that use a warning icon by default. AlertDialogWithIcon
 * controls its own visibility through the MutableState it is given: both dismissal and its confirm
 * button set that state to false. IconAlertDialog holds no state. It is shown while showDialog is
 * true, and hiding it is left to the caller's onDismiss and onConfirm callbacks. When the flag is
 * false, neither function draws anything.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fixed 600x350 dp dialog with large text, in which the confirm button and an outside dismiss do
 * the same thing: both close it.
 */
@Composable
fun AlertDialogWithIcon(openDialog: MutableState<Boolean>, title: String, message: String, confirmButtonText: String = "Confirm") {
    // The dialog is composed only while the flag is true, so setting the flag to false removes the
    // dialog on the next recomposition.
    if (openDialog.value) {
        // Keyed on openDialog, this keeps the same lambda instance across recompositions and
        // creates a new one only when a different state object is passed in.
        val dismissDialog = remember(openDialog) {
            {
                // Writing the state causes composables that read it to recompose, which removes
                // the dialog.
                openDialog.value = false
            }
        }

        // AlertDialog content (the actual dialog appearing on top)
        AlertDialog(
            onDismissRequest = dismissDialog, // Use the non-suspending stable lambda
            confirmButton = {
                Button(onClick = dismissDialog) { // Use the non-suspending stable lambda
                    Text(confirmButtonText, fontSize = 26.sp)
                }
            },
            modifier = Modifier
                .width(600.dp)
                .height(350.dp),
            icon = {
                Icon(Icons.Filled.Warning, contentDescription = null)
            },
            title = {
                Text(title, modifier = Modifier.padding(2.dp), fontSize = 32.sp)
            },
            text = {
                Text(
                    message,
                    modifier = Modifier.padding(2.dp),
                    fontSize = 28.sp,
                    lineHeight = 32.sp
                )
            }
        )
    }
}

/**
 * Visibility is up to the caller: onConfirm does not hide the dialog, so the OK button only closes
 * it if the caller sets showDialog to false.
 */
@Composable
fun IconAlertDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    title: String,
    message: String,
    icon: ImageVector = Icons.Filled.Warning, // Default icon
) {
    if (showDialog) {
        // The empty dismissButton lambda leaves that slot blank, so OK is the only button.
        AlertDialog(
            onDismissRequest = onDismiss, // Called when user clicks outside the dialog
            confirmButton = {
                TextButton(onClick = onConfirm) { Text("OK") }
            },
            dismissButton = {},
            icon = {
                Icon(icon, contentDescription = null) // Use the Icon composable
            },
            title = {
                Text(title) // The dialog title
            },
            text = {
                Text(message) // The dialog message
            }
        )
    }
}
