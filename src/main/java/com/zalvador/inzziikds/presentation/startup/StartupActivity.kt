/*
 * Gates app startup. On creation it asks StartViewModel to load stored preferences, check whether
 * a hardware id is needed and request the screen, then renders from the view model's StartUiState.
 * While that state shows the start screen, a lifecycle-bound collector starts the timed screen
 * request once, and a toast reports failed server responses when no token is stored. When the
 * state stops showing the start screen, MainActivity is started and this activity finishes, and a
 * saved flag stops that from happening twice after recreation.
 */
package com.zalvador.inzziikds.presentation.startup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.activity.viewModels
import com.zalvador.inzziikds.presentation.main.MainActivity
import com.zalvador.inzziikds.ui.theme.SeldatecKDSTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class StartupActivity : Hilt_StartupActivity() {

    /**
     * Scoped to this activity, so the view model and its state survive configuration changes.
     */
    private val startViewModel by viewModels<StartViewModel>()
    /**
     * Stays true after the first timed request, so later emissions that still show the start
     * screen start no new timer for this instance.
     */
    internal var getScreenWithTimerCalledOnce = false

    /**
     * Restored in onCreate and written in onSaveInstanceState under the same key, so a recreated
     * activity does not start MainActivity again.
     */
    private var mainActivityLaunched = false

    /**
     * Joins the numeric status and its description, e.g. 404 and "Not Found" give "Server return
     * status = 404, Not Found".
     */
    private fun showToast(context: Context, httpResponseValue: Long, httpResponseDescription: String) {
        Toast.makeText(context, "Server return status = " +
                    "$httpResponseValue," +
                    " $httpResponseDescription", Toast.LENGTH_LONG).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            mainActivityLaunched = savedInstanceState.getBoolean("MAIN_ACTIVITY_LAUNCHED", false)
        }
        // These three calls run on every onCreate, including after recreation.
        startViewModel.apply {
            getUserPreferencesFromDataStoreSync()
            checkIfHardwareIdIsNeeded()
            getScreen()
        }

        // Set up before setContent, so collection begins as soon as the activity reaches STARTED.
        getScreenWithTimerWhenReady()

        enableEdgeToEdge()

        setContent {
            // Holds a default StartUiState until the flow emits, and collects only while the
            // lifecycle is at least STARTED.
            val startUiState by startViewModel.startUiState.collectAsStateWithLifecycle(
                initialValue = StartUiState()
            )

            SeldatecKDSTheme {
                Surface (modifier = Modifier.fillMaxSize()
                ) {
                    // Without a stored token, report a failed server response (status 300 and above)
                    if(startUiState.settings.token.isEmpty() &&
                        startUiState.startGuiValues.httpResponseStatusValue >= 300L) {

                        val context = LocalContext.current
                        // Keyed on the status value and description, so the toast shows again only
                        // when one of them changes, not on every recomposition.
                        LaunchedEffect(startUiState.startGuiValues.httpResponseStatusValue,
                            startUiState.startGuiValues.httpResponseStatusDescription) {
                            showToast(context = context,
                                httpResponseValue =
                                startUiState.startGuiValues.httpResponseStatusValue,
                                httpResponseDescription = startUiState.startGuiValues.httpResponseStatusDescription)
                        }
                    }

                    if (startUiState.startGuiValues.showStartScreen) {
                        StartScreen(
                            hardwareId = startUiState.settings.hardwareUniqueId,
                            internetConnectionStatus = startUiState.startGuiValues.internetConnectionStatus,
                            getScreenNumberOfRetries = startUiState.getScreenNumberOfRetries,
                            retryDeviceRegistrationCheck = startViewModel::resetGetScreenNumberOfRetries,
                            getScreenWithTimer = startViewModel::getScreenWithTimer,
                        )
                    } else {
                        // Launch the main screen only once, also across recreation
                        if (!mainActivityLaunched) {
                            // Set before starting the activity, so a recomposition that runs
                            // before finish completes cannot launch a second MainActivity.
                            mainActivityLaunched = true
                            startActivity(
                                Intent(
                                    this,
                                    MainActivity::class.java
                                )
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("MAIN_ACTIVITY_LAUNCHED", mainActivityLaunched)
    }

    private fun getScreenWithTimerWhenReady() {
        lifecycleScope.launch {
            // The block restarts each time the activity returns to STARTED, but the flag still
            // limits the timer call to one.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                startViewModel.startUiState.collect { state ->
                    if (state.startGuiValues.showStartScreen) {
                        if (!getScreenWithTimerCalledOnce) {
                            if (state.startGuiValues.showStartScreen) {
                                Log.i("jdoe", "startViewModel.getScreenWithTimer()")
                                startViewModel.getScreenWithTimer()
                            }
                            getScreenWithTimerCalledOnce = true;
                        }
                    }
                }
            }
        }
    }
}
