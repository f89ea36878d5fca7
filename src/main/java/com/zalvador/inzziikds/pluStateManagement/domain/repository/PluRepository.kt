/*
 * Suspending contract for Plu data, all scoped by a hardware unique id: list a department's Plus,
 * list disabled Plus, or save one Plu's Boolean status.
 */
package com.zalvador.inzziikds.pluStateManagement.domain.repository

import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu

interface PluRepository {
    suspend fun getPlusForDepartment(
        departmentId: String,
        hardwareUniqueId: String
    ): List<Plu>

    suspend fun savePluStatus(
        id: String,
        status: Boolean,
        hardwareUniqueId: String
    ): Boolean

    suspend fun getDisabledPlus(hardwareUniqueId: String): List<Plu>
}
