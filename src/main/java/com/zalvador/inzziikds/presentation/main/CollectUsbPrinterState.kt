/*
 * Collects the view model's UI state and builds the activity's USB printer detector once. This
 * happens on the first emission where settings loaded successfully, the branch office ID is
 * positive and the application logger is not null. The flag set at the end stops later emissions
 * from building the detector again.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.peripherals.eposprinter.utils.usb.UsbPrinterDetector

suspend fun collectUsbPrinterState(activity: MainActivity) {
    activity.viewModel.uiState
        .collect { uiState ->
            if (uiState.settingsState is SettingsState.Success &&
                uiState.settings.branchOfficeId > 0 &&
                !activity.isUsbPrinterDetectorSetup &&
                KdsApplication.instance.logger != null
            ) {
                activity.usbPrinterDetector = UsbPrinterDetector(activity,
                    activity.viewModel::showUserMessage,
                    R.string.denied_permission_to_use_usb_printer,
                    R.string.usb_printer_is_not_found,
                    R.string.clear_msg_from_screen,
                    KdsApplication.instance.logger!!
                )
                // A printer search starts only for a USB connection that is not the Sunmi 80mm
                // kitchen cloud printer type.
                if (activity.viewModel.printerConnectionTypeIsUsb() &&
                    !activity.viewModel.printerTypeIsSunmi80mmKitchenCloud()
                ) {
                    activity.usbPrinterDetector.findPrinter()
                }

                activity.isUsbPrinterDetectorSetup = true
            }
        }
}
