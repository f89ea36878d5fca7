/*
 * Suspending contract that loads the list of departments for a given hardware unique id.
 */
package com.zalvador.inzziikds.pluStateManagement.domain.repository

import com.zalvador.inzziikds.pluStateManagement.domain.model.Department

interface DepartmentRepository {
    suspend fun getDepartments(hardwareUniqueId: String): List<Department>
}
