/*
 * Holds the digits typed so far and whether they have matched the expected code.
 */
package com.zalvador.inzziikds.presentation.main.passwordpage

data class PasswordState(
    val password: String = "",
    val isPasswordCorrect: Boolean = false,

)
