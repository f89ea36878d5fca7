/*
 * Three course states: still active, or done and shown either collapsed or expanded.
 */
package com.zalvador.inzziikds.domain.data.remote.models

enum class CourseState {
    active, doneAndCollapsed, doneAndExpanded
}
