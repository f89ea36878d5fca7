/*
 * Merges kitchen line items whose quantities can be added together, keeping each merged line at
 * the position of its first occurrence. consolidateKitchenItems folds every item into the first
 * earlier result that canConsolidateWith accepts. The display variant is stricter: only PLU lines
 * whose linked items are all PLU can merge, and only with matching department, course, printed
 * state, set of linked dataRandom values and canConsolidateOnTicketWith. It also adds up linked
 * item quantities and records the merged source line numbers.
 */
package com.zalvador.inzziikds.domain.data.remote.models

/**
 * The input is only read, never modified.
 */
fun consolidateKitchenItems(kitchenItems: MutableList<KitchenItem>): List<KitchenItem> {
    val consolidatedKitchenItems = mutableListOf<KitchenItem>()
    kitchenItems.forEach { kitchenItem ->
        val index = consolidatedKitchenItems.indexOfFirst {
            it.canConsolidateWith(kitchenItem)
        }
        if (index == -1)
            consolidatedKitchenItems.add(kitchenItem)
        else {
            // For example, A(1), B(2), A'(3) with A' consolidatable into A gives A(4), B(2); the
            // first occurrence keeps its other fields.
            consolidatedKitchenItems[index] = consolidatedKitchenItems[index].copy(
                quantity = consolidatedKitchenItems[index].quantity + kitchenItem.quantity
            )
        }
    }
    return consolidatedKitchenItems
}

/**
 * Consolidates identical simple PLU lines for display.
 * Groups plain PLU lines with plain-PLU linked items that share the same department, course,
 * printed state and linked items, and that can be consolidated on the ticket.
 * Merged quantity is summed and the original source line numbers are retained.
 */
fun consolidateKitchenItemsForDisplay(kitchenItems: List<KitchenItem>): List<KitchenItem> {
    val consolidated = mutableListOf<KitchenItem>()

    for (candidate in kitchenItems) {
        // A line that fails canMergeForDisplay is added as is, and since canMergeForDisplayWith
        // also checks the existing side, later lines never merge into it.
        val matchIndex = if (candidate.canMergeForDisplay()) {
            consolidated.indexOfFirst { existing -> existing.canMergeForDisplayWith(candidate) }
        } else {
            -1
        }

        if (matchIndex == -1) {
            consolidated.add(candidate)
        } else {
            val existing = consolidated[matchIndex]
            consolidated[matchIndex] = existing.copy(
                quantity = existing.quantity + candidate.quantity,
                linkedKitchenItems = sumLinkedItemsByDataRandom(existing.linkedKitchenItems, candidate.linkedKitchenItems)?.toMutableList(),
                mergedLineNumbers = existing.sourceLineNumbers() + candidate.sourceLineNumbers(),
            )
        }
    }

    return consolidated
}

private fun KitchenItem.canMergeForDisplay(): Boolean {
    if (dataType != TransactionItemDataType.Plu) return false
    val linkedItems = linkedKitchenItems.orEmpty()
    return linkedItems.all { it.dataType == TransactionItemDataType.Plu }
}

private fun KitchenItem.canMergeForDisplayWith(other: KitchenItem): Boolean {
    if (!this.canMergeForDisplay() || !other.canMergeForDisplay()) return false
    if (departmentId != other.departmentId) return false
    if (courseId != other.courseId) return false
    if (printed != other.printed) return false

    val mineLinkedRandoms = linkedKitchenItems?.map { it.dataRandom }?.toSet().orEmpty()
    val otherLinkedRandoms = other.linkedKitchenItems?.map { it.dataRandom }?.toSet().orEmpty()
    // Sets ignore order and repeated dataRandom values among the linked items.
    if (mineLinkedRandoms != otherLinkedRandoms) return false

    // Linked items are matched above, so they are dropped here, and null variation names are
    // replaced with empty ones before the ticket-level check.
    return copy(linkedKitchenItems = null, selectedVariationNames = selectedVariationNames.orEmpty())
        .canConsolidateOnTicketWith(
            other.copy(linkedKitchenItems = null, selectedVariationNames = other.selectedVariationNames.orEmpty())
        )
}

// Adds the quantities of the other linked items to the first linked item with the same dataRandom
private fun sumLinkedItemsByDataRandom(
    mine: List<KitchenItem>?,
    other: List<KitchenItem>?,
): List<KitchenItem>? {
    if (mine.isNullOrEmpty() || other.isNullOrEmpty()) {
        return mine
    }

    val seenDataRandoms = mutableSetOf<Any?>()
    // For example, mine [X r1 q1, Y r1 q1] and other [r1 q2, r1 q3] give X q6 and Y q1, summed
    // through Double and converted back to Float.
    return mine.map { item ->
        if (seenDataRandoms.add(item.dataRandom)) {
            val matchingQuantity = other
                .filter { it.dataRandom == item.dataRandom }
                .sumOf { it.quantity.toDouble() }
                .toFloat()

            item.copy(quantity = item.quantity + matchingQuantity)
        } else {
            item
        }
    }
}
