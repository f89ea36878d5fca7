/*
 * Gives a null key for each index after items[index] checks the bounds, throwing when the index is
 * out of range.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

class RecallLazyRowCardsForARowEmptyKey(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
