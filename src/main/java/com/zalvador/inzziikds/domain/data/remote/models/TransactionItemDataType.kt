/*
 * Maps transaction item kinds to fixed integer codes, looks codes up in both directions, and
 * offers predicates that test whether a kind belongs to a group. The custom serializer writes each
 * entry's value for JSON. getByValue and getValue repeat the same pairs as the constructor
 * arguments, so changing a code means editing all three places.
 */
package com.zalvador.inzziikds.domain.data.remote.models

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
    /**
     * This is the only code outside the 4096–4162 range.
     */
    DepartmentSplit(16395),
    Department(4097),
    Course(4156),
    Station(4157),
    Ingredient(4162);

    companion object {
        /**
         * Returns null for any code that is not listed, such as 4098. The serializer's deserialize
         * instead throws, because it uses first.
         */
        fun getByValue(x: Int): TransactionItemDataType? {
            return when(x) {
                4096 -> Plu
                4097 -> Department
                4108 -> Modifier
                4121 -> Addon
                4129 -> KpMessage
                4162 -> Ingredient
                16395 -> DepartmentSplit
                4156 -> Course
                4157 -> Station
                4100 -> Tender
                4101 -> Tax
                4102 -> Drawer
                4104 -> Discount
                4105 -> Correction
                4106 -> Pora
                else -> null
            }
        }

        /**
         * The when covers all fifteen entries, so adding an entry without a branch fails to
         * compile. For each entry it returns the same number as value; for example, Course gives
         * 4156.
         */
        fun getValue(transactionItemDataType: TransactionItemDataType): Int = when(transactionItemDataType) {
            Plu -> 4096
            Modifier -> 4108
            Addon -> 4121
            Discount -> 4104
            Correction -> 4105
            Tender -> 4100
            Drawer -> 4102
            Pora -> 4106
            Tax -> 4101
            KpMessage -> 4129
            DepartmentSplit -> 16395
            Department -> 4097
            Course -> 4156
            Station -> 4157
            Ingredient -> 4162
        }

        fun department(value: TransactionItemDataType): Boolean = (value == Department)
        /**
         * True only for Plu, Addon, Department and Course; Modifier, Ingredient and every other
         * kind give false.
         */
        fun pluOrAddOnOrDepartmentOrCourse(value: TransactionItemDataType): Boolean =
            (value == Plu || value == Addon || value == Department || value == Course)

        fun pluOrAddOn(value: TransactionItemDataType): Boolean = (value == Plu || value == Addon)
        fun pluOrCorrection(value: TransactionItemDataType): Boolean = (value == Plu || value == Correction)
        fun kpMessage(value: TransactionItemDataType): Boolean = (value == KpMessage)
        fun pluOrCorrectionOrKpMessage(value: TransactionItemDataType): Boolean =
            (value == Plu || value == Correction || value == KpMessage)
    }
}
