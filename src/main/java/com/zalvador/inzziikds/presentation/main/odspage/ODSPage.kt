/*
 * Shows an order display screen with a wider "done" panel and a narrower "taken" panel, each
 * holding paged kitchen tickets as tappable cards. ODSPage collects two paging flows from the view
 * model and passes them to ODSPageContent, which lays out the headers, dividers and grids. Tapping
 * any card calls the view model's changeTicketStatus through a function reference, passing the
 * ticket, whether it is currently Taken, its current status and a null failure flag. The left grid
 * uses four fixed columns and only draws Ready tickets, while the right grid splits its width into
 * two columns and draws every loaded ticket.
 */
package com.zalvador.inzziikds.presentation.main.odspage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.orderspage.components.getButtonText
import com.zalvador.inzziikds.presentation.main.orderspage.components.getOrderNumber

import java.util.Locale

@Composable
fun ODSPage(
    viewModel: TicketsViewModel,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp
) {
    // Both flows are collected here, inside composition, so each recomposition reads the latest
    // paged snapshot; ODSPageContent only reads the resulting items.
    val ticketsDone: LazyPagingItems<KitchenTicket> =
        viewModel.listTicketsDone.collectAsLazyPagingItems()
    val ticketsTaken: LazyPagingItems<KitchenTicket> =
        viewModel.listTicketsTaken.collectAsLazyPagingItems()

    ODSPageContent(
        viewModel = viewModel,
        modifier = modifier,
        doneTickets = ticketsDone,
        takenTickets = ticketsTaken
    )

}


@Composable
fun ODSPageContent(
    viewModel: TicketsViewModel,
    modifier: Modifier,
    doneTickets: LazyPagingItems<KitchenTicket>,
    takenTickets: LazyPagingItems<KitchenTicket>
) {
    Surface(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // This row is the column's only weighted child, so it takes all the height left over;
            // the 25f value matters only relative to other weighted siblings.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(25f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 2f here against 1f on the right column splits the width left after the
                // divider two to one, so 900 px leaves 600 px for done tickets and 300 px for
                // taken ones.
                Column(
                    modifier = Modifier
                        .weight(2f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.done),
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 30.dp,
                            bottom = 10.dp
                        ),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Light
                    )
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth(),
                        thickness = 2.dp,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier
                            .padding(
                                start = 5.dp,
                                top = 10.dp,
                                end = 5.dp
                            ),
                        contentPadding = PaddingValues(5.dp),
                        verticalArrangement = Arrangement.spacedBy(9.dp),
                        horizontalArrangement = Arrangement.spacedBy(9.dp),
                    ) {
                        // itemCount counts every slot known to the pager, and reading
                        // doneTickets[index] also reports that index as accessed, which can make
                        // paging load further pages. A slot that is null or not Ready still counts
                        // as a grid item but emits no card.
                        items(doneTickets.itemCount) { index ->
                            if (doneTickets[index] != null && doneTickets[index]!!.status == KitchenTicketStatus.Ready) {
                                OrderCard(
                                    kitchenTicket = doneTickets[index]!!,
                                    color = Color.Cyan,
                                    fontSize = 38,
                                    fontColor = Color.Black,
                                    changeTicketStatus = viewModel::changeTicketStatus
                                )
                            }
                        }
                    }
                }
                // fillMaxHeight stretches the divider to the row's height, and the 35dp vertical
                // padding keeps it from touching the top and bottom edges.
                VerticalDivider(
                    modifier = Modifier
                        .padding(vertical = 35.dp)
                        .fillMaxHeight(),
                    thickness = 2.dp,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.taken),
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 30.dp,
                            bottom = 10.dp
                        ),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Light
                    )
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth(),
                        thickness = 2.dp,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    // The taken tickets go into the helper's parameter named doneTickets; that
                    // helper does not filter by status, so tickets of any status appear here.
                    LazyVerticalGridWithHeader(
                        takenTickets,
                        viewModel::changeTicketStatus
                    )
                }
            }
        }
    }
}

