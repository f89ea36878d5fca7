package com.zalvador.inzziikds.utils

import android.os.Build

/**
 * The device's Android release and API level, for the log.
 */
fun getAndroidVersion(): String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
