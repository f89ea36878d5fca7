/*
 * Describes a department record from a remote source, mapping its capitalized wire keys to Kotlin
 * properties; when decoding, any absent key except Random takes the default shown here.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Random has no default, so input without that key fails to decode; a missing Group becomes the
 * string "1", and only DefaultTax1 defaults to true.
 */
@Serializable
data class Department(
    @SerialName("Random")
    val random: String,
    @SerialName("Name")
    val name: String = "",
    @SerialName("Group")
    val group: String = "1",
    @SerialName("Limit")
    val limit: Int = 0,
    @SerialName("IsHidden")
    val isHidden: Boolean = false,

    @SerialName("DefaultTax1")
    val defaultTax1: Boolean = true,
    @SerialName("DefaultTax2")
    val defaultTax2: Boolean = false,
    @SerialName("DefaultTax3")
    val defaultTax3: Boolean = false,
    @SerialName("DefaultTax4")
    val defaultTax4: Boolean = false,
    @SerialName("DefaultTax5")
    val defaultTax5: Boolean = false,
    @SerialName("DefaultTax6")
    val defaultTax6: Boolean = false,
    @SerialName("DefaultTax7")
    val defaultTax7: Boolean = false,
    @SerialName("DefaultTax8")
    val defaultTax8: Boolean = false,
)
