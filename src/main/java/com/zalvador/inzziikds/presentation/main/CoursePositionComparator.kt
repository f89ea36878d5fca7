/*
 * Orders courses by their position field, in ascending order.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.domain.data.remote.models.Course

val coursePositionComparator = Comparator<Course> { first, second ->
    compareValues(first.position, second.position)
}
