/*
 * Returns null as the content type for every index of items.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

class LazyRowCardsItemType(
    val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
