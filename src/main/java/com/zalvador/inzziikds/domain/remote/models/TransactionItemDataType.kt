/*
 * Transaction item type enum tied to integer codes, and serialized as those codes through its
 * custom serializer.
 */
package com.zalvador.inzziikds.domain.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = TransactionItemDataTypeSerializer::class)
enum class TransactionItemDataType(val value: Int) {
    Plu(4096),
    Modifier(4108),
    Addon(4121),
    Discount(4104),
    Correction(4105),
    Tender(4100),
    Drawer(4102),
    Pora(4106),
    Tax(4101),
    KpMessage(4129),
    DepartmentSplit(16395);

    companion object {
        /**
         * Returns null for any unmapped code, so 4097 gives null, while the serializer's first
         * lookup throws on the same input.
         */
        fun getByValue(x: Int): TransactionItemDataType? {
            return when (x) {
                4096 -> Plu
                4108 -> Modifier
                4121 -> Addon
                4104 -> Discount
                4105 -> Correction
                4100 -> Tender
                4102 -> Drawer
                4106 -> Pora
                4101 -> Tax
                4129 -> KpMessage
                16395 -> DepartmentSplit
                else -> null
            }
        }

        /**
         * True only for Plu and Addon; Modifier, for example, gives false.
         */
        fun pluOrAddOn(value: TransactionItemDataType) =
            value == Plu || value == Addon
    }
}
