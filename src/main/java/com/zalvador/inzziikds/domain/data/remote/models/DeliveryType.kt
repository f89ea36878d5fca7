/*
 * Delivery kinds, each holding a fixed integer code that DeliveryTypeSerializer writes and reads;
 * the companion converts between codes and entries.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = DeliveryTypeSerializer::class)
enum class DeliveryType(val value: Int) {
    Deliver(0),
    Pickup(1),
    Table(2),
    EatIn(3),
    Takeaway(4),
    DirectSale(100);

    companion object {
        /**
         * An unknown code falls back to Deliver; for example, fromInt(7) returns Deliver.
         */
        fun fromInt(value: Int) = entries.find { it.value == value } ?: Deliver
        /**
         * Returns the same code as the entry's value property.
         */
        public  fun getValue(deliveryType: DeliveryType): Int {
            return when (deliveryType) {
                Deliver -> 0
                Pickup -> 1
                Table -> 2
                EatIn -> 3
                Takeaway -> 4
                DirectSale -> 100
                else -> 0
            }
        }
        /**
         * Matches fromInt's mapping explicitly, so an unlisted value such as 5 also yields
         * Deliver.
         */
        public fun getByValue(value: Int): DeliveryType {
             return when (value) {
                0 -> Deliver
                1 -> Pickup
                2 -> Table
                3 -> EatIn
                4 -> Takeaway
                100 -> DirectSale
                else -> Deliver
            }

        }
    }

}
