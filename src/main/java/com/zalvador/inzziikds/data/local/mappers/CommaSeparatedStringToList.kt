/*
 * Splits text on commas and trims whitespace from each piece.
 */
package com.zalvador.inzziikds.data.local.mappers

internal fun convertCommaSeparatedStringToList(value: String): List<String> {
    return value.split(",").map { it.trim() }
}
