package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.runtime.MutableState
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu

private fun getPluItemState(state: MutableState<Boolean>): Boolean = state.value

private fun setPluItemState(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

// Helper function to handle PLU item click
private fun onPluItemClick(
    onSelect: (
        id: Long,
        departmentId: Long,
        isOutOfStock: Boolean,
    ) -> Unit,
    plu: Plu,
    state: MutableState<Boolean>,
) {
    // The state is set before onSelect runs, so the callback already sees it true.
    setPluItemState(state, true)
    // The PLU's isDisabled flag is passed as the callback's isOutOfStock argument.
    onSelect(plu.id, plu.departmentId, plu.isDisabled)
}
