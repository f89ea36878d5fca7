/*
 * Error handler for a Settings flow: an IOException emits a default-constructed Settings instead
 * of failing, and other throwables propagate.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import com.zalvador.inzziikds.domain.Settings
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Settings>.emitDefaultSettingsOnIOException(e: Throwable) {
    if (e is IOException) emit(Settings()) else throw e
}
