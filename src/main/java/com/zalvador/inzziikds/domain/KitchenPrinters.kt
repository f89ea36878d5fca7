package com.zalvador.inzziikds.domain

/**
 * Eight Boolean flags, kp1 through kp8, each false unless set at construction.
 */
data class KitchenPrinters(
    val kp1: Boolean = false,
    val kp2: Boolean = false,
    val kp3: Boolean = false,
    val kp4: Boolean = false,
    val kp5: Boolean = false,
    val kp6: Boolean = false,
    val kp7: Boolean = false,
    val kp8: Boolean = false,
)
