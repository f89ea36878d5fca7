// Stand-in for the Sunmi printer SDK (com.sunmi.externalprinterlibrary2), which is not served: only the members the app calls.
package com.sunmi.externalprinterlibrary2.printer

import android.content.Context
import com.sunmi.externalprinterlibrary2.ConnectCallback
import com.sunmi.externalprinterlibrary2.ResultCallback
import com.sunmi.externalprinterlibrary2.style.AlignStyle
import com.sunmi.externalprinterlibrary2.style.CloudPrinterStatus
import com.sunmi.externalprinterlibrary2.style.EncodeType

/**
 * Keeps in memory what it is sent: each printText is one entry, each style change an entry in
 * angle brackets. Entries wait in the transaction buffer until commitTransBuffer moves them to
 * [printed].
 */
class CloudPrinter {
    val printed: MutableList<String> = mutableListOf()
    private val buffer = mutableListOf<String>()

    var isConnected: Boolean = false
        private set

    fun connect(context: Context, callback: ConnectCallback) {
        isConnected = true
        callback.onConnect()
    }

    fun release(context: Context) {
        isConnected = false
        buffer.clear()
    }

    fun setEncodeMode(encodeType: EncodeType) { buffer += "<encode $encodeType>" }

    fun initStyle() { buffer += "<init>" }

    fun printText(text: String) { buffer += text }

    fun setBoldMode(bold: Boolean) { buffer += "<bold $bold>" }

    fun setCharacterSize(width: Int, height: Int) { buffer += "<size ${width}x$height>" }

    fun setAlignment(alignStyle: AlignStyle) { buffer += "<align $alignStyle>" }

    fun setBlackWhiteReverseMode(reverse: Boolean) { buffer += "<reverse $reverse>" }

    fun lineFeed(lines: Int) { buffer += "<feed $lines>" }

    fun postCutPaper(feed: Boolean, distance: Int) { buffer += "<cut>" }

    fun commitTransBuffer(callback: ResultCallback) {
        if (!isConnected) {
            callback.onFailed(CloudPrinterStatus.OFFLINE)
            return
        }
        printed += buffer
        buffer.clear()
        callback.onComplete()
    }
}
