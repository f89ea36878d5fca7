/*
 * Delivery kinds with wire codes 0 to 4 and 100.
 */
package com.zalvador.inzziikds.domain.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = DeliveryTypeSerializer::class)
enum class DeliveryType(val value: Int) {
    Deliver(0),
    Pickup(1),
    Table(2),
    EatIn(3),
    Takeaway(4),
    DirectSell(100);

    companion object {
        /**
         * Unknown codes fall back to Deliver instead of throwing, so getByValue(7) returns
         * Deliver.
         */
        fun getByValue(value: Int): DeliveryType {
            return when (value) {
                0 -> Deliver
                1 -> Pickup
                2 -> Table
                3 -> EatIn
                4 -> Takeaway
                100 -> DirectSell
                else -> Deliver
            }
        }
    }
}
