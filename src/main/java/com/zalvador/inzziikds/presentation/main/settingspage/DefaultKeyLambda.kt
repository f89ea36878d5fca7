/*
 * Always yields null for any argument, including null itself.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

object DefaultKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(index: Any?): Nothing? = null
}
