package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

/**
 * Course header row. Tapping it marks the course Ready, or sets it back to Preparing when
 * courseDone is true. Done courses are struck through and get a 72.dp expand button.
 */
@Composable
fun CourseItem(
    item: KitchenItem,
    items: List<KitchenItem>,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    courseDone: Boolean,
    expandedState : Boolean = false,
    onExpandedChange: () -> Unit = {},
    changeCourseStatus: (kitchenTicketId: Long, courseId: Int, items: List<KitchenItem>, status: KitchenTicketStatus) -> Unit = {id,cId, its,ts -> },
) {
    // Turns the expand button 180 degrees while expanded, animated rather than snapped.
    val angle: Float by animateFloatAsState(
        targetValue = if (expandedState) 180f else 0f,
        label = "animate",
    )

    val clickModifier = Modifier
        .width(itemWidth)
        .clickable {
            val fromStatus = KitchenTicketStatus.Ready
            // A finished course is reopened, otherwise it is marked ready
            val toStatus = if (courseDone) KitchenTicketStatus.Preparing else fromStatus
            // Clicks are ignored for items where isYourItem() is false or that have no courseId.
            // After this check courseId is smart-cast to a non-null Int for the callback.
            if (!item.isYourItem() || item.courseId == null) {

                return@clickable
            }
            changeCourseStatus(item.kitchenTicketId,item.courseId,items,toStatus)
        }

    Column(
        modifier = clickModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // IntrinsicSize.Min gives the row a fixed height, so the fillMaxHeight colour strip
        // matches the text height.
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When done, the text gives up 72.dp for the button. For example, itemWidth 300.dp
            // leaves 228.dp of text.
            val padEnd = if (courseDone) 72.dp else 0.dp - (if (showItemColor) 12.dp else 0.dp)
            DynamicTextColor(
                backgroundColor = color,
                textColor = if (isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
            ) { color ->
                Text(
                    text = item.dataName ?: "no name",
                    modifier = Modifier
                        .padding(start = 3.dp, top = 8.dp, end = 1.dp, bottom = 4.dp)
                        .width(itemWidth - padEnd)
                        .height(IntrinsicSize.Min),
                    color = color,
                    fontSize = fontSize.sp,
                    textDecoration = if (courseDone) TextDecoration.LineThrough else null,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }
            if(courseDone) {
                // The button handles its own tap, so expanding does not also change the course
                // status.
                IconButton(
                    onClick = { onExpandedChange() },
                    modifier = Modifier
                        .size(72.dp)
                        .rotate(angle),
                ){
                }
            }
            if(showItemColor){
                Surface(modifier = Modifier
                        .width(12.dp)
                        .fillMaxHeight(),
                    color = itemColor,
                    content = {}
                    )
            }
        }
    }
}
