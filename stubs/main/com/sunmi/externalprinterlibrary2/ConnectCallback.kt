// Stand-in for the Sunmi printer SDK (com.sunmi.externalprinterlibrary2), which is not served: only the members the app calls.
package com.sunmi.externalprinterlibrary2

interface ConnectCallback {
    fun onConnect()
    fun onFailed(message: String)
    fun onDisConnect()
}
