/*
 * Orders map entries of kitchen tickets so that those whose estimated delivery falls strictly
 * before a cutoff come first, earliest estimate first. The cutoff is computed once, when the
 * comparator is built, as the current local time plus the average preparation time. Tickets at or
 * after the cutoff, and tickets without an estimate, compare as 0 among themselves and follow the
 * due ones.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import com.zalvador.inzziikds.domain.Settings
import java.util.Comparator
import kotlin.time.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.plus

class CompareKitchenTickets (
    val settings: Settings): Comparator<MutableMap.MutableEntry<Long, KitchenTicket>> {
    /**
     * A setting of -1 falls back to 20 minutes. For example, at 12:00 with 15 minutes the cutoff
     * is 12:15, and an instance built earlier keeps its older cutoff.
     */
    private val nowPlusXMinutes = Clock.System.now().plus(
        if(settings.deviceConfig.averagePreparationTime == -1) 20 else settings.deviceConfig.averagePreparationTime,
        DateTimeUnit.MINUTE,
        TimeZone.currentSystemDefault()
    ).toLocalDateTime(TimeZone.currentSystemDefault())

    override fun compare(a: MutableMap.MutableEntry<Long, KitchenTicket>, b: MutableMap.MutableEntry<Long, KitchenTicket>): Int {
        if(a.value.estimatedDeliveryDateTime == null && b.value.estimatedDeliveryDateTime == null) {
            return 0
        }
        if(a.value.estimatedDeliveryDateTime == null && b.value.estimatedDeliveryDateTime != null) {
            if(b.value.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
                return 1
            } else {
                return 0
            }
        }
        if(a.value.estimatedDeliveryDateTime != null && b.value.estimatedDeliveryDateTime == null) {
            if(a.value.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
                return -1
            } else {
                return 0
            }
        }
        // With a 12:15 cutoff, estimates of 12:10 and 12:05 sort as 12:05 then 12:10, and a 12:30
        // ticket sorts after both.
        if(a.value.estimatedDeliveryDateTime!! < nowPlusXMinutes && b.value.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
            // Equal due times return 0.
            if(a.value.estimatedDeliveryDateTime!! > b.value.estimatedDeliveryDateTime!!) {
                return 1
            } else if(a.value.estimatedDeliveryDateTime!! < b.value.estimatedDeliveryDateTime!!) {
                return -1
            } else {
                return 0
            }
        } else if(a.value.estimatedDeliveryDateTime!! < nowPlusXMinutes) {
            return -1
        } else if(b.value.estimatedDeliveryDateTime!! < nowPlusXMinutes){
            return 1
        } else {
            return 0
        }
    }
}
