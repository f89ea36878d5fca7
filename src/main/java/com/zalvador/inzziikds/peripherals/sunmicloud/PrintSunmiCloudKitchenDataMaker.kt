/*
 * Builds one kitchen ticket on a Sunmi cloud printer by sending style and text commands in a fixed
 * top-to-bottom order. The order is reverse-video banners, then order time, register, clerk and
 * receipt details, then a print timestamp and source line, then customer data, comments, move
 * notes and item lines, then an optional footer, and finally a feed and cut. buildAndEnqueuePrint
 * drives the sequence and hands banners to printHeader, item lines to printItems, and date and
 * label text to formatDateTime and getDeliveryTypeString. Printer style (size, bold, reverse,
 * alignment) persists between commands, so each block sets what it needs and resets to 1x1,
 * non-bold and non-reverse afterwards. Settings pick the font mode, whether the footer is printed
 * and whether other stations' items appear.
 */
package com.zalvador.inzziikds.peripherals.sunmicloud

import android.content.Context
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.MoveNote
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.peripherals.eposprinter.makers.TicketCreationSource
import com.zalvador.inzziikds.presentation.main.orderspage.components.getItemName
import com.zalvador.inzziikds.utils.NumberUtils
import com.sunmi.externalprinterlibrary2.printer.CloudPrinter
import com.sunmi.externalprinterlibrary2.style.AlignStyle
import kotlin.time.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format.char

/**
 * Each call to buildAndEnqueuePrint emits one complete ticket, ending with a paper cut, on the
 * printer passed in here.
 */
