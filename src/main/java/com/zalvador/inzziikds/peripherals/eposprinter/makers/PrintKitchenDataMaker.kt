/*
 * Turns a KitchenTicket into the byte payloads sent to a kitchen printer. getPrintData picks a
 * PrinterWriter by paper width and emits a first chunk after charset and alignment setup. It then
 * writes, in order, an optional order header, the customer and note blocks, and a two-column
 * quantity/item Table filled row by row from the ticket lines. An optional header at the bottom
 * and a partial cut follow, all returned as a second chunk. printHeader and printHeaderFontZero
 * write the same order facts into the writer they are given, and the printTicketWithFont0 setting
 * decides which one runs. Settings drive most other choices: header position, course and
 * department headings, sort-mode emphasis and the rest-of-order separator.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.makers

import android.content.Context
import android.util.Log

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.configuration.models.PrinterCharsPerLine
import com.zalvador.inzziikds.configuration.models.PrinterType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.MoveNote
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.peripherals.eposprinter.writers.PrinterWriter
import com.zalvador.inzziikds.peripherals.eposprinter.writers.PrinterWriter58mm
import com.zalvador.inzziikds.peripherals.eposprinter.writers.PrinterWriter80mm
import com.zalvador.inzziikds.peripherals.eposprinter.writers.Table
import com.zalvador.inzziikds.presentation.main.orderspage.components.getItemName
import com.zalvador.inzziikds.utils.NumberUtils

import java.io.IOException

import kotlin.time.Clock

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.format.char

/**
 * Uses the Context only to read string resources. height and the derived width go into a new
 * writer built on every getPrintData call, so no print state is kept between tickets.
 */
