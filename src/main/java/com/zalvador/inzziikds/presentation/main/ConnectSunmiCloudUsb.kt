/*
 * Searches for a Sunmi cloud printer over USB and connects to it using the application context,
 * then returns the wrapper's Boolean result.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.peripherals.sunmicloud.SunmiCloudPrinterWrapper

private suspend fun connectSunmiCloudUsb(): Boolean {
    return SunmiCloudPrinterWrapper.searchAndConnectUsb(KdsApplication.appContext)
}
