/*
 * Converts a department DTO from the remote API into the domain Department by copying its id and
 * name.
 */
package com.zalvador.inzziikds.pluStateManagement.data.mappers

import com.zalvador.inzziikds.pluStateManagement.data.remote.models.DepartmentDto
import com.zalvador.inzziikds.pluStateManagement.domain.model.Department

fun DepartmentDto.toDomain(): Department {
    return Department(
        id = id,
        name = name
    )
}
