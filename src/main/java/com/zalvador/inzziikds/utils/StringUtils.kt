package com.zalvador.inzziikds.utils

object StringUtils {
    /**
     * Wraps text at spaces so that no line is longer than wrapLength, joining the lines with "\n";
     * a word longer than a line is cut. Line breaks already in the text are kept. Null gives null.
     */
    @JvmStatic
    fun wrap(str: String?, wrapLength: Int): String? {
        if (str == null) return null
        val width = maxOf(1, wrapLength)
        val lines = mutableListOf<String>()
        for (paragraph in str.split(Regex("\r?\n|\r"))) {
            var line = ""
            for (piece in paragraph.split(' ').filter { it.isNotEmpty() }) {
                var word = piece
                while (word.length > width) {
                    if (line.isNotEmpty()) lines.add(line)
                    line = ""
                    lines.add(word.substring(0, width))
                    word = word.substring(width)
                }
                line = when {
                    line.isEmpty() -> word
                    line.length + 1 + word.length <= width -> "$line $word"
                    else -> { lines.add(line); word }
                }
            }
            lines.add(line)
        }
        return lines.joinToString("\n")
    }
}
