/*
 * Resolves an index to its item, then returns the non-null key computed for it.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

class ItemsKeyLambdaAlt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any = key(items[index])
}
