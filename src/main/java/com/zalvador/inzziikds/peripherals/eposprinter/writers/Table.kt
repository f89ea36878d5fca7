/*
 * Lays out text rows into fixed-width columns by padding with spaces. Ordinary cells are
 * right-aligned with leading spaces, while one chosen cell is left-aligned with trailing spaces
 * and wrapped when too long; its overflow becomes extra rows padded to the full table width.
 * AddNewLine writes plain string arrays into Lines, and the AddNewNLine overloads write into
 * NLines, wrapping each row in a TableLine that carries font size, bold and alignment. Rows are
 * only ever appended, so callers add them in print order and read the lists afterwards.
 */
package com.zalvador.inzziikds.peripherals.eposprinter.writers

import com.zalvador.inzziikds.utils.StringUtils

/**
 * Widths are looked up by column position, so columnsMaxWidth needs at least `columns` entries or
 * indexing goes out of bounds.
 */
class Table(var maxWidth: Int, var columns: Int, var columnsMaxWidth: IntArray, @JvmField var boldHeader: Boolean) {
    /**
     * A wrapped row is followed here by one-element arrays holding its continuation text, so
     * entries can differ in length from `columns`.
     */
    @JvmField
    var Lines: MutableList<Array<String>> = ArrayList()

    /**
     * Holds the styled rows from both AddNewNLine overloads, mixing full-column rows with
     * one-element full-width rows.
     */
    @JvmField
    var NLines: MutableList<TableLine> = ArrayList()

    /**
     * Adds a row of fields. The field at [wrapFieldIndex] is right-padded or wrapped,
     * its overflow lines padded to the table width; all other fields are left-padded.
     */
    fun AddNewLine(fields: Array<String>?, wrapFieldIndex: Int) {
        val additionalLines: MutableList<Array<String>> = ArrayList()
        // A null row or one whose cell count differs from `columns` is dropped without any error.
        if (fields != null && fields.size == columns) {
            for (i in fields.indices) {
                val maxColWidth =
                    columnsMaxWidth[i]
                if (i == wrapFieldIndex) {

                    if (fields[i].length < maxColWidth) {
                        // For example, "abc" in a 10-wide column gains 7 spaces and becomes "abc
                        // ".
                        var spaces = maxColWidth - fields[i].length
                        while (spaces > 0) {
                            fields[i] += " "
                            spaces--
                        }

                    } else if (fields[i].length > maxColWidth) {
                        // Splitting on CRLF, LF or CR turns the wrapped text into segments, and
                        // dropping trailing empty strings avoids a blank continuation row.
                        val lines =
                            StringUtils.wrap(
                                fields[i],
                                maxColWidth
                            )?.split(Regex("\r?\n|\r"))
                                ?.dropLastWhile { it.isEmpty() }
                                ?.toTypedArray()
                        // If wrapping yields no segments, the cell keeps its full, overlong text.
                        if (lines?.isNotEmpty() == true) {
                            fields[i] = lines[0]
                            if (fields[i].length < maxColWidth) {
                                var spaces = maxColWidth - fields[i].length
                                while (spaces > 0) {
                                    fields[i] += " "
                                    spaces--
                                }
                            }

                            if (lines.size > 1) {
                                for (k in 1 until lines.size) {
                                    // Continuation text spans the whole row, so it is padded to
                                    // maxWidth rather than the column width; with maxWidth 32,
                                    // "tail" gains 28 spaces.
                                    if (lines[k].length < maxWidth) {
                                        var space = maxWidth - lines[k].length
                                        while (space > 0) {
                                            lines[k] += " "
                                            space--
                                        }
                                    }
                                    additionalLines.add(arrayOf(lines[k]))
                                }
                            }
                        }
                    }
                } else {
                    // Cells already at or over their width are kept whole, not truncated.
                    if (fields[i].length < maxColWidth) {
                        var spaces = maxColWidth - fields[i].length
                        while (spaces > 0) {
                            fields[i] = " " + fields[i]
                            spaces--
                        }
                    }
                }
            }
            // The caller's own array is stored after being edited in place, so the caller sees the
            // padded values too.
            Lines.add(fields)
            if (additionalLines.size > 0) {
                Lines.addAll(additionalLines)
            }
        }
    }

