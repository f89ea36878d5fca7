/*
 * Wraps a Material 3 exposed dropdown. A local expanded flag drives both the trailing arrow and
 * the popup. The text shown comes only from the caller's selected value, so a pick appears once
 * the caller passes the new value back in.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A read-only outlined field showing the selected item; tapping it opens the list of items, and
 * picking one calls onItemSelected with it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropdownMenu(
    items: List<String>,
    selected: String,
    label: String,
    modifier: Modifier = Modifier,
    onItemSelected: (String) -> Unit
) {
    // Kept per call site with remember, so it starts closed again if the composable leaves the
    // composition.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier.padding(vertical = 4.dp)
    ) {
        // The no-op onValueChange together with readOnly means typing cannot change the text. The
        // PrimaryNotEditable anchor makes a tap on the field toggle the menu, and the width is
        // fixed at 300 dp whatever the caller's modifier says.
        OutlinedTextField(
            value = selected,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .width(300.dp)
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // Items appear in list order, and duplicates appear as separate rows. An empty list
            // opens an empty menu. Each click closes the menu before reporting the item.
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item) },
                    onClick = {
                        expanded = false
                        onItemSelected(item)
                    }
                )
            }
        }
    }
}
