/*
 * Shows two large outlined buttons stacked in a column, one to load settings from the cloud and
 * one to save them. Each button only calls the callback the caller passes in. The page keeps no
 * state of its own: the caller supplies the Surface modifier and decides what loading or saving
 * does.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.presentation.components.MyOutlinedButton

@Composable
fun LoadSettingsFromCloudPage(
    modifier: Modifier,
    loadSettingsFromCloud: () -> Unit,
    saveSettingsToCloud: () -> Unit
) {
    Surface(
        modifier = modifier,
    ) {
        Column { 
            Spacer(modifier = Modifier.height(10.dp))
            // The size is set before the padding, so the padding is taken from inside the 350 by
            // 180 dp box. That leaves the button itself 344 by 140 dp: 3 dp on each side
            // horizontally, and 20 dp at the top and bottom.
            MyOutlinedButton(
                text = stringResource(R.string.load_settings_from_the_cloud),
                modifier = Modifier
                    .height(180.dp)
                    .width(350.dp)
                    .padding(3.dp, vertical = 20.dp),
                buttonColor = MaterialTheme.colorScheme.primaryContainer,
                textColor = MaterialTheme.colorScheme.onBackground,
                borderColor = MaterialTheme.colorScheme.onBackground,
                onClick = { loadSettingsFromCloud() }
            )
            // The second button repeats the first button's size, padding and colours exactly. Only
            // its text and its callback differ.
            Spacer(modifier = Modifier.height(10.dp))
            MyOutlinedButton(
                text = stringResource(R.string.save_settings_to_the_cloud),
                modifier = Modifier
                    .height(180.dp)
                    .width(350.dp)
                    .padding(3.dp, vertical = 20.dp),
                buttonColor = MaterialTheme.colorScheme.primaryContainer,
                textColor = MaterialTheme.colorScheme.onBackground,
                borderColor = MaterialTheme.colorScheme.onBackground,
                onClick = { saveSettingsToCloud() }
            )
        }
        
        
    }
    
}
