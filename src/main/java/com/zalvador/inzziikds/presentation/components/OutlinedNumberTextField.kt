/*
 * Shows an integer in an outlined text field with a number keyboard, where -1 is shown as an empty
 * box. Every raw edit string goes back through onClick unparsed, so the caller must convert it and
 * pass the result back as intValue.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OutlinedNumberTextField(
    width: Dp,
    intValue:Int,
    label:String,
    onClick: (String) ->Unit
    ) {
    // Height and width are set before padding, so the 10 dp padding sits inside the 95 dp by width
    // box.
    OutlinedTextField(
        modifier = Modifier.height(95.dp)
            .width(width)
            .padding(10.dp),
        value = if(intValue==-1)"" else intValue.toString(),
        onValueChange = remember(onClick) { { onClick(it) } },
        readOnly = false,
        textStyle = TextStyle(fontSize = 22.sp),
        label = { Text(text = label, fontSize = 16.sp) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done)
    )
}