class PrintKitchenDataMaker(
    private val context: Context,
    private val settings: Settings,
    private val printerWidth: PrinterWidth,
    private val height: Int,
) : PrintDataMaker<KitchenTicketEntity> {

    /**
     * The METAPACE_T40 model keeps its own type; every other configured model is treated as the
     * SUNMI 80mm Bluetooth type. This value drives both prepareCharset and the final paper cut.
     */
    private val printerType = if (settings.deviceConfig.printerModel == PrinterModel.METAPACE_T40)
        PrinterType.METAPACE_T40
    else
        PrinterType.SUNMI_CloudPrinter_80mm_BT

    /**
     * The 57mm setting maps to a nominal 58; any other width maps to 80. Both writer constructors
     * receive this value.
     */
    private var width: Int = if (printerWidth == PrinterWidth.W57MM) 58 else 80

    /**
     * Renders year-month-day hour:minute:second with no fractional part. Both headers use it for
     * the order date and the prepare-before time.
     */
    private fun formatDateTime(time: LocalDateTime): String {
        return time.format(LocalDateTime.Format {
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
        })
    }

    /**
     * Maps the numeric value from DeliveryType.getValue to a localized label. For example, 100
     * yields the direct_sale string. Any value not listed falls back to the delivery label instead
     * of failing.
     */
    private fun getDeliveryTypeString(deliveryType: DeliveryType): String =
        when (DeliveryType.getValue(deliveryType)) {
            0 -> context.getString(R.string.delivery)
            1 -> context.getString(R.string.pickup)
            2 -> context.getString(R.string.table)
            3 -> context.getString(R.string.eat_in)
            4 -> context.getString(R.string.take_away)
            100 -> context.getString(R.string.direct_sale)
            else -> context.getString(R.string.delivery)
        }

    /**
     * Produces two chunks on success: the setup bytes and then the whole ticket body ending with
     * the cut. Any exception thrown while building either chunk makes the method return an empty
     * list instead.
     */
    override fun getPrintData(
        ticket: KitchenTicket,
        source: TicketCreationSource,
        copyNumber: Int
    ): List<ByteArray> {
        // Filled by two getData calls, so a successful run always holds exactly two arrays.
        val data: MutableList<ByteArray> = mutableListOf()
        try {
            // The 58mm writer takes only height and width. The 80mm writer also takes the
            // configured characters per line, converted through PrinterCharsPerLine.fromInt.
            val printer: PrinterWriter =
                if (printerWidth == PrinterWidth.W57MM)
                    PrinterWriter58mm(height, width)
                else
                    PrinterWriter80mm(
                        height,
                        width,
                        PrinterCharsPerLine.fromInt(settings.deviceConfig.numberOfCharactersPerLine)
                    )

            // Charset preparation comes first so that every later text call is encoded for the
            // chosen printer type.
            printer.prepareCharset(printerType)

            printer.setAlignCenter()
            // getDataAndReset ends the first chunk, and the same writer then keeps collecting the
            // body into the second chunk.
            data.add(printer.getDataAndReset())

            printer.setAlignLeft()
            printer.printLineFeed()
            printer.printLineFeed()

            // Print header
            if (settings.deviceConfig.printOrderInfoAtTop) {
               // The header appears at the top only when printOrderInfoAtTop is set. Otherwise
               // three blank lines take its place, and printOrderInfoAtBottom separately decides
               // whether it also appears after the items.
               if (settings.deviceConfig.printTicketWithFont0){
                   printHeaderFontZero(printer, ticket, source, copyNumber)
               } else {
                   printHeader(printer, ticket, source, copyNumber)
               }
            } else {
                // Print empty lines
                printer.printLineFeed()
                printer.printLineFeed()
                printer.printLineFeed()
            }

            // Puts the writer at font size 0 whichever header branch ran, so the rule and table
            // start from a known size.
            printer.setFontSize(0)

            // The rule under the header, before the item table.
            printer.printLine(0)
            printer.printLineFeed()

            // Two-column table: quantity and item text
            val table: Table = printer.initTable(2, intArrayOf(6, 0), 1, false)

            // Print online customer info (if online)
            val filledInfo = listOf(
                ticket.seldatecUserName to true,
                ticket.seldatecUserPhone to true,
                ticket.seldatecUserAddress to false,
            ).filter { !it.first.isNullOrBlank() }

            // Print customer info
            if (ticket.onlineOrderNumber != 0 && filledInfo.isNotEmpty()) {
                // Runs only for online orders (nonzero onlineOrderNumber) with at least one
                // non-blank customer field. filledInfo pairs each field with a bold flag: name and
                // phone are emphasized, the address is not, and blank fields are dropped, so a
                // ticket with only a phone prints a single bold line.
                printer.printLineFeed()
                printer.setAlignCenter()
                printer.setFontSize(1)

                // Emphasis is switched off again after each bold field so that it cannot carry
                // over into the next line.
                filledInfo.forEach { (text, bold) ->
                    if (bold) printer.setEmphasizedOn()
                    printer.print(text)
                    if (bold) printer.setEmphasizedOff()
                    printer.printLineFeed()
                }
                printer.setFontSize(0)
            }

            // Print online delivery note
            if (ticket.onlineOrderNumber != 0 && ticket.onlineOrderComment.isNotEmpty()) {
                // The free-text online comment is printed centered at size 1, but only for online
                // orders with a non-empty comment.
                printer.printLineFeed()
                printer.setAlignCenter()
                printer.setFontSize(1)
                printer.print(ticket.onlineOrderComment)
                printer.printLineFeed()
                printer.setFontSize(0)
            }

            // Print move note; lines that are not detail lines are emphasised
            if (ticket.moveNote.isNotEmpty()) {
                // MoveNote.forPaper produces the text, which is split on newlines and printed line
                // by line at size 1, left aligned.
                printer.printLineFeed()
                printer.setAlignLeft()
                printer.setFontSize(1)
                for (line in MoveNote.forPaper(ticket.moveNote).split("\n")) {
                    // Lines that MoveNote.isDetailLine rejects are emphasized; detail lines print
                    // plain.
                    val isBody = MoveNote.isDetailLine(line)
                    if (!isBody) printer.setEmphasizedOn()
                    printer.print(line)
                    if (!isBody) printer.setEmphasizedOff()
                    printer.printLineFeed()
                }
                printer.setFontSize(0)
            }

            // Set once the separator before the rest of the order has been added
            var hasSeparator = false

            // Print order items
            for (kitchenItem in ticket.lines!!) {
                // Once the rest-of-order separator has been written, items flagged isYourItem are
                // skipped. After the separator, only items not flagged isYourItem still print.
                if (hasSeparator && kitchenItem.isYourItem) {
                    continue
                }

                // Usually the line itself. For a Correction it is replaced by the correction's
                // first linked item, and that item's quantity and linked lines are printed
                // instead.
                var customizedKitchenItem: KitchenItem = kitchenItem

                // Print order item header
                when (kitchenItem.dataType) {
                    // Plu lines pass through every check below and reach the quantity row. Station
                    // lines with a null dataName do the same. Station, Course and Department lines
                    // with names end in continue, and Correction falls through after adding its
                    // own name row.
                    TransactionItemDataType.Plu,
                    TransactionItemDataType.Department,
                    TransactionItemDataType.Course,
                    TransactionItemDataType.Station,
                    TransactionItemDataType.Correction -> {
                        // A Correction prints only when its first linked item is a Plu. With no
                        // linked items, or a non-Plu first item, the whole line is skipped.
                        if (kitchenItem.dataType == TransactionItemDataType.Correction) {
                            if (kitchenItem.linkedKitchenItems.isNullOrEmpty())
                                continue
                            customizedKitchenItem = kitchenItem.linkedKitchenItems!![0]
                            if (customizedKitchenItem.dataType != TransactionItemDataType.Plu)
                                continue
                            if (settings.deviceConfig.printTicketWithFont0){
                                // The correction's own name goes in the item column with an empty
                                // quantity column. The font-0 path passes 0 and false where the
                                // other path passes 1 and true, and it sizes the columns with the
                                // same value passed to calcMaxWidth.
                                var columnsMaxWidth = printer.calcColumnsMaxWidth(intArrayOf(6, 0),1,0)
                                var maxWidth = printer.calcMaxWidth(0)
                                table.AddNewNLine(arrayOf("", getItemName(kitchenItem)), 1,0,false,0, columnsMaxWidth, maxWidth)
                            } else {
                                var columnsMaxWidth = printer.calcColumnsMaxWidth(intArrayOf(6, 0),1,1)
                                var maxWidth = printer.calcMaxWidth(1)
                                table.AddNewNLine(arrayOf("", getItemName(kitchenItem)), 1,1,true,0, columnsMaxWidth, maxWidth)
                            }
                        }
                        // A named Station line may open the rest-of-order section and otherwise
                        // becomes a heading.
                        if ((kitchenItem.dataType == TransactionItemDataType.Station) && kitchenItem.dataName != null) {
                            // The separator is added at most once: the first named Station not
                            // flagged isYourItem, and only when
                            // writeTheRestOfTheOrderInKitchenTicket is enabled.
                            if (settings.writeTheRestOfTheOrderInKitchenTicket && !hasSeparator && !kitchenItem.isYourItem) {
                                printer.setFontSize(0)
                                var columnsMaxWidth = printer.calcColumnsMaxWidth(intArrayOf(6, 0),1,0)
                                var maxWidth = printer.calcMaxWidth(0)
                                // The dashed row fills each column to its computed width. For
                                // example, widths [6, 26] give a row of 6 dashes beside a row of
                                // 26 dashes. The separator is written even when the sort mode
                                // below then skips the station heading.
                                table.AddNewNLine(arrayOf("-".repeat(columnsMaxWidth[0]), "-".repeat(columnsMaxWidth[1])),0,0,false,0, columnsMaxWidth, maxWidth)
                                hasSeparator = true
                            }
                            // Headings after the separator get 0 here instead of 1, in line with
                            // the lighter style used for items in that section.
                            val addToTop = if (hasSeparator) 0 else 1
                            // Station headings are suppressed in SortOnlyByTags. In
                            // SortByTagsThenByDepartments they are bold only after the separator,
                            // and in every other mode, null included, they are always bold.
                            val isBold = when (settings.ticketCardProperties.sortMode) {
                                SortMode.SortByTagsThenByDepartments -> hasSeparator
                                SortMode.SortOnlyByTags -> continue
                                SortMode.SortByDepartmentsThenByTags,
                                SortMode.SortOnlyByDepartments, null -> true
                            }
                            // The station name is wrapped in three dashes on each side, such as
                            // "--- Grill ---".
                            table.AddNewNLine("--- ${kitchenItem.dataName} ---", addToTop, isBold, 1)
                            continue
                        }
                        // Course headings print only when showCourseNameForOrders is set. The line
                        // is always consumed, so a course never reaches the quantity row.
                        if (kitchenItem.dataType == TransactionItemDataType.Course && kitchenItem.dataName != null) {
                            if (settings.ticketCardProperties.showCourseNameForOrders){
                                val addToTop = if (hasSeparator) 0 else 1
                                // This mirrors the station and department mapping the other way
                                // round. Courses are skipped in SortOnlyByDepartments and bold
                                // only after the separator in SortByDepartmentsThenByTags.
                                val isBold = when (settings.ticketCardProperties.sortMode) {
                                    SortMode.SortByDepartmentsThenByTags -> hasSeparator
                                    SortMode.SortOnlyByDepartments -> continue
                                    SortMode.SortByTagsThenByDepartments,
                                    SortMode.SortOnlyByTags, null -> true
                                }
                                // The INVERTED_ON and INVERTED_OFF markers from the companion
                                // object bracket the name inside the heading text.
                                table.AddNewNLine("$INVERTED_ON. ${kitchenItem.dataName} .$INVERTED_OFF", addToTop, isBold, 1)
                            }
                            continue
                        }
                        // Department headings follow the same sort-mode mapping as stations and
                        // print only when showDepartmentNameForOrders is set. The line is always
                        // consumed.
                        if (kitchenItem.dataType == TransactionItemDataType.Department) {
                            if (settings.ticketCardProperties.showDepartmentNameForOrders){
                                val addToTop = if (hasSeparator) 0 else 1
                                val isBold = when (settings.ticketCardProperties.sortMode) {
                                    SortMode.SortByTagsThenByDepartments -> hasSeparator
                                    SortMode.SortOnlyByTags -> continue
                                    SortMode.SortByDepartmentsThenByTags,
                                    SortMode.SortOnlyByDepartments, null -> true
                                }
                                table.AddNewNLine("$INVERTED_ON. ${kitchenItem.dataName} .$INVERTED_OFF", addToTop, isBold, 1)
                            }
                            continue
                        }
                    }

                    // Kitchen messages print as an indented text row with no quantity. In font-0
                    // mode and for other items in rest-of-order mode they get 0 and false; in
                    // every other case they get 1 and true.
                    TransactionItemDataType.KpMessage -> {
                        if (settings.deviceConfig.printTicketWithFont0) {
                            printer.calcColumnsMaxWidth(intArrayOf(6, 0), 1, 0)
                            table.AddNewNLine("  ${kitchenItem.dataName}", 0, false, 0)
                        } else if (!settings.writeTheRestOfTheOrderInKitchenTicket || kitchenItem.isYourItem)  {
                            printer.calcColumnsMaxWidth(intArrayOf(6, 0), 1, 1)
                            table.AddNewNLine("  ${kitchenItem.dataName}", 1, true, 0)
                        } else {
                            printer.calcColumnsMaxWidth(intArrayOf(6, 0), 1, 0)
                            table.AddNewNLine("  ${kitchenItem.dataName}", 0, false, 0)
                        }
                        continue
                    }

                    else -> continue
                }

                // The same three-way style choice applies to the quantity row, its linked lines
                // and kitchen messages. Font-0 mode always takes the 0/false form. The 1/true form
                // is used when rest-of-order mode is off or the item is flagged isYourItem, and
                // everything else takes 0/false.
                if (settings.deviceConfig.printTicketWithFont0) {
                    val quantity = NumberUtils.ConvertQuantityToString(customizedKitchenItem.quantity)
                    // The quantity column is sized to the quantity text plus 3. A quantity
                    // rendered as "12" gives a first column 5 wide, and the second column takes
                    // the rest of the line.
                    var columnsMaxWidth = printer.calcColumnsMaxWidth(intArrayOf(quantity.length + 3, 0),1,0)
                    var maxWidth = printer.calcMaxWidth(0)
                    table.AddNewNLine(
                        arrayOf(
                            "$quantity",
                            getItemName(customizedKitchenItem)
                        ),
                        1,0, false, 0, columnsMaxWidth, maxWidth
                    )
                } else if (!settings.writeTheRestOfTheOrderInKitchenTicket || kitchenItem.isYourItem) {
                    val quantity = NumberUtils.ConvertQuantityToString(customizedKitchenItem.quantity)
                    var columnsMaxWidth = printer.calcColumnsMaxWidth(intArrayOf(quantity.length + 3, 0),1,1)
                    var maxWidth = printer.calcMaxWidth(1)
                    table.AddNewNLine(
                        arrayOf(
                            "$quantity",
                            getItemName(customizedKitchenItem)
                        ),
                        1,1, true, 0, columnsMaxWidth, maxWidth
                    )
                } else {
                    val quantity = NumberUtils.ConvertQuantityToString(customizedKitchenItem.quantity)
                    var columnsMaxWidth = printer.calcColumnsMaxWidth(intArrayOf(quantity.length + 3, 0),1,0)
                    var maxWidth = printer.calcMaxWidth(0)
                    table.AddNewNLine(
                        arrayOf(
                            "$quantity",
                            getItemName(customizedKitchenItem)
                        ),
                        1,0, false, 0, columnsMaxWidth, maxWidth
                    )
                }

                // Print addons, modifiers and ingredients in their original order
                val linkedItems = customizedKitchenItem.linkedKitchenItems
                // Linked lines print in their stored order under the item. Addon, Modifier and
                // Ingredient lines print; any other type is skipped and does not count as a
                // printed line.
                if (!linkedItems.isNullOrEmpty()) {
                    if (settings.deviceConfig.printTicketWithFont0) {
                        var hasLinkedLines = false
                        for (linkedItem in linkedItems) {
                            when (linkedItem.dataType) {
                                // Addon rows carry their own quantity text before the name, after
                                // a single leading space. Modifiers and ingredients show only
                                // their dataName.
                                TransactionItemDataType.Addon -> table.AddNewNLine(
                                    " ${NumberUtils.ConvertQuantityToString(linkedItem.quantity)}${getItemName(linkedItem)}",
                                    0, false, 0
                                )
                                TransactionItemDataType.Modifier -> table.AddNewNLine(" ${linkedItem.dataName}", 0, false, 0)
                                TransactionItemDataType.Ingredient -> table.AddNewNLine(" ${linkedItem.dataName}", 0, false, 0)
                                else -> continue
                            }
                            hasLinkedLines = true
                        }
                        // A blank row is added after an item only when at least one linked line
                        // was actually printed, so items without add-ons stay tightly packed.
                        if (hasLinkedLines) {
                            table.AddNewNLine("", 0, false, 1)
                        }
                    } else if (!settings.writeTheRestOfTheOrderInKitchenTicket || kitchenItem.isYourItem) {
                        // Same loop as above, passing 1 instead of 0, for own items or when
                        // rest-of-order mode is off.
                        var hasLinkedLines = false
                        for (linkedItem in linkedItems) {
                            when (linkedItem.dataType) {
                                TransactionItemDataType.Addon -> table.AddNewNLine(
                                    " ${NumberUtils.ConvertQuantityToString(linkedItem.quantity)}${getItemName(linkedItem)}",
                                    1, false, 0
                                )
                                TransactionItemDataType.Modifier -> table.AddNewNLine(" ${linkedItem.dataName}", 1, false, 0)
                                TransactionItemDataType.Ingredient -> table.AddNewNLine(" ${linkedItem.dataName}", 1, false, 0)
                                else -> continue
                            }
                            hasLinkedLines = true
                        }
                        if (hasLinkedLines) {
                            table.AddNewNLine("", 1, false, 1)
                        }
                    } else {
                        // Same loop again with 0, for other items in rest-of-order mode.
                        var hasLinkedLines = false
                        for (linkedItem in linkedItems) {
                            when (linkedItem.dataType) {
                                TransactionItemDataType.Addon -> table.AddNewNLine(
                                    " ${NumberUtils.ConvertQuantityToString(linkedItem.quantity)}${getItemName(linkedItem)}",
                                    0, false, 0
                                )
                                TransactionItemDataType.Modifier -> table.AddNewNLine(" ${linkedItem.dataName}", 0, false, 0)
                                TransactionItemDataType.Ingredient -> table.AddNewNLine(" ${linkedItem.dataName}", 0, false, 0)
                                else -> continue
                            }
                            hasLinkedLines = true
                        }
                        if (hasLinkedLines) {
                            table.AddNewNLine("", 0, false, 1)
                        }
                    }
                }
            }
            // The table is only filled during the loop and is rendered here in one call, using the
            // renderer that matches the font-0 setting used to size its rows.
            if (settings.deviceConfig.printTicketWithFont0) {
                printer.printTableNFontZero(table)
            } else {
                printer.printTableN(table)
            }

            // Closing rule after the items, printed before the optional bottom header.
            printer.printLineFeed();
            printer.printLine(0);
            printer.printLineFeed();

            // Print header
            if (settings.deviceConfig.printOrderInfoAtBottom) {
                // Uses the same font-0 choice as the top header. When both the top and bottom
                // settings are enabled, the header appears twice.
                if (settings.deviceConfig.printTicketWithFont0){
                    printHeaderFontZero(printer, ticket,source,copyNumber)
                } else {
                    printHeader(printer, ticket,source,copyNumber)
                }
            }

            printer.printLineFeed();
            printer.printLineFeed();
            printer.printLineFeed();
            // Three feeds before the partial cut move the last printed line out of the cutter. The
            // cut command depends on printerType.
            printer.feedPaperCutPartial(printerType)
            // getDataAndClose ends the writer; nothing may be written to it after this call.
            data.add(printer.getDataAndClose())
        } catch (e: Exception) {
            // Any exception thrown while building the ticket discards both chunks, so the caller
            // receives an empty list instead of partial data.
            return mutableListOf()
        }
        return data
    }

    /**
     * Writes the order header mostly at font size 1: an inverted delivery banner, batch or table
     * line, rule, order date, optional prepare-before time, register and kpNumber line, clerk,
     * receipt number, print time and source. It ends at font size 0.
     */
    @Throws(IOException::class)
    fun printHeader(printer: PrinterWriter, ticket: KitchenTicket, source: TicketCreationSource, copyNumber: Int) {
        printer.setFontSize(1)
        printer.setAlignCenter()
        printer.print(" ")
        printer.printLineFeed()
        // Print delivery type
        if (ticket.deliveryType != DeliveryType.Table && ticket.deliveryType != DeliveryType.DirectSale) {
            // Table and DirectSale orders get no banner. For other orders the number is the online
            // order number when nonzero, or else fastFoodNumber; for example, online 0 and
            // fastFood 17 print 17.
            val deliveryType = getDeliveryTypeString(ticket.deliveryType)
            val deliveryOrderNumber =
                if (ticket.onlineOrderNumber != 0) ticket.onlineOrderNumber.toString() else ticket.fastFoodNumber.toString()
            // Inverted text covers three one-line rows: a blank row above and below, and the type
            // on the left with the number on the right.
            printer.invertedTextOn()
            printer.setFontSize(1)
            printer.printInOneLine(" ", " ", 1)
            printer.printLineFeed()
            printer.setFontSize(1)
            printer.printInOneLine(" $deliveryType", "$deliveryOrderNumber ", 1)
            printer.printLineFeed()
            printer.setFontSize(1)
            printer.printInOneLine(" ", " ", 1)
            printer.printLineFeed()
            printer.invertedTextOff()
            printer.setFontSize(0)
        }
        // Print batch id
        if (ticket.holdBatchId.isNotEmpty()) {
            // A non-empty holdBatchId takes precedence, and the table name is printed only when
            // there is no batch id.
            printer.setFontSize(0)
            printer.setAlignCenter()
            printer.print(" ")
            printer.printLineFeed()
            val batchText = "${context.getString(R.string.batch_id)}: ${ticket.holdBatchId}"
            printer.setFontSize(1)
            printer.setAlignLeft()
            printer.print(batchText)
            printer.printLineFeed()

            // Print table name
        } else if (ticket.pbNumber?.trim { it <= ' ' }?.isNotEmpty() == true) {
            // pbNumber must contain something other than whitespace or control characters, but it
            // is printed untrimmed after the localized table label.
            val tableName = "${context.getString(R.string.print_kitchen_header_text_Table)}${ticket.pbNumber}"
            printer.setFontSize(1)
            printer.setAlignCenter()
            printer.print(tableName)
            printer.printLineFeed()
        }

        printer.setFontSize(0)
        printer.printLine(0)
        printer.printLineFeed()

        printer.setFontSize(1)
        printer.setAlignLeft()
        // The line feed runs even without a date, so the next block always starts on a new line.
        if (ticket.date != null) {
            printer.print(formatDateTime(ticket.date))
        }
        printer.printLineFeed()
        if (ticket.onlineOrderNumber != 0 && ticket.estimatedDeliveryDateTime != null) {
            // Shown only for online orders that carry an estimated delivery time, and also written
            // to the debug log.
            printer.setFontSize(0)
            printer.setAlignLeft()
            printer.print(context.getString(R.string.prepare_before) + formatDateTime(ticket.estimatedDeliveryDateTime))
            printer.printLineFeed()
            Log.i("kds_debug", "kitchenTicket: Prepare before: ${formatDateTime(ticket.estimatedDeliveryDateTime)}")
        }

        printer.setAlignLeft()
        printer.setEmphasizedOn()
        printer.setFontSize(0)
        // Register on the left and kpNumber on the right, both truncated by toInt, in emphasized
        // size 0.
        printer.printInOneLine(
            "${context.getString(R.string.print_kitchen_header_text_Register)}${ticket.register.toInt()}",
            "${ticket.kpNumber.toInt()}",
            0
        )
        printer.setEmphasizedOff()
        printer.printLineFeed()
        printer.setFontSize(0)
        printer.print(context.getString(R.string.print_kitchen_header_text_Clerk) + ticket.clerkName)
        printer.printLineFeed()

        // Print receipt number
        if (ticket.receiptNumber != 0) {
            // Printed only when receiptNumber is nonzero.
            val receiptText = context.getString(R.string.print_kitchen_header_text_Receipt) + "${ticket.receiptNumber}"
            printer.setFontSize(0)
            printer.setAlignLeft()
            printer.print(receiptText)
            printer.printLineFeed()
        }

        // The time of printing uses the device's default time zone and includes milliseconds, so
        // reprints of the same ticket can be told apart by time.
        val currentDateTime =
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val formateDateTimeLocal = LocalDateTime.Format {
            date(LocalDate.Formats.ISO)
            char(' ')
            hour()
            char(':')
            minute()
            char(':')
            second()
            char('.')
            secondFraction(3)
        }
        val formattedTime = currentDateTime.format(formateDateTimeLocal)
        printer.setFontSize(0)
        printer.print("${formattedTime}")
        printer.printLineFeed()
        // A positive copyNumber adds a copy suffix; for example, 2 gives "Printed <source> Copy:
        // #2". Zero or a negative value prints only the source.
        if (copyNumber > 0)
            printer.print("Printed $source Copy: #${copyNumber}")
        else
            printer.print("Printed $source")
        printer.printLineFeed()

    }

    // Header variant printed entirely in font size 0
    @Throws(IOException::class)
    fun printHeaderFontZero(printer: PrinterWriter, ticket: KitchenTicket, source: TicketCreationSource, copyNumber: Int) {
        // Unlike printHeader, this version keeps every line at font size 0. The banner is left
        // aligned with no padding spaces, the order date is emphasized instead of the register
        // line, and the clerk label is a literal "Clerk: " rather than a resource string.
        printer.setFontSize(0)
        printer.setAlignCenter()
        printer.print(" ")
        printer.printLineFeed()
        // Print delivery type
        if (ticket.deliveryType != DeliveryType.Table && ticket.deliveryType != DeliveryType.DirectSale) {
            // The banner is left aligned here, whereas printHeader keeps the center alignment set
            // above.
            printer.setAlignLeft()
            val deliveryType = getDeliveryTypeString(ticket.deliveryType)
            val deliveryOrderNumber =
                if (ticket.onlineOrderNumber != 0) ticket.onlineOrderNumber.toString() else ticket.fastFoodNumber.toString()
            printer.invertedTextOn()
            printer.printInOneLine(" ", " ", 0)
            printer.printLineFeed()
            // Type and number are passed without the padding spaces that printHeader adds around
            // them.
            printer.printInOneLine(deliveryType, deliveryOrderNumber, 0)
            printer.printLineFeed()
            printer.printInOneLine(" ", " ", 0)
            printer.printLineFeed()
            printer.invertedTextOff()
        }

        // Print batch id
        if (ticket.holdBatchId.isNotEmpty()) {
            printer.setFontSize(0)
            printer.setAlignCenter()
            printer.print(" ")
            printer.printLineFeed()
            val batchText = "${context.getString(R.string.batch_id)}: ${ticket.holdBatchId}"
            printer.setFontSize(0)
            printer.setAlignLeft()
            printer.print(batchText)
            printer.printLineFeed()

            // Print table name
        } else if (ticket.pbNumber?.trim { it <= ' ' }?.isNotEmpty() == true) {
            // Same batch-over-table precedence and whitespace check as printHeader; the table text
            // is also logged.
            val tableName =
                "${context.getString(R.string.print_kitchen_header_text_Table)}${ticket.pbNumber}"
            printer.setFontSize(0)
            printer.setAlignCenter()
            printer.print(tableName)
            Log.i("kds_debug", "$tableName")
            printer.printLineFeed()
        }

        printer.setFontSize(0)
        printer.printLine(0)
        printer.printLineFeed()

        printer.setFontSize(0)
        printer.setAlignLeft()
        // The order date is emphasized in this variant, and emphasis is turned off right after its
        // line feed.
        printer.setEmphasizedOn()
        if (ticket.date != null) {
            printer.print(formatDateTime(ticket.date))
        }
        printer.printLineFeed()
        printer.setEmphasizedOff()
        if (ticket.onlineOrderNumber != 0 && ticket.estimatedDeliveryDateTime != null) {
            printer.setFontSize(0)
            printer.setAlignLeft()
            printer.print(
                context.getString(R.string.prepare_before) + formatDateTime(
                    ticket.estimatedDeliveryDateTime
                )
            )
            printer.printLineFeed()
            // The log shows the default string form of the time with T replaced by a space, which
            // can differ from the printed format.
            Log.i(
                "kds_debug",
                "kitchenTicket: Prepare before: ${
                    ticket.estimatedDeliveryDateTime.toString()
                        .replace('T', ' ')
                }"
            )
        }

        printer.setAlignLeft()
        printer.setFontSize(0)
        // Same register and kpNumber line as printHeader, but without emphasis.
        printer.printInOneLine(
            "${context.getString(R.string.print_kitchen_header_text_Register)}${ticket.register.toInt()}",
            "${ticket.kpNumber.toInt()}",
            0
        )
        printer.printLineFeed()
        printer.setFontSize(0)
        // The clerk label is a fixed English string here, while printHeader uses the localized
        // resource.
        printer.print("Clerk: ${ticket.clerkName}")
        printer.printLineFeed()

        // Print receipt number
        if (ticket.receiptNumber != 0) {
            printer.setFontSize(0)
            printer.setAlignLeft()
            printer.print(context.getString(R.string.print_kitchen_header_text_Receipt) + "${ticket.receiptNumber}")
            printer.printLineFeed()
        }

        // Same print-time format as printHeader, and the value is also logged.
        val currentDateTime =
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val formateDateTimeLocal = LocalDateTime.Format {
            date(LocalDate.Formats.ISO)
            char(' ')
            hour()
            char(':')
            minute()
            char(':')
            second()
            char('.')
            secondFraction(3)
        }
        val formattedTime = currentDateTime.format(formateDateTimeLocal)
        printer.setFontSize(0)
        printer.print("${formattedTime}")
        Log.i("kds_debug", "Printed from KDS: $formattedTime")
        printer.printLineFeed()
        if (copyNumber > 0)
            printer.print("Printed $source Copy: #${copyNumber}")
        else
            printer.print("Printed $source")
        printer.printLineFeed()

    }

    /**
     * Holds string markers. INVERTED_ON and INVERTED_OFF are interpolated around course and
     * department headings in getPrintData.
     */
    companion object {
        val SET_FONT_SIZE_1 = byteArrayOf().decodeToString()
        val ALIGN_CENTER = byteArrayOf().decodeToString()
        val INVERTED_ON = byteArrayOf().decodeToString()
        val INVERTED_OFF = byteArrayOf().decodeToString()
        val INVERTED_ON_ALT = byteArrayOf().decodeToString()
        val INVERTED_OFF_ALT = byteArrayOf().decodeToString()
    }
}
