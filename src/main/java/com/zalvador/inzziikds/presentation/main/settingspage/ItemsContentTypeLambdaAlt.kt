/*
 * Looks up items[index] and passes it to contentType, returning that result unchanged.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

class ItemsContentTypeLambdaAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
