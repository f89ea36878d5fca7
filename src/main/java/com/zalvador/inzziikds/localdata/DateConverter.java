/*
 * Room calls these static @TypeConverter methods to store java.sql.Date and the ticket status,
 * line type and delivery type enums in plain columns, and to rebuild them when rows are read.
 */
package com.zalvador.inzziikds.localdata;

import androidx.room.TypeConverter;

import com.zalvador.inzziikds.dataservices.dataapi.models.DeliveryType;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus;
import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;

import java.sql.Date;

/**
 * Dates round-trip as epoch milliseconds and the enums as their integer codes. A null date stays
 * null both ways.
 */
public class DateConverter {
    @TypeConverter
    public static Date toDate(Long dateLong) {
        // A boxed Long lets a NULL column come back as a null Date instead of failing on unboxing.
        return dateLong == null ? null : new Date(dateLong);
    }

    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static KitchenTicketStatus toKitchenPrintJobStatus(int value) {
        // The enum's getByValue turns the stored code back into a constant.
        return KitchenTicketStatus.getByValue(value);
    }

    @TypeConverter
    public static int fromKitchenPrintJobStatus(KitchenTicketStatus value) {
        // getValue() is called directly, so this converter expects a non-null status; the line
        // type converter below works the same way.
        return value.getValue();
    }

    @TypeConverter
    public static TransactionItemDataType toKitchenPrintJobLineType(int value) {
        return TransactionItemDataType.getByValue(value);
    }

    @TypeConverter
    public static int fromKitchenPrintJobLineType(TransactionItemDataType value) {
        return value.getValue();
    }

    @TypeConverter
    public static DeliveryType toDeliveryType(int value) {
        return DeliveryType.getByValue(value);
    }

    @TypeConverter
    public static int fromDeliveryType(DeliveryType value) {
        // A null DeliveryType is stored as 0, as in data.local.DateConverter.
        return value == null ? 0 : value.getValue();
    }
}
