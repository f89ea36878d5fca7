/*
 * Room type converter that stores PrintJobStatus in an integer column by its enum ordinal and
 * reads it back through PrintJobStatus.getByValue.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus

object PrintJobStatusConverter {
    @TypeConverter
    @JvmStatic
    fun toPrintJobStatusType(value: Int): PrintJobStatus {
        return PrintJobStatus.Companion.getByValue(value)
    }

    @TypeConverter
    @JvmStatic
    fun fromPrintJobStatusType(value: PrintJobStatus): Int {
        // Reordering the enum constants changes the numbers written for new rows.
        return value.ordinal
    }
}
