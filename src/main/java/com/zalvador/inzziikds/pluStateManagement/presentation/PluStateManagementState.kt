/*
 * Immutable screen state in which every field has a default, so a bare instance starts in Loading
 * with empty lists and blank ids.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation

import com.zalvador.inzziikds.pluStateManagement.domain.model.Department
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu

data class PluStateManagementState (
    val hardwareUniqueId: String = "",
    val disabledPlus: List<Plu> = emptyList(),
    val departments: List<Department> = emptyList(),
    val currentlyUsedPlus: List<Plu> = emptyList(),
    val chosenDepartmentId: String = "",
    val pluDisplayState: PluDisplayState = PluDisplayState.Loading,
    val pluStateIsUpdated: Boolean = false
)