class PrintSunmiCloudKitchenDataMaker(
    private val context: Context,
    private val settings: Settings,
    private val printer: CloudPrinter,
) {
    companion object {
        /**
         * The length of these blank strings sets the banner width in printHeader: EMPTY_LINE_78 in
         * font-0 mode, and the shorter EMPTY_LINE_LARGE when banners print at double size.
         */
        private const val EMPTY_LINE_78 = "                                              "
        private const val EMPTY_LINE_LARGE = "                        "
        private const val LINE_80 = "------------------------------------------------"
    }

    fun buildAndEnqueuePrint(
        ticket: KitchenTicket,
        source: TicketCreationSource,
        copyNumber: Int,
    ) {
        // Called first so the ticket starts from the printer's initial style rather than whatever
        // an earlier job left set.
        printer.initStyle()

        // True for every delivery type except Table and DirectSale, and only then is the
        // delivery-type banner printed.
        val hasTableNumber = ticket.deliveryType != DeliveryType.Table && ticket.deliveryType != DeliveryType.DirectSale
        if (hasTableNumber) {
            val deliveryInfo = getDeliveryTypeString(ticket.deliveryType)
            // The online number wins when both numbers are non-zero. For example, online 0 and
            // fast-food 17 gives "<label>  #17", while both zero gives the label alone.
            val orderNumberString = when {
                ticket.onlineOrderNumber != 0 -> ticket.onlineOrderNumber.toString()
                ticket.fastFoodNumber != 0 -> ticket.fastFoodNumber.toString()
                else -> ""
            }
            printHeader(if (orderNumberString.isNotEmpty()) "$deliveryInfo  #$orderNumberString" else deliveryInfo)
        }

        // At most one second banner is printed, and a non-empty batch id takes precedence over the
        // pbNumber table banner.
        if (ticket.holdBatchId.isNotEmpty()) {
            printHeader(context.getString(R.string.batch_id) + ": " + ticket.holdBatchId)
        } else if (!ticket.pbNumber.isNullOrBlank()) {
            printHeader(context.getString(R.string.print_kitchen_header_text_Table) + ticket.pbNumber)
        }

        printer.setAlignment(AlignStyle.CENTER)
        printer.setCharacterSize(1, 1)
        printer.setBoldMode(false)
        printer.printText(LINE_80)
        printer.setAlignment(AlignStyle.LEFT)

        // The order time prints at double size normally; in font-0 mode it stays 1x1 and is
        // emphasised with bold instead.
        if (ticket.date != null) {
            if (!settings.deviceConfig.printTicketWithFont0) {
                printer.setCharacterSize(2, 2)
                printer.printText(formatDateTime(ticket.date))
                printer.setCharacterSize(1, 1)
            } else {
                printer.setBoldMode(true)
                printer.printText(formatDateTime(ticket.date))
                printer.setBoldMode(false)
            }
        }

        // The prepare-before time applies only to online orders that carry an estimated delivery
        // time.
        if (ticket.onlineOrderNumber != 0 && ticket.estimatedDeliveryDateTime != null) {
            printer.printText(
                context.getString(R.string.prepare_before) +
                    formatDateTime(ticket.estimatedDeliveryDateTime),
            )
        }

        printer.setBoldMode(true)
        printer.printText(
            context.getString(R.string.print_kitchen_header_text_Register) +
                ticket.register.toInt() + "   KP: " + ticket.kpNumber.toInt(),
        )
        printer.setBoldMode(false)
        printer.printText(context.getString(R.string.print_kitchen_header_text_Clerk) + ticket.clerkName)

        // Here the receipt line is skipped when the number is 0. The footer below prints it
        // regardless.
        if (ticket.receiptNumber != 0) {
            printer.setBoldMode(true)
            printer.printText(context.getString(R.string.print_kitchen_header_text_Receipt) + ticket.receiptNumber)
            printer.setBoldMode(false)
        }
        // This is the moment of printing in the device's time zone, unlike ticket.date above. It
        // prints as an ISO date, a space, then hour:minute:second.
        val currentTime = Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val formatter = LocalDateTime.Format {
            date(LocalDate.Formats.ISO)
            char(' ')
            hour()
            char(':')
            minute()
            char(':')
            second()
        }
        printer.printText("KDS: " + formatter.format(currentTime))

        // A copyNumber of 0 or less is treated as the original. For example, copyNumber 2 prints
        // "Printed <source>  Copy: #2".
        printer.printText(
            if (copyNumber > 0) {
                "Printed $source  Copy: #$copyNumber"
            } else {
                "Printed $source"
            },
        )

        printer.setAlignment(AlignStyle.CENTER)
        printer.setCharacterSize(1, 1)
        printer.setBoldMode(false)
        printer.printText(LINE_80)
        printer.setAlignment(AlignStyle.LEFT)

        // Each entry pairs a value with its bold flag: name and phone are bold, the address is
        // not. Null or blank values are dropped, so the !! below only meets non-blank strings.
        val userInfoLines = listOf(
            ticket.seldatecUserName to true,
            ticket.seldatecUserPhone to true,
            ticket.seldatecUserAddress to false,
        ).filter { (value, _) -> !value.isNullOrBlank() }

        // The customer block and its divider appear only for online orders. Alignment stays
        // centred until a later block resets it.
        if (ticket.onlineOrderNumber != 0 && userInfoLines.isNotEmpty()) {
            printer.setAlignment(AlignStyle.CENTER)
            userInfoLines.forEach { (value, isBold) ->
                printer.setBoldMode(isBold)
                printer.printText(value!!)
            }
            printer.setBoldMode(false)
            printer.printText(LINE_80)
        }

        if (ticket.onlineOrderNumber != 0 && ticket.onlineOrderComment.isNotEmpty()) {
            printer.setAlignment(AlignStyle.CENTER)
            printer.printText(ticket.onlineOrderComment)
            printer.printText(LINE_80)
        }

        if (ticket.moveNote.isNotEmpty()) {
            printer.setAlignment(AlignStyle.LEFT)
            // The formatted note is printed line by line, and lines that MoveNote does not
            // classify as detail lines are printed in bold.
            MoveNote.forPaper(ticket.moveNote).split("\n").forEach { line ->
                printer.setBoldMode(!MoveNote.isDetailLine(line))
                printer.printText(line)
            }
            printer.setBoldMode(false)
            printer.printText(LINE_80)
        }

        // A null or empty item list skips printItems entirely.
        if (ticket.lines?.isNotEmpty() == true) {
            printer.setAlignment(AlignStyle.LEFT)
            printItems(ticket)
        }

        printer.setAlignment(AlignStyle.CENTER)
        printer.setCharacterSize(1, 1)
        printer.setBoldMode(false)
        printer.printText(LINE_80)
        printer.setAlignment(AlignStyle.LEFT)

        // The footer repeats the order time and receipt number. Unlike the header, it prints the
        // receipt line even when the number is 0.
        if (settings.deviceConfig.printOrderInfoAtBottom) {
            // Отпечатать дата, часов и номер на поръчката
            printer.setAlignment(AlignStyle.LEFT)

            if (ticket.date != null) {
                if (!settings.deviceConfig.printTicketWithFont0) {
                    printer.setCharacterSize(2, 2)
                    printer.printText(formatDateTime(ticket.date))
                    printer.setCharacterSize(1, 1)
                } else {
                    printer.setBoldMode(true)
                    printer.printText(formatDateTime(ticket.date))
                    printer.setBoldMode(false)
                }
            }

            printer.setBoldMode(true)
            printer.printText(
                context.getString(R.string.print_kitchen_header_text_Receipt) + ticket.receiptNumber,
            )
            printer.setBoldMode(false)

            printer.setAlignment(AlignStyle.CENTER)
            printer.setCharacterSize(1, 1)
            printer.setBoldMode(false)
            printer.printText(LINE_80)
            printer.setAlignment(AlignStyle.LEFT)
        }

        printer.lineFeed(3)
        printer.postCutPaper(true, 0)
    }

    /**
     * Draws a banner of three reverse-video lines: blank, padded text, blank. This gives the text
     * a solid block that is as wide as the chosen blank line.
     */
    private fun printHeader(headerText: String) {
        val emptyLine = if (settings.deviceConfig.printTicketWithFont0) {
            EMPTY_LINE_78
        } else {
            EMPTY_LINE_LARGE
        }

        // Center the header text within the width of the empty line
        val width = emptyLine.length
        // Integer division puts any odd space on the right. For example, a width of 24 with 9
        // characters of text gives left 7 and right 8. Text longer than the width gets no padding
        // on either side.
        val leftPadding = ((width - headerText.length) / 2).coerceAtLeast(0)
        val rightPadding = (width - headerText.length - leftPadding).coerceAtLeast(0)
        val headerTextFinal = " ".repeat(leftPadding) + headerText + " ".repeat(rightPadding)

        printer.setAlignment(AlignStyle.CENTER)
        printer.setBlackWhiteReverseMode(true)
        printer.setBoldMode(true)
        // Double size goes with the shorter EMPTY_LINE_LARGE. In font-0 mode, characters stay 1x1
        // with the longer blank line.
        if (!settings.deviceConfig.printTicketWithFont0) {
            printer.setCharacterSize(2, 2)
        }
        printer.printText(emptyLine)
        printer.printText(headerTextFinal)
        printer.printText(emptyLine)
        if (!settings.deviceConfig.printTicketWithFont0) {
            printer.setCharacterSize(1, 1)
        }
        // Bold and reverse are switched off so that later text prints normally.
        printer.setBoldMode(false)
        printer.setBlackWhiteReverseMode(false)
    }

    /**
     * Walks the ticket lines in order. restOfTheOrderStarted becomes true only at the first
     * Station line not marked isYourItem, and only when writeTheRestOfTheOrderInKitchenTicket is
     * on. After that a divider has been printed, headings stay 1x1, and later own items are
     * skipped. With the setting off, every line is considered.
     */
    private fun printItems(ticket: KitchenTicket) {
        var restOfTheOrderStarted = false
        ticket.lines?.forEach { line ->
            if (restOfTheOrderStarted && line.isYourItem) return@forEach

            when (line.dataType) {
                // Department and course headings need both a non-empty name and their show
                // setting. They print as ". name ." in reverse bold.
                TransactionItemDataType.Department -> {
                    if (!line.dataName.isNullOrEmpty() &&
                        settings.ticketCardProperties.showDepartmentNameForOrders
                    ) {
                        if (!restOfTheOrderStarted) printer.setCharacterSize(2, 2)
                        printer.setBlackWhiteReverseMode(true)
                        printer.setBoldMode(true)
                        printer.printText(". ${line.dataName} .")
                        printer.setBoldMode(false)
                        printer.setBlackWhiteReverseMode(false)
                        if (!restOfTheOrderStarted) printer.setCharacterSize(1, 1)
                    }
                }

                TransactionItemDataType.Course -> {
                    if (!line.dataName.isNullOrEmpty() &&
                        settings.ticketCardProperties.showCourseNameForOrders
                    ) {
                        if (!restOfTheOrderStarted) printer.setCharacterSize(2, 2)
                        printer.setBlackWhiteReverseMode(true)
                        printer.setBoldMode(true)
                        printer.printText(". ${line.dataName} .")
                        printer.setBoldMode(false)
                        printer.setBlackWhiteReverseMode(false)
                        if (!restOfTheOrderStarted) printer.setCharacterSize(1, 1)
                    }
                }

                TransactionItemDataType.Station -> {
                    if (!line.dataName.isNullOrEmpty()) {
                        // The divider and flag are set before this heading prints, so the first
                        // foreign station heading already comes out at normal size.
                        if (settings.writeTheRestOfTheOrderInKitchenTicket &&
                            !restOfTheOrderStarted &&
                            !line.isYourItem
                        ) {
                            printer.printText(LINE_80)
                            restOfTheOrderStarted = true
                        }
                        if (!restOfTheOrderStarted) printer.setCharacterSize(2, 2)
                        printer.setBlackWhiteReverseMode(true)
                        printer.setBoldMode(true)
                        printer.printText(". ${line.dataName} .")
                        printer.setBoldMode(false)
                        printer.setBlackWhiteReverseMode(false)
                        if (!restOfTheOrderStarted) printer.setCharacterSize(1, 1)
                    }
                }

                TransactionItemDataType.Plu -> {
                    // Lines from other stations print 1x1 and non-bold when rest-of-order mode is
                    // on, as does every line in font-0 mode. Otherwise lines print at double size
                    // in bold. The check uses the line's own isYourItem, not
                    // restOfTheOrderStarted.
                    val regularSize = settings.deviceConfig.printTicketWithFont0 ||
                        (settings.writeTheRestOfTheOrderInKitchenTicket && !line.isYourItem)
                    val quantityText = NumberUtils.ConvertQuantityToString(line.quantity)
                    val itemName = getItemName(line)

                    if (!regularSize) printer.setCharacterSize(2, 2)
                    printer.setBoldMode(!regularSize)
                    // The line prints as quantity, an x, then the name. For example, quantity text
                    // "2" gives "2x <name>".
                    printer.printText("${quantityText}x $itemName")
                    printer.setBoldMode(false)
                    if (!regularSize) printer.setCharacterSize(1, 1)

                    // Only add-ons, modifiers and ingredients are listed. They are indented with "
                    // + " at the parent's size but without bold, and other linked types are
                    // ignored.
                    line.linkedKitchenItems?.forEach { linkedItem ->
                        when (linkedItem.dataType) {
                            TransactionItemDataType.Addon,
                            TransactionItemDataType.Modifier,
                            TransactionItemDataType.Ingredient,
                            -> {
                                if (!regularSize) printer.setCharacterSize(2, 2)
                                printer.printText("   + ${getItemName(linkedItem)}")
                                if (!regularSize) printer.setCharacterSize(1, 1)
                            }

                            else -> Unit
                        }
                    }
                }

                TransactionItemDataType.Correction -> {
                    // A correction prints only when its first linked item is a Plu. It prints just
                    // the correction's name with no quantity, sized by the same rule as item
                    // lines.
                    if (line.linkedKitchenItems?.isNotEmpty() == true &&
                        line.linkedKitchenItems.first().dataType == TransactionItemDataType.Plu
                    ) {
                        val regularSize = settings.deviceConfig.printTicketWithFont0 ||
                            (settings.writeTheRestOfTheOrderInKitchenTicket && !line.isYourItem)
                        if (!regularSize) printer.setCharacterSize(2, 2)
                        printer.printText(getItemName(line))
                        if (!regularSize) printer.setCharacterSize(1, 1)
                    }
                }

                // Kitchen messages are indented two spaces and use the same size rule as items,
                // with bold only at double size.
                TransactionItemDataType.KpMessage -> {
                    val regularSize = settings.deviceConfig.printTicketWithFont0 ||
                        (settings.writeTheRestOfTheOrderInKitchenTicket && !line.isYourItem)
                    if (!regularSize) {
                        printer.setCharacterSize(2, 2)
                        printer.setBoldMode(true)
                    }
                    printer.printText("  ${line.dataName}")
                    if (!regularSize) {
                        printer.setBoldMode(false)
                        printer.setCharacterSize(1, 1)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Produces year-month-day hour:minute:second with hyphens and colons. The same format is used
     * for the order, estimated-delivery and footer times.
     */
    private fun formatDateTime(time: LocalDateTime): String {
        val formatter = LocalDateTime.Format {
            year()
            char('-')
            monthNumber()
            char('-')
            day()
            char(' ')
            hour()
            char(':')
            minute()
            char(':')
            second()
        }
        return formatter.format(time)
    }

    /**
     * Maps the delivery type's numeric value to a localized label. Values not listed fall back to
     * the delivery label.
     */
    private fun getDeliveryTypeString(deliveryType: DeliveryType): String {
        return when (DeliveryType.getValue(deliveryType)) {
            0 -> context.getString(R.string.delivery)
            1 -> context.getString(R.string.pickup)
            2 -> context.getString(R.string.table)
            3 -> context.getString(R.string.eat_in)
            4 -> context.getString(R.string.take_away)
            100 -> context.getString(R.string.direct_sale)
            else -> context.getString(R.string.delivery)
        }
    }
}
