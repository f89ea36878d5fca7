/*
 * Maps two-letter language codes to enum entries and to name/code Local pairs for the language
 * picker, with English as the fallback.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

enum class LanguageCode(val code: String) {
    English("en"),
    Nederlands("nl"),
    Svenska("sv"),
    Deutch("de"),
    Norsk("no");

    companion object {
        /**
         * Any code outside the five listed, e.g. "fr", yields English, so the result is never
         * null.
         */
        fun getByCode(code: String): LanguageCode {
            return when(code) {
                "en" -> English
                "nl" -> Nederlands
                "sv" -> Svenska
                "de" -> Deutch
                "no" -> Norsk
                else -> English
            }
        }
    }
}

val supportedLanguages = listOf(
    Local("English", "en"),
    Local("Nederlands", "nl"),
    Local("Svenska", "sv"),
    Local("Deutch", "de"),
    Local("Norsk", "no")
)

/**
 * Builds a new Local matching the supportedLanguages entry for the code, so an unknown code gives
 * the English pair.
 */
fun getLocalFrom(code: String): Local {
    return when(LanguageCode.getByCode(code)) {
        LanguageCode.English -> Local("English", "en")
        LanguageCode.Nederlands -> Local("Nederlands", "nl")
        LanguageCode.Svenska -> Local("Svenska", "sv")
        LanguageCode.Norsk -> Local("Norsk", "no")
        LanguageCode.Deutch -> Local("Deutch", "de")
    }
}
