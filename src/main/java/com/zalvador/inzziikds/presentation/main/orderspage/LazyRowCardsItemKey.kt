/*
 * Maps a lazy-row index to its key by passing the index and item to key.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

class LazyRowCardsItemKey(
    val key: (Int, Any) -> Any,
    val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
