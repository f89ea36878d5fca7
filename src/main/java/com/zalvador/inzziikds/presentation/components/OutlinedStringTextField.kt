/*
 * Shows a fixed-size outlined text field with light 22 sp text and a number keyboard. It holds no
 * state: each edit goes to onClick, and the caller must pass the new text back as value for it to
 * appear.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OutlinedStringTextField(value: String, label: String, onClick: (String) -> Unit) {
    // Padding comes after the size, so it falls inside the 300 by 95 dp box and leaves 280 by 75
    // dp for the field.
    val myModifier = Modifier
        .height(95.dp)
        .width(300.dp)
        .padding(10.dp)
    val textStyle = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.ExtraLight
    )
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Done
    )
    // The keyboard type only picks the keyboard; nothing here filters what reaches onClick.
    OutlinedTextField(
        value = value,
        onValueChange = { onClick(it) },
        modifier = myModifier,
        textStyle = textStyle,
        label = { Text(text = label, fontSize = 16.sp) },
        keyboardOptions = keyboardOptions
    )
}
