/*
 * Pairs an optional name with an address; a non-empty address counts as real.
 */
package com.zalvador.inzziikds.domain

data class BtDevice(
    val name: String?,
    val address: String
) {
    fun isRealDevice() : Boolean{
        return address.isNotEmpty()
    }
}
