/*
 * Maps an index to items[index], then returns whatever contentType gives for that item.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
