/*
 * Applies the due-first ordering to KitchenTicket values directly instead of map entries.
 * Estimates earlier than a cutoff sort first by time, while later or missing estimates compare as
 * 0.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import com.zalvador.inzziikds.domain.Settings
import java.util.Comparator
import kotlin.time.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.plus

class CompareKitchenTicketsDirect (
    val settings: Settings): Comparator<KitchenTicket> {
    /**
     * Fixed at construction as now plus averagePreparationTime minutes, or 20 when the setting is
     * -1, so a long-lived instance compares against a stale cutoff.
     */
    private val nowPlusXMinutes = Clock.System.now().plus(
        if(settings.deviceConfig.averagePreparationTime == -1) 20 else settings.deviceConfig.averagePreparationTime,
        DateTimeUnit.MINUTE,
        TimeZone.currentSystemDefault()
    ).toLocalDateTime(TimeZone.currentSystemDefault())

    override fun compare(a: KitchenTicket, b: KitchenTicket): Int {
        if(a.estimatedDeliveryDateTime == null && b.estimatedDeliveryDateTime == null) {
            return 0
        }
        // A ticket without an estimate goes after a due ticket, but ties with one that is not yet
        // due.
        if(a.estimatedDeliveryDateTime == null && b.estimatedDeliveryDateTime != null) {
            if(b.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
                return 1
            } else {
                return 0
            }
        }
        if(a.estimatedDeliveryDateTime != null && b.estimatedDeliveryDateTime == null) {
            if(a.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
                return -1
            } else {
                return 0
            }
        }
        if(a.estimatedDeliveryDateTime!! < nowPlusXMinutes && b.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
            // Two due tickets are ordered by estimate, and a tie yields 0.
            if(a.estimatedDeliveryDateTime!! > b.estimatedDeliveryDateTime!!) {
                return 1
            } else if(a.estimatedDeliveryDateTime!! == b.estimatedDeliveryDateTime!!) {
                return 0
            } else {
                return -1
            }
        } else if(a.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
            return -1
        } else if(b.estimatedDeliveryDateTime!! < nowPlusXMinutes){
            return 1
        } else {
            return 0
        }
    }
}
