/*
 * Returns key(items[index]); an out-of-range index throws before key runs.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

class ItemsKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any = key(items[index])
}
