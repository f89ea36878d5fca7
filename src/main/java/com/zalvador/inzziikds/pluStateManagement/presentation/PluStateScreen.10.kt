package com.zalvador.inzziikds.pluStateManagement.presentation

import android.annotation.SuppressLint
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import com.zalvador.inzziikds.presentation.components.LoadingScreen

@SuppressLint("UnrememberedMutableState")
@Composable
private fun CurrentlyUsedPluItem(
    itemText: String,
    plu: Plu,
    swipeThreshold: Float,
    onAction: (String, String, Boolean) -> Unit,
) {
    var isSwiped by mutableStateOf(false)

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .graphicsLayer {
                    // Once swiped, the card is drawn shifted 100 dp right and stays there while
                    // isSwiped holds.
                    translationX = if (isSwiped) 100.dp.toPx() else 0f
                    if (!isSwiped) {
                        rotationZ = 10f.coerceIn(-swipeThreshold, 0f) * (-0.05f)
                    }
                }.pointerInput(Unit) {
                    detectHorizontalDragGestures { _, dragAmount ->
                        if (!isSwiped && dragAmount < 0) {
                            isSwiped = true
                            // "-1" is passed as the department id
                            onAction(plu.id, "-1", plu.isDisabled)
                        }
                    }
                },
    ) {
        Card(
            colors =
                CardDefaults.cardColors(
                    containerColor =
                        if (plu.isDisabled) {
                            Color.Red
                        } else {
                            Color.Green
                        },
                ),
            modifier = Modifier.fillMaxSize(),
        ) {
            Column {
                Text(
                    itemText,
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp,
                    modifier = Modifier.padding(16.dp),
                )
            }
        }
    }
}

@Composable
fun PluStateWarningScreen(model: PluStateManagementViewModel = hiltViewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    // The error state draws nothing; only Loading and Success produce visible content.
    when (state.pluDisplayState) {
        is PluDisplayState.Error -> {}

        PluDisplayState.Loading -> {
            LoadingScreen()
        }

        PluDisplayState.Success -> {
            PluStateWarningScreenContent(
                state,
                remember(model) {
                    { pluId: String, departmentId: String, isDisabled: Boolean ->
                        model.sendEvent(
                            PluStateManagementEvent.OnPluTap(
                                pluId,
                                isDisabled,
                            ),
                        )
                    }
                },
            )
        }
    }
}
