/*
 * Shows a toast from any thread by posting it to the main looper, using the application context
 * instead of an activity.
 */
package com.zalvador.inzziikds.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zalvador.inzziikds.KdsApplication

object MessagesUtils {

    @JvmStatic
    fun ShowToast(message: String?, duration: Int) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            Toast.makeText(KdsApplication.appContext, message, duration).show()
        }
    }
}
