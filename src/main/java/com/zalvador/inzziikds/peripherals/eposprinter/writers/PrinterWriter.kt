package com.zalvador.inzziikds.peripherals.eposprinter.writers

import com.zalvador.inzziikds.configuration.models.PrinterType
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * Builds ESC/POS bytes for one ticket. Font size 0 is the normal font and font size 1 doubles
 * width and height, so a line at size 1 holds half the characters.
 */
abstract class PrinterWriter(val height: Int, val width: Int) {
    protected abstract val charsPerLine: Int

    private val buffer = ByteArrayOutputStream()
    private val charset: Charset = Charset.forName("windows-1252")

    private fun write(vararg bytes: Int) {
        for (b in bytes) buffer.write(b)
    }

    fun prepareCharset(printerType: PrinterType) {
        write(ESC, '@'.code)
        // Sunmi printers start in Chinese double-byte mode, which would swallow accented letters.
        if (printerType != PrinterType.METAPACE_T40) write(FS, '.'.code)
        // Code page 16: WPC1252, the charset text is encoded in
        write(ESC, 't'.code, 16)
    }

    fun setAlignLeft() = write(ESC, 'a'.code, 0)

    fun setAlignCenter() = write(ESC, 'a'.code, 1)

    fun setFontSize(size: Int) = write(GS, '!'.code, (size shl 4) or size)

    fun setEmphasizedOn() = write(ESC, 'E'.code, 1)

    fun setEmphasizedOff() = write(ESC, 'E'.code, 0)

    fun invertedTextOn() = write(GS, 'B'.code, 1)

    fun invertedTextOff() = write(GS, 'B'.code, 0)

    fun printLineFeed() = write(LF)

    fun print(text: String?) {
        buffer.write(text.orEmpty().toByteArray(charset))
    }

    fun calcMaxWidth(fontSize: Int): Int = charsPerLine / (fontSize + 1)

    /**
     * Columns are printed with one space between them; the column at [flexibleColumn] gets what
     * the others and the spaces leave of the line.
     */
    fun calcColumnsMaxWidth(columnsWidth: IntArray, flexibleColumn: Int, fontSize: Int): IntArray {
        val widths = columnsWidth.copyOf()
        val others = widths.filterIndexed { i, _ -> i != flexibleColumn }.sum()
        widths[flexibleColumn] = calcMaxWidth(fontSize) - others - (widths.size - 1)
        return widths
    }

    fun initTable(columns: Int, columnsWidth: IntArray, fontSize: Int, boldHeader: Boolean): Table =
        Table(calcMaxWidth(fontSize), columns, calcColumnsMaxWidth(columnsWidth, columns - 1, fontSize), boldHeader)

    fun printLine(fontSize: Int) = print("-".repeat(calcMaxWidth(fontSize)))

    /**
     * Prints [left] and [right] on one line at [fontSize], the gap between them filled with spaces.
     */
    fun printInOneLine(left: String, right: String, fontSize: Int) {
        val spaces = (calcMaxWidth(fontSize) - left.length - right.length).coerceAtLeast(1)
        print(left + " ".repeat(spaces) + right)
    }

    fun printTableN(table: Table) = printTable(table, null)

    /**
     * Prints every row at font size 0, whatever size the row was added with.
     */
    fun printTableNFontZero(table: Table) = printTable(table, 0)

    private fun printTable(table: Table, fontSize: Int?) {
        for (line in table.NLines) {
            if (line.Align == 1) setAlignCenter() else setAlignLeft()
            setFontSize(fontSize ?: line.FontSize)
            if (line.Bold) setEmphasizedOn()
            print(line.Line.joinToString(" ") { it ?: "" })
            if (line.Bold) setEmphasizedOff()
            printLineFeed()
        }
        setFontSize(0)
        setAlignLeft()
    }

    fun feedPaperCutPartial(printerType: PrinterType) = write(GS, 'V'.code, 66, 0)

    fun getDataAndReset(): ByteArray {
        val data = buffer.toByteArray()
        buffer.reset()
        return data
    }

    fun getDataAndClose(): ByteArray {
        val data = buffer.toByteArray()
        buffer.close()
        return data
    }

    companion object {
        private const val LF = 0x0A
        private const val ESC = 0x1B
        private const val FS = 0x1C
        private const val GS = 0x1D
    }
}