@Composable
fun OrderCard(
    kitchenTicket: KitchenTicket,
    color: Color,
    fontSize: Int,
    fontColor: Color,
    changeTicketStatus: (kitchenTicket: KitchenTicket, readyForDelivery: Boolean, status: KitchenTicketStatus, ticketDoneOperationFailed: MutableState<Boolean>?) -> Unit
) {
    // Padding comes before clip and background, so the 2dp margin stays outside the rounded
    // colored area, and the 120dp height includes that margin.
    val modifier = Modifier
        .height(120.dp)
        .padding(2.dp)
        .clip(RoundedCornerShape(5.dp))
        .background(color)
    // The second argument is true only when the ticket is Taken, so a Ready card from the done
    // panel passes false. The failure flag is null, so the call gets no state to report a failure
    // into.
    val onClick = {
        changeTicketStatus(
            kitchenTicket,
            kitchenTicket.status == KitchenTicketStatus.Taken,
            kitchenTicket.status,
            null
        )
    }
    // The click handler sits on the whole surface, and the inner column paints the same color
    // again so the card color fills the surface instead of its default background.
    Surface(modifier = modifier.clickable(onClick = onClick), content = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = getOrderNumber(kitchenTicket),
                color = fontColor,
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Bold
            )
            // Locale.ROOT makes the uppercase label the same on every device instead of following
            // locale rules such as the Turkish dotted i.
            Text(
                text = getButtonText(kitchenTicket.status)
                    .uppercase(Locale.ROOT),
                color = Color.Black,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
    })
}

/**
 * A click-free card that shows a given order number. alpha is applied first in the modifier chain,
 * so it fades the padding, shape and background together, and the card is 100dp high against
 * OrderCard's 120dp.
 */
@Composable
fun OrderColorCard(
    orderNumber: String,
    color: Color,
    fontSize: Int,
    fontColor: Color,
    alpha: Float = 1f
) {
    Box(
        modifier = Modifier
            .alpha(alpha = alpha)
            .height(100.dp)
            .padding(2.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = orderNumber,
            color = fontColor,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold
        )
    }
}


@Composable
fun LazyVerticalGridWithHeader(
    doneTickets: LazyPagingItems<KitchenTicket>,
    changeTicketStatus: (kitchenTicket: KitchenTicket, readyForDelivery: Boolean, status: KitchenTicketStatus, ticketDoneOperationFailed: MutableState<Boolean>?) -> Unit
) {

    val ticketDoneOperationFailed = remember {
        mutableStateOf("")
    }

    val modifier = Modifier
        .padding(
            start = 5.dp,
            top = 10.dp,
            end = 5.dp
        )

    // Two columns splitting the available width evenly
    val gridCellsCustom = object : GridCells {
        // The grid calls this with the width and the gap in pixels. One gap is subtracted because
        // two columns share a single gap, and the halves always add up to what remains. With
        // availableSize 500 and spacing 9, 491 remains, which gives 245 and 246, so an odd pixel
        // goes to the second column.
        override fun Density.calculateCrossAxisCellSizes(
            availableSize: Int,
            spacing: Int
        ): List<Int> {
            val available = availableSize - spacing
            val firstColumnSize = available / 2
            val remainingSize = available - firstColumnSize

            return listOf(firstColumnSize, remainingSize)
        }
    }

    // The 9dp horizontal spacing below is the spacing value the custom cells receive, converted to
    // pixels.
    LazyVerticalGrid(
        columns = gridCellsCustom,
        modifier = modifier,
        contentPadding = PaddingValues(5.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp),
        horizontalArrangement = Arrangement.spacedBy(9.dp),
    ) {
        // Each loaded slot becomes its own item with span 1, so it fills exactly one of the two
        // columns; the item content is still composed lazily as it scrolls into view.
        for (index in 0 until doneTickets.itemCount) {
            item(span = { GridItemSpan(1) }) {
                // let skips null placeholder slots, which leaves their cell empty, so only loaded
                // tickets get a card.
                doneTickets[index]?.let {
                    OrderCard(
                        doneTickets[index]!!,
                        Color.Cyan,
                        38,
                        Color.Black,
                        changeTicketStatus
                    )
                }
            }
        }

    }
}
