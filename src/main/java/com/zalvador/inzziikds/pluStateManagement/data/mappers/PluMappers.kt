/*
 * Converts remote PLU DTOs into the domain Plu model, with one mapper for regular PLUs and one for
 * disabled ones.
 */
package com.zalvador.inzziikds.pluStateManagement.data.mappers

import com.zalvador.inzziikds.pluStateManagement.data.remote.models.DisabledPluDto
import com.zalvador.inzziikds.pluStateManagement.data.remote.models.PluDto
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu

/**
 * Takes departmentId from the caller and sets departmentName to an empty string.
 */
fun PluDto.toDomain(departmentId: String): Plu {
    return Plu(
        id = id,
        name = name,
        departmentId = departmentId,
        departmentName = "",
        isDisabled = this.isDisabled
    )
}

fun DisabledPluDto.toDomain(): Plu {
    return Plu(
        id = id,
        name = name,
        departmentId = departmentId,
        departmentName = departmentName,
        isDisabled = isDisabled
    )
}
