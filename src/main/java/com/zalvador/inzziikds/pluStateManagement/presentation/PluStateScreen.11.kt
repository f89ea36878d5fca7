package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

/**
 * The default tap handler does nothing, so callers that pass no handler get taps ignored.
 */
@Composable
public fun PluStateWarningScreenContent(
    state: PluStateManagementState,
    onPluTap: (pluId: String, itemState: String, checked: Boolean) -> Unit = { _, _, _ -> },
): Unit {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(Dp(9.0F)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The text begins 29dp from the left edge (9dp row padding plus 20dp). On the right
            // only the row's 9dp applies.
            Text(
                text = "This is reminder about products that are marked as currently not available for sale. Did you in meantime replenish your stock? You can activate newly arrived products by clicking on them again.",
                modifier = Modifier.padding(
                    start = Dp(20.0F),
                    top = Dp(30.0F),
                    end = Dp(0.0F),
                    bottom = Dp(10.0F)
                ),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 28.sp,
                fontWeight = FontWeight.Light,
                lineHeight = 32.sp,
            )
        }

        // Padding comes before fillMaxWidth, so the 20dp insets stay empty and the line is drawn
        // only between them.
        HorizontalDivider(
            modifier = Modifier.padding(
                start = Dp(20.0F),
                top = Dp(0.0F),
                end = Dp(20.0F),
                bottom = Dp(0.0F)
            ).fillMaxWidth(),
            thickness = Dp(2.0F),
            color = MaterialTheme.colorScheme.onBackground
        )
        // The disabled products take up a third of the screen width
        Row(
            modifier = Modifier.fillMaxWidth(0.33F).padding(
                start = Dp(12.0F),
                end = Dp(12.0F),
                top = Dp(9.0F),
                bottom = Dp(9.0F)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.width(Dp(20.0F)))
            // Weight 1 gives the list whatever width the spacers leave. On a 1200dp-wide screen
            // the row is 396dp, minus 24dp padding and 40dp of spacers, leaving 332dp.
            DisabledPlus(
                modifier = Modifier.weight(1.0F).padding(
                    start = Dp(0.0F),
                    end = Dp(0.0F),
                    top = Dp(10.0F),
                    bottom = Dp(0.0F)
                ),
                state,
                onPluTap,
            )
            // This matches the leading 20dp spacer, keeping the list centred within the row.
            Spacer(modifier = Modifier.width(Dp(20.0F)))
        }
    }
}
