/*
 * Holds a language name together with its code string as one value.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

data class Local(val language: String, val code: String)
