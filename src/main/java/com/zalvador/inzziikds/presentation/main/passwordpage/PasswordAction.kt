/*
 * Keypad inputs for the password entry: add one digit, delete the last one, or clear all.
 */
package com.zalvador.inzziikds.presentation.main.passwordpage

sealed class PasswordAction
{
    data class EnterNumber(val number: Int) : PasswordAction()
    object Backspace : PasswordAction()
    object Clear : PasswordAction()
}
