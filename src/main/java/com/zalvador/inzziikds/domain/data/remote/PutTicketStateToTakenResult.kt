/*
 * Outcome of the take and line-update calls, used instead of a Boolean.
 */
package com.zalvador.inzziikds.domain.data.remote

enum class PutTicketStateToTakenResult {
    Success,
    NotAllDone,
    Failed
}
