/*
 * Ranks kitchen items by a single key taken from their data type and ignores every other field.
 */
package com.zalvador.inzziikds.data.remote

import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import kotlin.comparisons.compareValues

// Orders ingredients before all other item types
class KitchenItemDataTypeComparator : Comparator<KitchenItem> {
    /**
     * Ingredients map to 1 and everything else maps to 2. All non-ingredients compare equal, so a
     * stable sort keeps their relative order.
     */
    override fun compare(o1: KitchenItem, o2: KitchenItem): Int = compareValues(
        if (o1.dataType == TransactionItemDataType.Ingredient) 1 else 2,
        if (o2.dataType == TransactionItemDataType.Ingredient) 1 else 2,
    )
}
