/*
 * Supplies the Cancel and Select labels for a color picker dialog as shared composable lambdas
 * with the RowScope receiver that button content slots take.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val cancelButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Cancel", style = MaterialTheme.typography.bodyLarge)
}

internal val selectButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Select", style = MaterialTheme.typography.bodyLarge)
}
