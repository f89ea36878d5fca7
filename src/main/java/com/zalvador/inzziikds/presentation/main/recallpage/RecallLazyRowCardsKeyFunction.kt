/*
 * Wraps a key lambda so that a key comes from an index alone, with items[index] passed along.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

class RecallLazyRowCardsKeyFunction(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
