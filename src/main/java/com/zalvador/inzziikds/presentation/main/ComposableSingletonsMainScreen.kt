/*
 * Holds composable lambdas for text labels and 36 dp icons as single values that screen code can
 * pass in as slot content. Each icon except printIcon takes its tint from LocalContentColor when
 * it is composed, so the container around it decides the color. Both text labels use string
 * resources at 18 sp with ExtraLight weight.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R

/**
 * The object is created once, on first access, so every caller gets the same lambda instances and
 * the slot arguments stay equal across recompositions.
 */
object ComposableSingletonsMainScreen {
    /**
     * The label string is looked up on each composition, so it follows the current locale and
     * configuration.
     */
    val settingsText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.settings),
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight,
        )
    }

    // Navigation rail content is intentionally empty
    val navigationRailContent: @Composable ColumnScope.() -> Unit = {}

    /**
     * The tint is read when the lambda is composed, so a parent that provides a different
     * LocalContentColor recolors this icon.
     */
    val ordersIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.dinner_dining_24),
            contentDescription = "Orders",
            modifier = Modifier.size(36.dp),
            tint = LocalContentColor.current
        )
    }

    val totalsIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.dynamic_feed_24),
            contentDescription = "Totals",
            modifier = Modifier.size(36.dp),
            tint = LocalContentColor.current
        )
    }

    val delayedOrdersIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.outline_pause_circle_black_24),
            contentDescription = "Delayed Orders",
            modifier = Modifier.size(36.dp),
            tint = LocalContentColor.current
        )
    }

    /**
     * Uses the same font size and weight as settingsText, so the two labels look alike.
     */
    val printAllText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.print_all),
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight,
        )
    }

    val recallIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.move_up_24),
            contentDescription = "Recall",
            modifier = Modifier.size(36.dp),
            tint = LocalContentColor.current
        )
    }

    val odsIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.domain_verification_24),
            contentDescription = "ODS",
            modifier = Modifier.size(36.dp),
            tint = LocalContentColor.current
        )
    }

    /**
     * Uses the same drawable as ordersAutorenewIcon; the two differ only in contentDescription.
     */
    val pluStatusIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.autorenew_24),
            contentDescription = "PLU Status",
            modifier = Modifier.size(36.dp),
            tint = LocalContentColor.current
        )
    }

    /**
     * This is the only icon drawn from Icons.Filled rather than a drawable resource, and the only
     * one that passes no tint argument.
     */
    val printIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Print,
            contentDescription = "",
            modifier = Modifier.size(36.dp)
        )
    }

    val ordersAutorenewIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.autorenew_24),
            contentDescription = "Orders",
            modifier = Modifier.size(36.dp),
            tint = LocalContentColor.current
        )
    }

}
