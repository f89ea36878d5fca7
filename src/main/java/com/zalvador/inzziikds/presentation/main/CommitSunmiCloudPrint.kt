/*
 * Asks the Sunmi cloud printer wrapper to commit its print job and returns the wrapper's Boolean
 * result.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.peripherals.sunmicloud.SunmiCloudPrinterWrapper

private suspend fun commitSunmiCloudPrint(): Boolean {
    return SunmiCloudPrinterWrapper.commit()
}
