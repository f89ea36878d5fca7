/*
 * Runs the ticket display activity. On creation it hides the system bars, asks for Bluetooth
 * permissions, offers to turn Bluetooth on and starts collecting USB printer state while started.
 * It then builds a Compose tree from TicketsViewModel: a loading view, an error text or
 * MainScreen, chosen by the settings state, with a snackbar host and a touch-blocking overlay
 * above it. Connection changes and queued message ids become toasts and snackbars, and each
 * handled id goes back through setMessageShown. onResume re-hides the bars, looks for a USB
 * printer and fetches tickets; onDestroy stops reminders, printing, the detector and any looping
 * alarm.
 */
package com.zalvador.inzziikds.presentation.main

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.res.Configuration
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.peripherals.eposprinter.utils.usb.UsbPrinterDetector
import com.zalvador.inzziikds.presentation.components.LoadingScreen
import com.zalvador.inzziikds.ui.theme.SeldatecKDSTheme
import com.zalvador.inzziikds.utils.MessagesUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt injects dependencies into this activity; the annotation names ComponentActivity as the real
 * superclass, which Hilt_MainActivity extends.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Public and lateinit, and not assigned in this class; reading it before assignment throws, so
     * every read below is gated by isUsbPrinterDetectorSetup.
     */
    lateinit var usbPrinterDetector: UsbPrinterDetector
    /**
     * Guard flag for usbPrinterDetector, checked in onResume and onDestroy before the detector is
     * touched.
     */
    var isUsbPrinterDetectorSetup = false

    /**
     * Holds the ringtone from the last playNotificationSound call, so a new alarm can stop the old
     * one and onDestroy can silence it.
     */
    private var alarmRingtone: Ringtone? = null

    /**
     * Scoped to this activity through viewModels(), so the same instance survives configuration
     * changes and is shared with MainScreen below.
     */
    internal val viewModel: TicketsViewModel by viewModels()

    /**
     * A null manager or adapter makes this false, so a device without Bluetooth is treated the
     * same as one with Bluetooth switched off.
     */
    private fun isBluetoothEnabled(): Boolean = bluetoothAdapter?.isEnabled == true
    /**
     * Lazy, so the system service is looked up on first use rather than at construction, before
     * the activity has a context.
     */
    private val bluetoothManager by lazy {
        applicationContext.getSystemService(BluetoothManager::class.java)
    }
    private val bluetoothAdapter by lazy {
        bluetoothManager?.adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns kotlinx coroutines debug mode off for the whole process, not only this activity.
        System.setProperty("kotlinx.coroutines.debug", "off")

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // With this behaviour a swipe brings the hidden bars back only briefly, after which they
        // hide again on their own.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        // Launcher for the system "enable Bluetooth" dialog; its result is not used.
        val requestBluetooth = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }
        // Both launchers must be registered during onCreate, because the activity result API
        // rejects registration once the activity is started.
        val requestMultiplePermissions = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            // Handle Permission granted/rejected
            val permissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later only BLUETOOTH_CONNECT decides the outcome, so a denied
                // BLUETOOTH_SCAN alone does not stop the enable prompt. On older versions the
                // result map is ignored and the answer is always true.
                permissions[android.Manifest.permission.BLUETOOTH_CONNECT] == true
            } else true

            if (permissionGranted) {
                // The system enable dialog is shown only when Bluetooth is currently off, so a
                // second grant with Bluetooth on does nothing.
                if (!isBluetoothEnabled()) {
                    val b = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    requestBluetooth.launch(b)
                }
            }

        }
        // For Android 12+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The permission set depends on the platform level: the runtime Bluetooth permissions
            // from Android 12, and the legacy Bluetooth plus location permissions before it.
            requestMultiplePermissions.launch(
                arrayOf(
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        } else {
            // For Android 11 and lower
            requestMultiplePermissions.launch(
                arrayOf(
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }

        // Collection starts here, before any UI is set.
        setupUsbPrinterDetector()

        // Called after the insets controller has hidden the bars.
        enableEdgeToEdge()

        setContent {
            // isInternetConnected() is called again on each recomposition of this lambda; its
            // current value drives the connection handling further down.
            val isInternetConnected = viewModel.isInternetConnected().collectAsStateWithLifecycle()
            // uiState is collected as a Flow, not a StateFlow, so it needs a starting value;
            // UiState() supplies whatever settingsState that default holds until the first
            // emission.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle(initialValue = UiState())
            val messageIdsState = viewModel.messageIds.collectAsStateWithLifecycle()

            SeldatecKDSTheme {
                // Which branch renders depends only on settingsState; ticket and message handling
                // exist only in the Success branch.
                when (val settingsState = uiState.settingsState) {

                    is SettingsState.Loading -> {
                        LoadingScreen()
                    }

                    is SettingsState.Error -> {
                        // An Error with a null message renders nothing at all, leaving the theme
                        // background empty.
                        settingsState.message?.let {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = it,
                                    color = MaterialTheme.colorScheme.error,
                                    fontSize = MaterialTheme.typography.displayLarge.fontSize,
                                    textAlign = TextAlign.Center,
                                    lineHeight = MaterialTheme.typography.displayLarge.fontSize.times(1.2)
                                )
                            }
                        }
                    }

                    is SettingsState.Success -> {
                        // Both are remembered, so they keep the same snackbar queue and scope
                        // across recompositions of the Success branch.
                        val snackbarHostState = remember { SnackbarHostState() }
                        val coroutineScope = rememberCoroutineScope()

                        Surface(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                val noInternetMessage = stringResource(R.string.there_is_no_internet_connection)
                                // The no-internet snackbar is found by text: a shown snackbar
                                // counts when it contains the first nine characters of the
                                // localized no-internet string, ignoring case. This throws if that
                                // string is shorter than nine characters. For a 20-character
                                // message, characters 0 through 8 are matched.
                                val isAnyInternetMessageVisible = snackbarHostState.currentSnackbarData?.let {
                                    it.visuals.message.contains(
                                        noInternetMessage.substring(startIndex = 0, endIndex = 9),
                                        ignoreCase = true)
                                } ?: false

                                // This Box is the one that should show the ticket screen
                                Box(modifier = Modifier
                                    .fillMaxSize()
                                    .zIndex(0f)) {
                                    MainScreen(
                                        viewModel = viewModel,
                                        uiState = uiState
                                    )
                                }

                                // zIndex 2 keeps the snackbar above both the overlay (1) and the
                                // ticket screen (0), so its dismiss action stays usable while the
                                // overlay blocks touches.
                                SnackbarHost(
                                    modifier = Modifier
                                        .fillMaxWidth(0.6f)
                                        .align(alignment = Alignment.BottomCenter)
                                        .padding(horizontal = 50.dp)
                                        .padding(bottom = 50.dp)
                                        .zIndex(2f),
                                    hostState = snackbarHostState,
                                    snackbar = { data -> Snackbar(snackbarData = data) }
                                )

                                // The overlay exists only while the no-internet snackbar is the
                                // current one. That snackbar is indefinite and has no dismiss
                                // action, so the block lasts until the reconnect branch below
                                // dismisses it.
                                if (isAnyInternetMessageVisible) {
                                    Log.i("jdoe", "Blocking background - overlay active")

                                    // This Box blocks interaction while not blocking rendering
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .background(color = Color.Black.copy(0.9f))
                                            .pointerInput(Unit) {
                                                // Block all touch events
                                                awaitPointerEventScope {
                                                    // The endless loop stops only when the pointerInput
                                                    // coroutine is cancelled, which happens when the
                                                    // overlay leaves composition.
                                                    while (true) {
                                                        val event = awaitPointerEvent()
                                                        // Consume all events to prevent them from propagating
                                                        event.changes.forEach { it.consume() }
                                                    }
                                                }
                                            }
                                            .zIndex(1f)
                                    ) {}
                                }

                                // The live flag is compared with the status stored in the view
                                // model, so the toast and message fire only on a change of state,
                                // not on every recomposition. Example: stored true, flow false
                                // gives one no-internet message; the next pass sees false/false
                                // and does nothing.
                                if (isInternetConnected.value) {
                                    if (!viewModel.getInternetConnectionStatus()) {
                                        viewModel.setInternetConnectionStatus(true)
                                        // Dismisses whatever snackbar is showing, which clears the
                                        // no-internet snackbar and therefore the overlay on the
                                        // next composition.
                                        snackbarHostState.currentSnackbarData?.dismiss()

                                        // Show Toast instead of Snackbar
                                        MessagesUtils.ShowToast("Internet connection has been established!", Toast.LENGTH_SHORT)
                                    }
                                } else {
                                    if (viewModel.getInternetConnectionStatus()) {
                                        viewModel.setInternetConnectionStatus(false)
                                        // Hands the no-internet message to the view model instead
                                        // of showing it directly, so it arrives through messageIds
                                        // like any other message.
                                        viewModel.showUserMessage(R.string.there_is_no_internet_connection)
                                    }
                                }

                                if (messageIdsState.value.isNotEmpty()) {
                                    // Only one id is handled per composition pass, the oldest in
                                    // the list. Any snackbar already on screen is dismissed first,
                                    // so a new message replaces rather than queues behind it.
                                    val messageId = messageIdsState.value.first() // Take the first message ID for effect

                                    // Dismiss existing Snackbar if any
                                    snackbarHostState.currentSnackbarData?.dismiss()
                                    // This id only clears the screen through the dismiss above and
                                    // shows nothing new.
                                    if (messageId == R.string.clear_msg_from_screen) {
                                        Log.i("jdoe", "USB Device attached!")
                                    } else {
                                        if (messageId == R.string.usb_device_detached) {
                                            // The three USB messages are shown only when the
                                            // printer connection type is USB; otherwise they are
                                            // dropped silently, yet still reported as shown below.
                                            if (viewModel.printerConnectionTypeIsUsb()) {
                                                val message = stringResource(id = messageId)
                                                // The snackbar is launched in the remembered scope
                                                // rather than in the effect itself. When the id is
                                                // marked shown and this branch leaves composition,
                                                // the effect is cancelled, but the indefinite
                                                // snackbar keeps running until dismissed.
                                                LaunchedEffect(messageId) {
                                                    coroutineScope.launch {
                                                        snackbarHostState.showSnackbar(
                                                            message = message,
                                                            withDismissAction = true,
                                                            duration = SnackbarDuration.Indefinite
                                                        )
                                                    }
                                                }
                                            }
                                        } else {
                                            if (messageId == R.string.denied_permission_to_use_usb_printer) {
                                                if (viewModel.printerConnectionTypeIsUsb()) {
                                                    val message = stringResource(id = messageId)
                                                    LaunchedEffect(messageId) {
                                                        coroutineScope.launch {
                                                            snackbarHostState.showSnackbar(
                                                                message = message,
                                                                withDismissAction = true,
                                                                duration = SnackbarDuration.Indefinite
                                                            )
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (messageId == R.string.usb_printer_is_not_found) {
                                                    if (viewModel.printerConnectionTypeIsUsb()) {
                                                        Log.i("jdoe", "GUI - USB Device is not found!")
                                                        val message = stringResource(id = messageId)
                                                        LaunchedEffect(messageId) {
                                                            coroutineScope.launch {
                                                                snackbarHostState.showSnackbar(
                                                                    message = message,
                                                                    withDismissAction = true,
                                                                    duration = SnackbarDuration.Indefinite
                                                                )
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // This variant has no dismiss action, so the user
                                                    // cannot close it; only the reconnect branch above
                                                    // removes it.
                                                    if (messageId == R.string.there_is_no_internet_connection) {
                                                        val message = stringResource(id = messageId)
                                                        LaunchedEffect(messageId) {
                                                            coroutineScope.launch {
                                                                snackbarHostState.showSnackbar(
                                                                    message = message,
                                                                    duration = SnackbarDuration.Indefinite
                                                                )
                                                            }
                                                        }
                                                    } else {// For all other messages, display them in a Snackbar.
                                                        // Any other id gets a snackbar with the default
                                                        // short duration and no dismiss action.
                                                        val message = stringResource(id = messageId)
                                                        LaunchedEffect(messageId) {
                                                            coroutineScope.launch {
                                                                snackbarHostState.showSnackbar(message = message)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Runs on the same pass for every handled id, whichever branch
                                    // ran or whether anything was shown.
                                    viewModel.setMessageShown(messageId)
                                }
                            }
                        }
                    }
                }

                // Prevent screen from sleeping
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * repeatOnLifecycle cancels the collection when the activity drops below STARTED and restarts
     * it when it returns, so printer state is followed only while the activity is visible.
     */
    private fun setupUsbPrinterDetector() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUsbPrinterState(this@MainActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Searches again on each resume, but only when the detector exists and the configured
        // connection is USB.
        if (isUsbPrinterDetectorSetup && viewModel.printerConnectionTypeIsUsb()) {
            usbPrinterDetector.findPrinter()
        }

        // Hide the system bars.
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Bars can reappear while the activity is in the background, so they are hidden again on
        // every resume.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        // Tickets are refetched on every resume, including the first one right after onCreate.
        viewModel.fetchTickets()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown order: view model reminders and printing stop first, then the USB detector is
        // released when it was set up, then any alarm sound is stopped and dropped.
        viewModel.onAppShutdownStopPeriodicReminder()
        viewModel.onAppShutdownStopPrinting()
        if (isUsbPrinterDetectorSetup) {
            usbPrinterDetector.cleanup()
        }
        alarmRingtone?.stop()
        alarmRingtone = null
    }

    private fun showToast(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Plays the default alarm sound. Any ringtone still playing from an earlier call is stopped
     * first, so only one plays at a time.
     */
    fun playNotificationSound() {
        try {
            val notification =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            val r =
                RingtoneManager.getRingtone(KdsApplication.appContext, notification)
            alarmRingtone?.stop()
            alarmRingtone = r
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Looping is set only on Android 9 and later; earlier versions play the sound
                // once.
                r.isLooping = true
            }
            r.play()
        } catch (e: Exception) {
            // Any failure, such as a missing alarm sound, is printed and swallowed, so the caller
            // never sees an exception.
            e.printStackTrace()
        }
    }
}
