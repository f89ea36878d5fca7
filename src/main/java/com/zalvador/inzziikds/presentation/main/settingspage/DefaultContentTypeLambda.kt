/*
 * Ignores its argument and always returns null, whatever is passed in.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

object DefaultContentTypeLambda : Function1<Any?, Nothing?> {
    override fun invoke(index: Any?): Nothing? = null
}
