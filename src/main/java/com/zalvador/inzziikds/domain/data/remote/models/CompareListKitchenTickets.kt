/*
 * Orders kitchen tickets by estimated delivery time against one cutoff: now plus the configured
 * average preparation time, taken once when the comparator is built. Tickets due before the cutoff
 * sort ahead of later or undated ones, earliest first. Pairs where neither is due before it
 * compare equal, so a stable sort keeps their input order. A fresh instance is needed to move the
 * cutoff forward.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.Settings
import kotlin.time.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.plus
import java.util.Comparator

class CompareListKitchenTickets(val settings: Settings) : Comparator<KitchenTicketEntity> {
    // An average preparation time of -1 means not configured; 20 minutes is used then
    private val nowPlusXMinutes = Clock.System.now().plus(
        if (settings.deviceConfig.averagePreparationTime == -1)
            20
        else
            settings.deviceConfig.averagePreparationTime,
        DateTimeUnit.MINUTE,
        TimeZone.currentSystemDefault()
    ).toLocalDateTime(TimeZone.currentSystemDefault())

    override fun compare(
        a: KitchenTicketEntity,
        b: KitchenTicketEntity,
    ): Int {
        if (a.estimatedDeliveryDateTime == null && b.estimatedDeliveryDateTime == null)
            return 0

        // An undated ticket goes after a dated one only when that one is due before the cutoff.
        if (a.estimatedDeliveryDateTime == null && b.estimatedDeliveryDateTime != null)
            return if (b.estimatedDeliveryDateTime!! < nowPlusXMinutes)
                1
            else 0

        if (a.estimatedDeliveryDateTime != null && b.estimatedDeliveryDateTime == null)
            return if (a.estimatedDeliveryDateTime!! < nowPlusXMinutes)
                -1
            else 0

        // When both are due before the cutoff, the earlier goes first. Equal times give 0.
        if (a.estimatedDeliveryDateTime!! < nowPlusXMinutes &&
            b.estimatedDeliveryDateTime!! < nowPlusXMinutes)
            // For example, with a cutoff of 12:20, tickets due at 12:05 and 12:10 return a
            // negative value.
            return a.estimatedDeliveryDateTime!!.compareTo(b.estimatedDeliveryDateTime!!)


        if (a.estimatedDeliveryDateTime!! < nowPlusXMinutes &&
            b.estimatedDeliveryDateTime!! > nowPlusXMinutes)
            return -1

        if (b.estimatedDeliveryDateTime!! < nowPlusXMinutes)
            return 1

        return if (b.estimatedDeliveryDateTime!! < nowPlusXMinutes)
            -1
       else 0
    }
}
