/*
 * Keeps the password entry in Compose state and updates it from keypad actions, marking it correct
 * once the typed digits match a code built from the current date. It also uploads the current log
 * file through the application's logger and deletes all print jobs through the repository, both in
 * viewModelScope.
 */
package com.zalvador.inzziikds.presentation.main.passwordpage

import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.utils.MessagesUtils
import com.zalvador.inzziikds.utils.MyLocalDateTime
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PasswordViewModel @Inject constructor(
    private val printJobRepository: PrintJobRepository
): ViewModel()
{
    var state by mutableStateOf(PasswordState())

    fun onAction(action: PasswordAction){

        when (action){
            is PasswordAction.EnterNumber -> {
                // Each digit is appended as decimal text, so entering 4 after "12" gives "124".
                state = state.copy(password = state.password + action.number)
                val currentDateTime = MyLocalDateTime()
                // The expected code is the month string, a fixed digit run, then the day string,
                // rebuilt on every key so it follows the date. Once set, isPasswordCorrect stays
                // true until clearPassword, since Clear and Backspace leave it alone.
                if (currentDateTime.monthString + "70232"  + currentDateTime.dayString == state.password)
                {
                    state = state.copy(isPasswordCorrect = true)
                }
            }
            is PasswordAction.Clear -> {
                state = state.copy(password = "")
            }
            is PasswordAction.Backspace -> {
                // Backspace on an empty entry leaves it empty.
                state = state.copy(password = state.password.dropLast(1))
            }
        }
    }

    fun clearPassword(){
        // Unlike the Clear action, this also resets the correct-password flag.
        state = state.copy(password = "", isPasswordCorrect = false)
    }

    fun uploadFile(token: String) {
        viewModelScope.launch {
            // The result is null when no logger is set, and then no toast is shown.
            val upload = KdsApplication.instance.logger?.uploadCurrentLogFile(token)

            if (KdsApplication.instance.logger != null)
            {
                if (upload!!)
                {
                    MessagesUtils.ShowToast("Log file uploaded successfully.", Toast.LENGTH_LONG)
                }
                else
                {
                    MessagesUtils.ShowToast("Upload failed.", Toast.LENGTH_LONG)
                }
            }
        }
    }

    fun deletePrintQueue()
    {
        viewModelScope.launch {
            // Launched in viewModelScope, so the deletion is cancelled if the ViewModel is cleared
            // first.
            printJobRepository.deleteAllPrintJobs()
        }
    }
}
