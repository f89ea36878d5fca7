/*
 * Wraps a Material 3 navigation rail item in a badged box that shows a numeric count. The count
 * animates toward its new value, and the badge scales in or out depending on whether the count is
 * positive. All other parameters pass straight through to the rail item.
 */
package com.zalvador.inzziikds.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemColors
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MyNavigationRailItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    badgeCount: Int = 0,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    alwaysShowLabel: Boolean = true,
    colors: NavigationRailItemColors = NavigationRailItemDefaults.colors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    ) {
    // Zero or negative counts hide the badge; only counts above zero show it.
    val hasBadge = badgeCount > 0

    // The shown number moves through intermediate integers at a constant rate over 800 ms after a
    // 20 ms delay, so going from 3 to 7 passes through 4, 5 and 6.
    val animatedBadgeCount by animateIntAsState(targetValue = badgeCount,
        animationSpec = tween(
            durationMillis = 800,
            delayMillis = 20,
            easing = LinearEasing
        ), label = "badge count")


    // The badge slot is always composed, and AnimatedVisibility inside it decides whether the
    // badge appears, so hiding it plays the springy scale-out instead of removing it at once.
    BadgedBox(
        badge = {
            AnimatedVisibility(
                visible = hasBadge,
                enter = scaleIn(
                    animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessLow),
                    initialScale = 0.0f,
                    transformOrigin = TransformOrigin.Center
                ),
                exit = scaleOut(
                    animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessLow),
                    targetScale = 0.0f,
                    transformOrigin = TransformOrigin.Center
                )

            ) {
                Badge(
                    modifier = Modifier
                        .size(24.dp)
                        .offset(x = (-5).dp, y = (-2).dp)

                ) {
                    // The font size follows the animated value, not the target, so counting from 8
                    // to 12 switches from 15 sp to 12 sp partway through once 10 is reached.
                    Text(
                        text = animatedBadgeCount.toString(),
                        modifier = Modifier.animateContentSize(),
                        fontSize = if (animatedBadgeCount > 9) 12.sp else 15.sp
                    )
                }
            }
        }
    ) {
        // The wrapper adds only the badge; selection, clicks, label and colors are handled
        // entirely by the Material rail item.
        NavigationRailItem(
            selected = selected,
            onClick = onClick,
            icon = icon,
            modifier = Modifier,
            enabled = enabled,
            label = label,
            alwaysShowLabel = alwaysShowLabel,
            colors = colors,
            interactionSource = interactionSource
        )
    }
}
