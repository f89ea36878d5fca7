/*
 * Builds a password gate screen. A numeric keypad in the centre sends digits to a
 * PasswordViewModel as PasswordAction values. Once the view model's state reports the password as
 * correct, the page clears it and navigates to the hidden settings page. Around the keypad, the
 * left side shows device details taken from Settings, and the right side has two maintenance
 * buttons that ask the view model to upload a log file or delete the print queue. The view model
 * owns all state, and the composables here only read that state and send actions or calls to it.
 */
package com.zalvador.inzziikds.presentation.main.passwordpage

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.presentation.components.MyOutlinedButton2
import com.zalvador.inzziikds.presentation.main.Page
import com.zalvador.inzziikds.presentation.main.settingspage.history.presentation.HistoryScreen

@Composable
fun PasswordPage(viewModel: PasswordViewModel, modifier: Modifier, settings: Settings, navigateToSettings: (Int) -> Unit) {

    val configuration = LocalConfiguration.current

    // The state is read on every composition, so the correctness check below runs again each time
    // this page recomposes.
    val state = viewModel.state

    fun onTextChanged(it: String) {}

    // Navigation is triggered during composition rather than from a click handler. The password is
    // cleared first, then the hidden settings page is requested by its Page ordinal, because
    // navigateToSettings takes an Int index.
    if (state.isPasswordCorrect) {
        viewModel.clearPassword()
        navigateToSettings(Page.HIDDEN_SETTINGS.ordinal)
    }
    Surface(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The three columns split the width by weights 0.95, 1.1 and 0.95, which total 3.0. On
            // a 1200dp wide screen that gives about 380dp, 440dp and 380dp, so the keypad column
            // is slightly wider and sits in the middle.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Arrangement.Bottom pushes the device details down to the bottom-left corner of
                // the screen.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(0.95f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Min)
                                .padding(horizontal = 20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // These lines show the KDS name and branch office id from settings,
                            // plus a version text written as a literal. The 20dp spacer after them
                            // lifts the block off the bottom edge.
                            Text(
                                text = "KDS: " + settings.kdsName,
                                fontSize = 18.sp
                            )
                            Text(
                                text = "BO ID: " + settings.branchOfficeId,
                                fontSize = 18.sp,
                            )
                            Text(
                                text = "v.1.5.1 - build: 29",
                                fontSize = 18.sp,
                            )
                            Spacer(modifier = Modifier.height(20.dp))
                        }
                    }
                }
                // The middle column stacks the keypad above HistoryScreen and centres both
                // vertically.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1.1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PasswordKeypad(viewModel)
                    HistoryScreen()
                }
                // The right column is top-aligned, with the upload button first and the
                // delete-queue button after a weighted spacer.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(0.95f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // The upload call passes the token from settings to the view model, which
                    // decides what is uploaded and where.
                    MyOutlinedButton2(
                        "Upload Log File",
                        modifier = Modifier
                            .height(120.dp)
                            .width(350.dp)
                            .padding(horizontal = 20.dp, vertical = 20.dp),
                        buttonColor = MaterialTheme.colorScheme.primaryContainer,
                        textColor = MaterialTheme.colorScheme.onBackground,
                        borderColor = MaterialTheme.colorScheme.onBackground,
                        fontSize = 20,
                        onClick = { viewModel.uploadFile(settings.token) }) {

                    }
                    // A spacer with weight 1f takes all the height left in the column. This puts
                    // the delete-queue button at the bottom of the right edge, opposite the upload
                    // button at the top.
                    Spacer(modifier = Modifier.weight(1f))
                    MyOutlinedButton2(
                        stringResource(R.string.delete_print_queue),
                        modifier = Modifier
                            .height(120.dp)
                            .width(350.dp)
                            .padding(horizontal = 20.dp, vertical = 20.dp),
                        buttonColor = MaterialTheme.colorScheme.primaryContainer,
                        textColor = MaterialTheme.colorScheme.onBackground,
                        borderColor = MaterialTheme.colorScheme.onBackground,
                        fontSize = 20,
                        onClick = { viewModel.deletePrintQueue() }) {

                    }
                }
            }
        }
    }
}

