package com.zalvador.inzziikds.domain.data.remote.models

/**
 * Detection of the header lines in a kitchen ticket note. It classifies text and
 * formats it for plain-text channels, but renders nothing.
 */
object MoveNote {
    /** Indentation that marks a child line. */
    private const val CHILD_INDENT = "   "

    /** Order-metadata header lines. */
    private const val TRANSACTION_PREFIX = "Tr.No #"
    /**
     * Prefixes are case-sensitive, and any line starting with three spaces counts as a child, even
     * if the rest is blank.
     */
    private const val ORDER_PREFIX = "Order #"

    /** True for an indented child line. */
    fun isChildLine(line: String): Boolean = line.startsWith(CHILD_INDENT)

    /** True for any header line — child line, transaction number, or order number. */
    fun isDetailLine(line: String): Boolean =
        isChildLine(line) || line.startsWith(TRANSACTION_PREFIX) || line.startsWith(ORDER_PREFIX)

    /**
     * Replaces each "→" arrow in [note] with ASCII `->` for channels that print
     * plain text.
     */
    fun forPaper(note: String): String = note.replace("→", "->")
}
