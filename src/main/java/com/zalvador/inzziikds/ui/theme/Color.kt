/*
 * Declares top-level Compose colors as ARGB Long literals, with one set for a light Material
 * scheme and one for a dark scheme, each pairing a role color with an "on" color for content drawn
 * over it, plus a separate seed color. Each literal starts with 0xff, so every color here is fully
 * opaque.
 */
package com.zalvador.inzziikds.ui.theme

import androidx.compose.ui.graphics.Color

val md_theme_light_primary = Color(0xff0461a3)
val md_theme_light_onPrimary = Color(0xffffffff)
val md_theme_light_primaryContainer = Color(0xffd1e4ff)
val md_theme_light_onPrimaryContainer = Color(0xff001d36)
val md_theme_light_secondary = Color(0xff6750a4)
val md_theme_light_onSecondary = Color(0xffffffff)
val md_theme_light_secondaryContainer = Color(0xffe9ddff)
val md_theme_light_onSecondaryContainer = Color(0xff22005d)
val md_theme_light_tertiary = Color(0xff7d4996)
val md_theme_light_onTertiary = Color(0xffffffff)
val md_theme_light_tertiaryContainer = Color(0xfff7d9ff)
val md_theme_light_onTertiaryContainer = Color(0xff310048)
val md_theme_light_error = Color(0xffba1a1a)
val md_theme_light_errorContainer = Color(0xffffdad6)
val md_theme_light_onError = Color(0xffffffff)
val md_theme_light_onErrorContainer = Color(0xff410002)
val md_theme_light_background = Color(0xfffdfcff)
val md_theme_light_onBackground = Color(0xff1a1c1e)
/**
 * Surface has the same value as background, so surfaces and the page behind them are not told
 * apart by color alone in the light set.
 */
val md_theme_light_surface = Color(0xfffdfcff)
val md_theme_light_onSurface = Color(0xff1a1c1e)
val md_theme_light_surfaceVariant = Color(0xffdfe2eb)
val md_theme_light_onSurfaceVariant = Color(0xff43474e)
val md_theme_light_outline = Color(0xff73777f)
val md_theme_light_inverseOnSurface = Color(0xfff1f0f4)
val md_theme_light_inverseSurface = Color(0xff2f3033)
val md_theme_light_inversePrimary = Color(0xff9fcaff)
val md_theme_light_shadow = Color(0xff000000)
/**
 * The surface tint repeats the light primary value exactly, so changing the primary without
 * changing this line would leave tinted surfaces in the old hue.
 */
val md_theme_light_surfaceTint = Color(0xff0461a3)
val md_theme_light_outlineVariant = Color(0xffc3c6cf)
val md_theme_light_scrim = Color(0xff000000)

/**
 * The dark primary is the same value as the light inversePrimary, and the dark inversePrimary
 * reuses the light primary, so the two sets mirror each other and should be edited together.
 */
val md_theme_dark_primary = Color(0xff9fcaff)
val md_theme_dark_onPrimary = Color(0xff003258)
val md_theme_dark_primaryContainer = Color(0xff00497d)
val md_theme_dark_onPrimaryContainer = Color(0xffd1e4ff)
val md_theme_dark_secondary = Color(0xffcfbcff)
val md_theme_dark_onSecondary = Color(0xff381e72)
val md_theme_dark_secondaryContainer = Color(0xff4f378a)
val md_theme_dark_onSecondaryContainer = Color(0xffe9ddff)
val md_theme_dark_tertiary = Color(0xffe9b3ff)
val md_theme_dark_onTertiary = Color(0xff4a1764)
val md_theme_dark_tertiaryContainer = Color(0xff63307c)
val md_theme_dark_onTertiaryContainer = Color(0xfff7d9ff)
val md_theme_dark_error = Color(0xffffb4ab)
val md_theme_dark_errorContainer = Color(0xff93000a)
val md_theme_dark_onError = Color(0xff690005)
val md_theme_dark_onErrorContainer = Color(0xffffdad6)
val md_theme_dark_background = Color(0xff1a1c1e)
val md_theme_dark_onBackground = Color(0xffe2e2e6)
val md_theme_dark_surface = Color(0xff1a1c1e)
val md_theme_dark_onSurface = Color(0xffe2e2e6)
val md_theme_dark_surfaceVariant = Color(0xff43474e)
val md_theme_dark_onSurfaceVariant = Color(0xffc3c6cf)
val md_theme_dark_outline = Color(0xff8d9199)
/**
 * The dark inverseOnSurface equals the dark background, and inverseSurface equals onBackground, so
 * the inverse pair swaps the normal dark foreground and background.
 */
val md_theme_dark_inverseOnSurface = Color(0xff1a1c1e)
val md_theme_dark_inverseSurface = Color(0xffe2e2e6)
val md_theme_dark_inversePrimary = Color(0xff0461a3)
val md_theme_dark_shadow = Color(0xff000000)
val md_theme_dark_surfaceTint = Color(0xff9fcaff)
val md_theme_dark_outlineVariant = Color(0xff43474e)
val md_theme_dark_scrim = Color(0xff000000)


val seed = Color(0xff0661a3)
