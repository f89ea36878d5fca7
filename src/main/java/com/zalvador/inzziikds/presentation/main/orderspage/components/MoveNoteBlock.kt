/*
 * Draws move notes on an order card. MoveNoteBlock splits the note into blank-line-separated
 * groups of newline-separated lines and draws each line as its own yellow row of the given width.
 * MoveNote's line checks pick each row's indent, font size and weight. ItemsMovedBand draws a
 * separate hatched band with a centred black label, sized to the same width.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.MoveNote

private val MoveNoteBackground = Color(0xFFFFEB3B)

/**
 * Renders a move note with one row per line. Blocks are separated by a blank line,
 * lines within a block by a single newline.
 */
@Composable
fun MoveNoteBlock(
    moveNote: String,
    ticketCardProperties: TicketCardProperties,
    itemWidth: Dp
) {
    // An empty note draws nothing, but a note of only spaces still draws one row.
    if (moveNote.isEmpty()) return

    // Example: "A\n B\n\nC" gives [["A", " B"], ["C"]]. Three newlines in a row leave an empty
    // first line in the next group, which still draws as a row.
    val groups = moveNote.split("\n\n").map { it.split("\n") }
    groups.forEachIndexed { groupIndex, lines ->
        lines.forEachIndexed { index, t ->
            val isDetail = MoveNote.isDetailLine(t)
            // The indent is applied as padding. The line checks see the untrimmed text, while the
            // drawn text is trimmed.
            val hangingIndent = if (MoveNote.isChildLine(t)) 24.dp else 8.dp
            Row(
                modifier = Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
                    .background(MoveNoteBackground),
                verticalAlignment = Alignment.Top
            ) {
                // Only the first line of a group gets top padding: 6dp for the first group and 8dp
                // for later ones, which makes the gap between groups. Only the very last line gets
                // bottom padding. The text width subtracts the indent and the 8dp end padding, so
                // the row stays at itemWidth.
                Text(
                    text = t.trimStart(),
                    modifier = Modifier.padding(
                        start = hangingIndent,
                        top = if (index == 0) if (groupIndex == 0) 6.dp else 8.dp else 0.dp,
                        end = 8.dp,
                        bottom = if (groupIndex == groups.lastIndex && index == lines.lastIndex) 6.dp else 0.dp,
                    ).width(itemWidth - hangingIndent - 8.dp).height(IntrinsicSize.Min),
                    color = Color.Black,
                    fontSize = if (isDetail) ticketCardProperties.fontSizeLinkedItemLine.sp else ticketCardProperties.fontSizeItemLine.sp,
                    fontWeight = if (isDetail) FontWeight.Normal else FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Hard colour stops at 0.5 on a 40px diagonal that repeats give alternating black and white
 * diagonal stripes.
 */
@Composable
fun ItemsMovedBand(fontSize: Float, itemWidth: Dp) {
    // Canvas-free hatch: repeat a tiny brush tile pattern
    val hatch = Brush.linearGradient(
        0f to Color.Black, 0.5f to Color.Black, 0.5f to Color.White, 1f to Color.White,
        start = Offset(0f,0f), end = Offset(40f,40f), tileMode = TileMode.Repeated
    )

    // The 12dp vertical padding leaves a visible strip of hatch above and below the label.
    Box(
        modifier = Modifier
            .width(itemWidth)
            .background(hatch)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "ITEMS MOVED",
            modifier = Modifier
                .background(Color.Black)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            color = Color.White,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
