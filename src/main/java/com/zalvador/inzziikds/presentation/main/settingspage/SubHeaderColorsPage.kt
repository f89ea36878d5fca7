/*
 * Builds a settings screen for previewing and editing the sub-header background and font colors of
 * six sale types: direct, table, delivery, pickup, eat-in and takeaway. SubHeaderColorsPage places
 * SubHeaderSettingsPage inside a rounded, shadowed surface. SubHeaderSettingsPage holds a local
 * dark-mode switch that picks which color set from TicketCardProperties is shown, and lays out the
 * six sale types in three rows of two. Each SaleTypeColorSection shows a preview box and two
 * ColorPickerRow entries, and each row opens a ColorPickerDialog. A chosen color travels back up
 * through lambdas and leaves as a SettingsAction passed to changeSettings; the page keeps no copy
 * of the colors, so the preview changes only when the caller supplies new properties.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.presentation.components.ColorPickerDialog
import com.zalvador.inzziikds.presentation.components.SwitchItem

/**
 * Entry point for the page: it takes the full Settings but hands only its ticketCardProperties to
 * the inner page, and forwards changeSettings unchanged so every edit reaches the caller. The
 * given modifier sizes the surface, while the inner page is called with its default modifier.
 */
@Composable
fun SubHeaderColorsPage(
    settings: Settings,
    screenWidth: Dp,
    changeSettings: (SettingsAction) -> Unit,
    modifier: Modifier
) {
    // Surface clips its content to the 9 dp rounded shape and draws a 6 dp shadow around it, so
    // the scrolling list below stays inside the rounded frame.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(9.dp),
        shadowElevation = 6.dp
    ) {
        SubHeaderSettingsPage(
            ticketCardProperties = settings.ticketCardProperties,
            changeSettings = changeSettings
        )
    }
}

/**
 * Shows and edits one of two stored color sets at a time. Every color lambda below builds a
 * SettingsAction.TicketCardPropertiesChanged. That action nests a SubHeaderColorsParameter inside
 * TicketCardCorePropertiesParameter and TicketCardPropertiesParameter. Only the one edited field
 * of that parameter is passed, wrapped in ColorParameter together with the current switch value.
 * All other constructor arguments are left at their defaults.
 */
