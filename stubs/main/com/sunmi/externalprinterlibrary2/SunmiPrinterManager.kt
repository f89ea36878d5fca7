// Stand-in for the Sunmi printer SDK (com.sunmi.externalprinterlibrary2), which is not served: only the members the app calls.
package com.sunmi.externalprinterlibrary2

import android.content.Context
import com.sunmi.externalprinterlibrary2.exceptions.SearchException
import com.sunmi.externalprinterlibrary2.printer.CloudPrinter

class SunmiPrinterManager private constructor() {
    /** The printers a search finds; empty unless a test adds one. */
    val printers: MutableList<CloudPrinter> = mutableListOf()

    @Throws(SearchException::class)
    fun searchCloudPrinter(context: Context, method: Int, callback: SearchCallback) {
        printers.toList().forEach { callback.onFound(it) }
    }

    @Throws(SearchException::class)
    fun stopSearch(context: Context, method: Int) {}

    companion object {
        private val instance = SunmiPrinterManager()

        @JvmStatic
        fun getInstance(): SunmiPrinterManager = instance
    }
}
