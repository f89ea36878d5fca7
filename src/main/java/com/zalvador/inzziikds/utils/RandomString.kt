/*
 * Builds random strings from 62 ASCII letters and digits, drawing each character independently
 * from one shared SecureRandom.
 */
package com.zalvador.inzziikds.utils

import java.security.SecureRandom

private val ALLOWED_CHARACTERS = ('0'..'9') + ('a'..'z') + ('A'..'Z')
private val RANDOM = SecureRandom()

fun generateRandomAlphanumericString(length: Int = 8): String {
    require(length > 0) { "Length must be positive" }

    return (1..length)
        .map { ALLOWED_CHARACTERS[RANDOM.nextInt(ALLOWED_CHARACTERS.size)] }
        .joinToString("")
}
