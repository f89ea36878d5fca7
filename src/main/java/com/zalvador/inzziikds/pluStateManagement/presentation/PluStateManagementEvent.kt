/*
 * Closed set of screen events: a department tap carries its id, and a Plu tap carries its id and
 * current status.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation

sealed class PluStateManagementEvent {
    data class OnDepartmentTap(val departmentId: String) : PluStateManagementEvent()
    data class OnPluTap(val pluId: String, val currentStatus: Boolean) : PluStateManagementEvent()
}
