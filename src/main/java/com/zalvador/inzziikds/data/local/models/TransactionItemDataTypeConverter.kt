/*
 * Room type converter for TransactionItemDataType columns. It writes the integer returned by
 * getValue and reads it back through getByValue, whose result may be null, so the loaded field can
 * be null.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

object TransactionItemDataTypeConverter {
    @TypeConverter
    @JvmStatic
    fun toTransactionItemDataType(value: Int): TransactionItemDataType? {
        return TransactionItemDataType.Companion.getByValue(value)
    }

    @TypeConverter
    @JvmStatic
    fun fromCorrectionType(value: TransactionItemDataType): Int {
        return TransactionItemDataType.Companion.getValue(value)
    }
}
