/*
 * Maps device kinds to declaration-order indices and back, so reordering entries changes the
 * codes.
 */
package com.seldatec.loggerlib

enum class DeviceType {
    POS, KDS, Kiosk, ODS
    ;

    fun toInt(): Int = this.ordinal

    companion object {
        fun fromInt(value: Int) = DeviceType.entries[value]
    }
}
