/*
 * Draws the content at a spring-animated offset so it moves smoothly from its old place in the
 * parent to its new one. onPlaced records the target position, and the offset block creates the
 * one Animatable from that target on first use.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import kotlinx.coroutines.launch

// Springs the content from its previous position in the parent to the new one.
fun Modifier.animatePlacement(): Modifier = composed {
    val scope = rememberCoroutineScope()
    val target = remember { mutableStateOf(IntOffset.Zero) }
    val animatable = remember {
        mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(null)
    }
    val offset = remember(scope) {
        {
            val anim = animatable.value
                ?: Animatable(target.value, IntOffset.VectorConverter).also {
                    animatable.value = it
                }
            // A spring starts only when the target has moved, so repeated placements at the same
            // spot do not restart it.
            if (anim.targetValue != target.value) {
                scope.launch {
                    anim.animateTo(
                        target.value,
                        spring(stiffness = 50f)
                    )
                }
            }
            // The offset is the animated position minus the target. A move from (0,100) to (0,300)
            // gives (0,-200) at first, which keeps the content at its old spot, and then shrinks
            // to zero.
            animatable.value!!.value - target.value
        }
    }
    onPlaced { target.value = it.positionInParent().round() }
        .offset { offset() }
}
