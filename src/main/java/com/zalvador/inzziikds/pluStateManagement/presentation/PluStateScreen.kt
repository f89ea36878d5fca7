package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvador.inzziikds.presentation.components.LoadingScreen

// Screen entry point of the plu state management feature. It collects the view model state,
// picks the content for the current display state, and wires the callbacks to the view model.
@Composable
fun PluStateScreen(
    model: PluStateManagementViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so no state is gathered while the
    // screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()

    when (state.pluDisplayState) {
        PluDisplayState.Loading -> LoadingScreen()
        PluDisplayState.Success -> {
            // Keyed on model so the same lambda survives recompositions, which lets the content
            // skip recomposing when only the callbacks would change.
            val onDepartmentClick = remember(model) {
                {
                    departmentId: String ->
                    model.sendEvent(PluStateManagementEvent.OnDepartmentTap(departmentId))
                }
            }

            val onListOfCurrentlyUsedPlus = remember(model) {
                // The bound reference is remembered for the same reason.
                model::getListOfCurrentlyUsedPlus
            }

            val onPluClick = remember(model) {
                {
                    // departmentId is accepted but not passed into OnPluTap.
                    pluId: String,
                    departmentId: String,
                    enablePlu: Boolean
                    ->
                    model.sendEvent(PluStateManagementEvent.OnPluTap(pluId, enablePlu))
                }
            }

            PluStateScreenContent(
                state,
                onDepartmentClick,
                onListOfCurrentlyUsedPlus,
                onPluClick,
            )
        }
        is PluDisplayState.Error -> {
        }
    }
}
