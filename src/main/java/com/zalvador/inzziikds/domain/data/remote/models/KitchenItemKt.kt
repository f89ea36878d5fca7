/*
 * Reorders an item's linked items in place so ingredients come first, then returns that same list.
 */
package com.zalvador.inzziikds.domain.data.remote.models

fun KitchenItem.sortLinkedItems(lines: MutableList<KitchenItem>): MutableList<KitchenItem> {
    // Lists of zero or one item are returned untouched.
    if (lines.size > 1) {
        // Ingredients (1) come before all other linked items (2)
        lines.sortWith(compareBy {
            if (it.dataType == TransactionItemDataType.Ingredient)
                1
            else 2
        })
    }
    return lines
}