@Composable
fun SubHeaderSettingsPage(
    ticketCardProperties: TicketCardProperties,
    changeSettings: (SettingsAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Local flag: false selects the light colors and true the dark ones. It is remembered across
    // recompositions but is never written to settings, so it starts at false each time this
    // composable enters composition.
    val darkModeState = remember { mutableStateOf(false) }

    // Keyed on both the switch value and the properties object, so flipping the switch or
    // receiving new properties from the caller throws away the old derived state and builds a
    // fresh one. Without ticketCardProperties as a key, the block would keep reading the
    // properties captured when it was first remembered.
    val subHeaderColors = remember(darkModeState.value, ticketCardProperties) {
        derivedStateOf {
            // Example: with the switch on, every section below reads subHeaderColorsDark, so the
            // Direct Sale preview takes colorDirectSale from the dark set; switching off returns
            // all six previews to subHeaderColorsLight.
            if (darkModeState.value) ticketCardProperties.subHeaderColorsDark
            else ticketCardProperties.subHeaderColorsLight
        }
    }

    // Lazy list with 16 dp padding around it and 16 dp between entries. Each item block below is
    // one entry, and rows further down are composed only when they are scrolled into view.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {

        }
        item {
            // Toggling this changes which stored set is displayed and which flag goes into each
            // ColorParameter. It sends nothing to changeSettings by itself.
            SwitchItem(
                itemName = "Set Colors For Dark Mode",
                itemStatus = darkModeState.value,
                onItemChange = { darkModeState.value = it }

            )
        }
        item {
            // The two sections in this row share its width equally because each gets weight(1f).
            // Alignment.Top lines them up at the top if their heights differ.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Direct sale section. The preview reads the current set through subHeaderColors.
                // Each lambda gets the picked Color as it and places it in the
                // subHeaderColorsLight argument of the core parameter. darkModeState is read
                // inside the lambda, so the flag sent is the switch value at the moment of
                // picking, not when the section was composed.
                SaleTypeColorSection(
                    title = "Direct Sale",
                    backgroundColor = subHeaderColors.value.colorDirectSale,
                    fontColor = subHeaderColors.value.fontColorDirectSale,
                    onBackgroundColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            colorDirectSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },

                    onFontColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            fontColorDirectSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    modifier = Modifier.weight(1f)
                )
                // Table sale follows the same pattern, with only the field names colorTableSale
                // and fontColorTableSale differing. To add a sale type, copy one section and
                // rename the fields in both preview reads and both lambdas.
                SaleTypeColorSection(
                    title = "Table Sale",
                    backgroundColor = subHeaderColors.value.colorTableSale,
                    fontColor = subHeaderColors.value.fontColorTableSale,
                    onBackgroundColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            colorTableSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    onFontColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            fontColorTableSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    modifier = Modifier.weight(1f)

                )
            }
        }
        item {
            // Second row: delivery and pickup sections built the same way as the first row, each
            // with weight(1f).
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Delivery sale uses colorDeliverySale and fontColorDeliverySale in both the
                // preview reads and the two lambdas.
                SaleTypeColorSection(
                    title = "Delivery Sale",
                    backgroundColor = subHeaderColors.value.colorDeliverySale,
                    fontColor = subHeaderColors.value.fontColorDeliverySale,
                    onBackgroundColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            colorDeliverySale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    onFontColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            fontColorDeliverySale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    modifier = Modifier.weight(1f)

                )
                // Pickup sale uses colorPickupSale and fontColorPickupSale; a mismatched field
                // name here would update another sale type's color while this preview stays
                // unchanged.
                SaleTypeColorSection(
                    title = "Pickup Sale",
                    backgroundColor = subHeaderColors.value.colorPickupSale,
                    fontColor = subHeaderColors.value.fontColorPickupSale,
                    onBackgroundColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            colorPickupSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    onFontColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            fontColorPickupSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    modifier = Modifier.weight(1f)

                )
            }
        }
        item {
            // Third row: eat-in and takeaway sections, laid out like the two rows above.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Eat-in sale uses colorEatInSale and fontColorEatInSale.
                SaleTypeColorSection(
                    title = "Eat In Sale",
                    backgroundColor = subHeaderColors.value.colorEatInSale,
                    fontColor = subHeaderColors.value.fontColorEatInSale,
                    onBackgroundColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            colorEatInSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    onFontColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            fontColorEatInSale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    modifier = Modifier.weight(1f)
                )
                // Takeaway sale uses colorTakeawaySale and fontColorTakeawaySale, which completes
                // the six sale types.
                SaleTypeColorSection(
                    title = "Takeaway Sale",
                    backgroundColor = subHeaderColors.value.colorTakeawaySale,
                    fontColor = subHeaderColors.value.fontColorTakeawaySale,
                    onBackgroundColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            colorTakeawaySale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    onFontColorChanged = {
                        changeSettings(
                            SettingsAction.TicketCardPropertiesChanged(
                                TicketCardPropertiesParameter(
                                    core = TicketCardCorePropertiesParameter(
                                        subHeaderColorsLight = SubHeaderColorsParameter(
                                            fontColorTakeawaySale = ColorParameter(
                                                it,
                                                darkModeState.value
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Card for one sale type. It shows a bold title and a 40 dp preview box that draws the title in
 * fontColor on backgroundColor, so the pair's contrast can be judged before saving. Below that is
 * one picker row per color. The section keeps no color state of its own: it shows exactly the
 * colors passed in, and picks are only reported through the two lambdas.
 */
@Composable
private fun SaleTypeColorSection(
    title: String,
    backgroundColor: Color,
    fontColor: Color,
    onBackgroundColorChanged: (Color) -> Unit,
    onFontColorChanged: (Color) -> Unit,
    modifier: Modifier = Modifier
) {
    // height(IntrinsicSize.Min) sizes the card to the minimum intrinsic height of its column at
    // the width it gets from weight(1f).
    Card(
        modifier = modifier.height(IntrinsicSize.Min), // Set height to intrinsic min size
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        )
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Plain heading in the theme's titleMedium style, made bold; unlike the preview text
            // below, it keeps the theme's own color.
            Text(
                text = title,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            val cornerRadius = 8.dp
            // Preview box: background is applied before border, and both use the same 8 dp rounded
            // shape. The 1 dp gray outline therefore follows the filled corners and stays visible
            // when the chosen background is close to the card color.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(backgroundColor, RoundedCornerShape(cornerRadius))
                    .border(1.dp, Color.Gray, RoundedCornerShape(cornerRadius)),
                contentAlignment = Alignment.Center
            ) {
                // The same title is drawn again in fontColor on backgroundColor, so both chosen
                // colors are shown together in one place.
                Text(
                    text = title,
                    color = fontColor,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            // The background picker starts from the color currently shown and reports picks
            // through onBackgroundColorChanged.
            ColorPickerRow(
                label = "Background Color",
                color = backgroundColor,
                onColorChanged = onBackgroundColorChanged
            )

            // The font picker works the same way for fontColor; each row keeps its own dialog
            // flag.
            ColorPickerRow(
                label = "Font Color",
                color = fontColor,
                onColorChanged = onFontColorChanged
            )
        }
    }
}


/**
 * A label plus a 60 by 40 dp swatch button whose container color is the current color; tapping it
 * opens ColorPickerDialog starting at that color. Each of the twelve rows on the page owns its own
 * open flag, so opening one dialog does not affect the others.
 */
@Composable
private fun ColorPickerRow(
    label: String,
    color: Color,
    onColorChanged: (Color) -> Unit,
    modifier: Modifier = Modifier
) {
    // Dialog visibility for this row only. It is kept only across recompositions, so the dialog is
    // closed again whenever the row re-enters composition.
    var showColorPicker by remember { mutableStateOf(false) }

    // SpaceBetween puts the label at the start and the swatch at the end of the full-width row.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium
        )
        // The button has no content, so its container color alone makes it the swatch. It shows a
        // new color only after the caller passes updated properties back down.
        Button(
            onClick = { showColorPicker = true },  // Simply open the ColorPickerDialog
            modifier = Modifier.size(60.dp, 40.dp),
            colors = ButtonDefaults.buttonColors(containerColor = color)
        ) {
        }
    }

    // The dialog exists only while the flag is true. Selecting a color reports it first and then
    // closes the dialog; dismissing only closes it, so cancelling leaves settings unchanged.
    if (showColorPicker) {
        ColorPickerDialog(
            initialColor = color,
            onColorSelected = { newColor ->
                onColorChanged(newColor)
                showColorPicker = false
            },
            onDismissRequest = {
                showColorPicker = false
            }
        )
    }
}