/**
 * Each key helper maps one keypad key to one view-model action, so digit keys send EnterNumber
 * with their own digit; for example, keySeven sends EnterNumber(7). Because every helper shares
 * the same signature, PasswordKeypad can keep them as function references in its key table.
 */
private fun keySeven(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(7))
}

private fun keyEight(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(8))
}

private fun keyNine(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(9))
}

private fun keyFour(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(4))
}

private fun keyFive(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(5))
}

private fun keySix(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(6))
}

private fun keyOne(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(1))
}

private fun keyTwo(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(2))
}

private fun keyThree(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(3))
}

/**
 * Clear and Backspace send their own actions instead of a digit, and the view model decides how
 * the typed password changes.
 */
private fun keyClear(model: PasswordViewModel) {
    model.onAction(PasswordAction.Clear)
}

private fun keyZero(model: PasswordViewModel) {
    model.onAction(PasswordAction.EnterNumber(0))
}

private fun keyBackspace(model: PasswordViewModel) {
    model.onAction(PasswordAction.Backspace)
}

/**
 * The keypad of the password gate: the typed digits, masked, above the keys 7 8 9, 4 5 6, 1 2 3
 * and Clear 0 Backspace, each sending its action through the key helpers above.
 */
@Composable
fun PasswordKeypad(model: PasswordViewModel) {
    // The rows are listed top to bottom in calculator order. Each pair holds a caption and its
    // helper, and the explicit Pair type lets references such as ::keySeven be stored as
    // (PasswordViewModel) -> Unit.
    val keys = listOf(
        listOf<Pair<String, (PasswordViewModel) -> Unit>>("7" to ::keySeven, "8" to ::keyEight, "9" to ::keyNine),
        listOf<Pair<String, (PasswordViewModel) -> Unit>>("4" to ::keyFour, "5" to ::keyFive, "6" to ::keySix),
        listOf<Pair<String, (PasswordViewModel) -> Unit>>("1" to ::keyOne, "2" to ::keyTwo, "3" to ::keyThree),
        listOf<Pair<String, (PasswordViewModel) -> Unit>>("C" to ::keyClear, "0" to ::keyZero, "⌫" to ::keyBackspace),
    )
    Column(
        modifier = Modifier.padding(vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the length of the typed password is shown, one asterisk per digit, so four typed
        // digits display as "****". The fixed 50dp height keeps the keys below from moving when
        // the text is empty.
        Text(
            text = "*".repeat(model.state.password.length),
            modifier = Modifier.height(50.dp),
            fontSize = 30.sp
        )
        keys.forEach { row ->
            Row {
                // Each pair is destructured into caption and helper. The click calls the helper
                // with the same model the keypad received.
                row.forEach { (caption, key) ->
                    MyButton(
                        caption = caption,
                        modifier = Modifier
                            .width(110.dp)
                            .height(80.dp)
                            .padding(5.dp),
                        onClick = { key(model) }
                    )
                }
            }
        }
    }
}

/**
 * This is the keypad's key button. Fill, border and shape come from fixed theme values: a
 * primaryContainer fill, a 1dp onBackground border and 6dp corners. The caller's modifier sets the
 * size and padding.
 */
@Composable
fun MyButton(
    caption:String,
    modifier:Modifier = Modifier,
    color:Color = MaterialTheme.colorScheme.primary,
    textStyle: TextStyle= TextStyle(),
    onClick: () -> Unit,
    ){
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        border = BorderStroke(1.dp, color = MaterialTheme.colorScheme.onBackground))
        {
            // The caption is drawn at 30sp in onBackground with an extra-light weight, the same
            // size as the masked password text above the keys.
            Text(
                text = caption,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 30.sp,
                fontWeight = FontWeight.ExtraLight
            )
        }
}
