/*
 * Shows the language settings screen: on Android 13 and newer it lists each supported language as
 * a radio row, and on older versions only a notice. The page keeps no state; which row is marked
 * comes from selectedLocal, and a tap only reports the chosen code upward through changeSettings
 * as SettingsAction.Language.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LanguagePage(
    supportedLanguages: List<Local>,
    selectedLocal: Local,
    changeSettings: (SettingsAction) -> Unit,
    modifier: Modifier
) {
    Surface(
        modifier = modifier
    ) {
        // This API 33 check both picks what to show and keeps the call to the @RequiresApi
        // RadioGroupLanguages from running on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RadioGroupLanguages(
                supportedLanguages,
                selectedLocal,
                changeSettings
            )
        } else Text(
            text = "This function is supported only from Android 13",
            fontSize = 22.sp,
            modifier = Modifier.padding(top = 30.dp)
        )
    }
}

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@Composable
fun RadioGroupLanguages(
    supportedLanguages: List<Local>,
    selectedLocal: Local,
    changeSettings: (SettingsAction) -> Unit
) {

    // The Surface is 260dp wide with 10dp padding, so the Column and rows asking for 350dp are
    // held to 240dp by the incoming constraints.
    Surface(shape = RoundedCornerShape(9.dp), modifier = Modifier.width(260.dp).padding(10.dp)) {
        // selectableGroup lets accessibility services treat the rows below as one radio group.
        Column(
            modifier = Modifier
                .width(350.dp)
                .height(IntrinsicSize.Min)
                .selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Select Language",
                fontSize = 24.sp,
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
            )
            // A row counts as selected when its Local equals selectedLocal; tapping it sends that
            // language's code, and the mark moves only after the caller passes a new
            // selectedLocal.
            supportedLanguages.forEach { local ->

                Row(
                    Modifier
                        .width(350.dp)
                        .height(60.dp)
                        .selectable(
                            selected = (local == selectedLocal),
                            onClick = {
                                changeSettings.invoke(SettingsAction.Language(local.code))
                            },
                            role = Role.RadioButton
                        )
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // onClick is null so the button only draws state, while the surrounding
                    // selectable Row handles clicks and carries the radio role.
                    RadioButton(
                        selected = (local == selectedLocal),
                        onClick = null
                    )
                    // Shows the display name, e.g. "Svenska" for code "sv".
                    Text(
                        text = local.language,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraLight,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                }
            }
        }
    }
}
