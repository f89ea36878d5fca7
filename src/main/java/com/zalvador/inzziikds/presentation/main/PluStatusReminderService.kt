/*
 * Callable wrapper that only runs the view model's schedule check.
 */
package com.zalvador.inzziikds.presentation.main

class PluStatusReminderService(private val viewModel: TicketsViewModel) {
    suspend operator fun invoke() {
        viewModel.checkSchedule()
    }
}