    /**
     * Takes its widths from the parameters, which shadow the properties, yet still checks the cell
     * count against the `columns` property. Every cell must be non-null, because `!!` throws on a
     * null cell.
     */
    fun AddNewNLine(fields: Array<String?>?, wrapFieldIndex: Int, fontSize: Int, bold: Boolean, align: Int, columnsMaxWidth: IntArray, maxWidth: Int) {
        val additionalLines: MutableList<Array<String?>> = ArrayList()
        if (fields != null && fields.size == columns) {
            for (i in fields.indices) {
                val maxColWidth = columnsMaxWidth[i]
                if (i == wrapFieldIndex) {
                    if (fields[i]!!.length < maxColWidth) {
                        var spaces = maxColWidth - fields[i]!!.length
                        while (spaces > 0) {
                            fields[i] += " "
                            spaces--
                        }
                    } else if (fields[i]!!.length > maxColWidth) {
                        val lines = StringUtils.wrap(fields[i], maxColWidth)
                            ?.split(Regex("\r?\n|\r"))
                            ?.dropLastWhile { it.isEmpty() }
                            ?.toTypedArray()
                        if (lines?.isNotEmpty() == true) {
                            fields[i] = lines[0]
                            if (fields[i]!!.length < maxColWidth) {
                                var spaces = maxColWidth - fields[i]!!.length
                                while (spaces > 0) {
                                    fields[i] += " "
                                    spaces--
                                }
                            }

                            if (lines.size > 1) {
                                for (k in 1 until lines.size) {
                                    if (lines[k].length < maxWidth) {
                                        var space = maxWidth - lines[k].length
                                        while (space > 0) {
                                            lines[k] += " "
                                            space--
                                        }
                                    }
                                    additionalLines.add(arrayOf(lines[k]))
                                }
                            }
                        }
                    }
                } else {
                    if (fields[i]!!.length < maxColWidth) {
                        var space = maxColWidth - fields[i]!!.length
                        while (space > 0) {
                            fields[i] = " " + fields[i]
                            space--
                        }
                    }
                }
            }
            // The main row and all of its continuation rows share the same font size, bold flag
            // and alignment.
            NLines.add(TableLine(fields, fontSize, bold, align))
            if (additionalLines.size > 0) {
                for (additionalLine in additionalLines) {
                    NLines.add(TableLine(additionalLine, fontSize, bold, align))
                }
            }
        }
    }

    /**
     * Adds a single cell that spans the row and is wrapped at maxWidth. A null field adds nothing.
     */
    fun AddNewNLine(field: String?, fontSize: Int, bold: Boolean, align: Int) {
        val additionalLines: MutableList<Array<String?>> = ArrayList()
        var f = field
        if (f != null) {
            if (f.length > maxWidth) {
                // Wrap to the table width; overflow lines become extra padded lines
                val lines =
                    StringUtils.wrap(field, maxWidth)
                        ?.split(Regex("\r?\n|\r"))
                        ?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
                // When wrapping produces no segments, the method returns without adding any row.
                if (lines?.isEmpty() == true) {
                    return
                }
                // Unlike the continuation rows, the first segment is not padded.
                f = lines!![0]
                if (lines.size > 1) {
                    for (k in 1 until lines.size) {
                        if (lines[k].length < maxWidth) {
                            var space = maxWidth - lines[k].length
                            while (space > 0) {
                                lines[k] += " "
                                space--
                            }
                        }
                        additionalLines.add(arrayOf(lines[k]))
                    }
                }
            }
            // Text that already fits within maxWidth is stored unpadded.
            NLines.add(TableLine(arrayOf(f), fontSize, bold, align))
            if (additionalLines.size > 0) {
                for (additionalLine in additionalLines) {
                    NLines.add(TableLine(additionalLine, fontSize, bold, align))
                }
            }
        }
    }

    /**
     * Line holds either one cell per column or a single full-width cell; the other fields carry
     * the style used to print that row.
     */
    class TableLine(@JvmField var Line: Array<String?>, @JvmField var FontSize: Int, @JvmField var Bold: Boolean, @JvmField var Align: Int)
}
