/*
 * Defines the kitchen ticket states with integer codes, and has them serialized as those integers
 * through KitchenTicketStatusSerializer.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = KitchenTicketStatusSerializer::class)
enum class KitchenTicketStatus (val value: Int) {
    None(0),
    Pending(1),
    Preparing(2),
    Ready(3),
    Taken(4),
    ReadyToBeTaken(5);

    companion object{
        /** The names the hub's ticket-changed handler gives to Preparing and Ready. */
        val TAKEN_INTO_PROCCESSING = Preparing
        val DONE = Ready

        /**
         * Looks up a code through a fixed table, so any code outside 0 to 5, such as 9, returns
         * None.
         */
        fun getByValue(value: Int): KitchenTicketStatus {
            return when(value){
                0 -> None
                1 -> Pending
                2 -> Preparing
                3 -> Ready
                4 -> Taken
                5 -> ReadyToBeTaken
                else -> None
            }
        }
        /**
         * This exhaustive when has no else, so adding an entry fails to compile until a branch is
         * added here.
         */
        fun getValue(kitchenTicketStatus: KitchenTicketStatus): Int {
            return when(kitchenTicketStatus){
                None -> 0
                Pending -> 1
                Preparing -> 2
                Ready -> 3
                Taken -> 4
                ReadyToBeTaken -> 5
            }
        }
    }
}
