/*
 * Lets the user reorder a list of departments by selecting a card and pressing up or down buttons.
 * The order is reported through changeSettings. ReorderableList keeps the working list and the
 * current selection in remembered state. Its up and down callbacks swap the selected item with a
 * neighbour, send the new order as a SortedDepartmentsIds action and return the item's new index.
 * ReorderControl uses that index to scroll the shared LazyListState so the moved card stays in
 * view.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.presentation.components.MyOutlinedButtonWithIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry point. It shows an instruction heading above the reorderable list inside a column limited
 * to half the available width.
 */
@Composable
fun ReorderDepartments(departments: List<Department>, modifier: Modifier, changeSettings: (SettingsAction)-> Unit) {
    Surface(modifier = modifier) {
        Column (Modifier.height(IntrinsicSize.Min).fillMaxWidth(0.5f)){
            Text(
                "Sort your departments, the same sequence will be applied in the tickets on the screen",
                modifier = Modifier.padding(start = 3.dp, bottom = 10.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraLight
            )
            ReorderableList(departments, changeSettings)
        }
    }
}

/**
 * The list is seeded once from departments and is afterwards changed only by the move callbacks.
 * The selection starts as a placeholder Department, so no card is highlighted until one is tapped.
 */
@Composable
fun ReorderableList(departments: List<Department>, changeSettings: (SettingsAction)-> Unit){
    val departmentsState = remember { mutableStateOf(departments)}
    val selectedDepartmentState = remember { mutableStateOf(Department(""))}
    val onItemSelected = { item: Department -> selectedDepartmentState.value = item}
    ReorderControl(
        departmentsState.value,
        selectedDepartmentState.value,
        onItemSelected ,
        {it -> moveItemUp(departmentsState, changeSettings, it)},
        {it -> moveItemDown(departmentsState, changeSettings, it)}
    )
}

/**
 * Works on a mutable copy and then assigns a new list, so Compose sees a changed state value and
 * recomposes. The new order goes to changeSettings before the state is updated. It is sent as the
 * items' random values joined with the default ", " separator. For example, swapping indexes 1 and
 * 2 of items with random values 1, 2 and 3 sends "1, 3, 2".
 */
private fun swapItems(changeSettings: (SettingsAction) -> Unit, state: MutableState<List<Department>>, indexOne: Int, indexTwo: Int){
    val itemOne = state.value[indexOne]
    val itemTwo = state.value[indexTwo]
    val swappedList = state.value.toMutableList().apply {
        this[indexOne] = itemTwo
        this[indexTwo] = itemOne
    }
    changeSettings(SettingsAction.SortedDepartmentsIds(swappedList.joinToString { item ->  item.random }))
    state.value = swappedList
}

/**
 * Finds the selected item with indexOf, which relies on Department equality rather than reference
 * identity.
 */
private fun getSelectedItemIndex(state: MutableState<List<Department>>, selectedItem: Department): Int {
    return state.value.indexOf(selectedItem)
}

/**
 * Returns -1 for the placeholder selection so the caller skips scrolling. It returns 0 unchanged
 * when the item is already first. Otherwise it swaps the item with the one above it and returns
 * that index.
 */
private fun moveItemUp(state: MutableState<List<Department>>, changeSettings: (SettingsAction) -> Unit, selectedItem: Department): Int {

    if (selectedItem.random == ""){
        return -1
    }

    val currentIndex = getSelectedItemIndex(state, selectedItem)

    if (currentIndex == 0) return currentIndex
    val upperItemIndex = currentIndex - 1

    swapItems(changeSettings, state, currentIndex, upperItemIndex)
    return upperItemIndex
}

/**
 * Mirrors moveItemUp. It returns -1 for the placeholder, and the unchanged last index when the
 * item is already at the bottom. Otherwise it swaps with the item below and returns that index.
 */
private fun moveItemDown(state: MutableState<List<Department>>, changeSettings: (SettingsAction) -> Unit, selectedItem: Department) : Int {
    if (selectedItem.random == ""){
        return -1
    }

    val currentIndex = getSelectedItemIndex(state, selectedItem)
    if (currentIndex == state.value.size -1) return currentIndex
    val lowerItemIndex = currentIndex + 1

    swapItems(changeSettings, state, currentIndex, lowerItemIndex)
    return lowerItemIndex
}

@Composable
fun ReorderControl(departments: List<Department>, selectedItem: Department, onItemSelected: (Department) -> Unit, onItemUp: (Department) -> Int, onItemDown: (Department) -> Int){

    // The same list state is passed to ReorderableColumn and read by scrollIfNeeded, so button
    // handlers can inspect and scroll the visible range.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    Row () {
        ReorderableColumn(departments, selectedItem, onItemSelected, listState)
        Column (verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // Any non-negative result, including an unchanged edge index, is passed to
            // scrollIfNeeded.
            val onUpButtonClick = {
                val result = onItemUp(selectedItem)
                if (result > -1) {
                    scrollIfNeeded(listState, coroutineScope, true, result)
                }
            }
            MyOutlinedButtonWithIcon(
                text = "",
                resourceId = R.drawable.double_arrow_up_24,
                modifier = Modifier
                    .height(180.dp)
                    .width(150.dp)
                    .padding(3.dp, 20.dp),
                buttonColor = MaterialTheme.colorScheme.primaryContainer,
                textColor = MaterialTheme.colorScheme.onBackground,
                borderColor = MaterialTheme.colorScheme.onBackground,
                onClick = onUpButtonClick
            )

            val onDownButtonClick = {
                val result = onItemDown(selectedItem)
                if (result > -1) {
                    scrollIfNeeded(listState, coroutineScope, false, result)
                }

            }
            MyOutlinedButtonWithIcon(
                text = "",
                resourceId = R.drawable.double_arrow_down_24,
                modifier = Modifier
                    .height(180.dp)
                    .width(150.dp)
                    .padding(3.dp, 20.dp),
                buttonColor = MaterialTheme.colorScheme.primaryContainer,
                textColor = MaterialTheme.colorScheme.onBackground,
                borderColor = MaterialTheme.colorScheme.onBackground,
                onClick = onDownButtonClick
            )
        }
    }
}

/**
 * animateScrollToItem is a suspend function, so it is launched in the composition's coroutine
 * scope instead of being called from the click handler.
 */
private fun scrollToSelectedItem(scope: CoroutineScope, listState: LazyListState, index: Int) {
    scope.launch {
        listState.animateScrollToItem(index)
    }
}

// Scrolls only when the moved item reaches the edge of the visible range.
private fun scrollIfNeeded(listState: LazyListState, scope: CoroutineScope, scrollUp: Boolean, index: Int) {
    // layoutInfo reflects the last laid-out frame, so it does not yet include the swap that just
    // happened.
    val visibleItems = listState.layoutInfo.visibleItemsInfo
    if (visibleItems.isNotEmpty()) {
        val items = visibleItems.toMutableList()
        if (scrollUp) {
            // Moving up scrolls only if the new index is at or above the first visible item. In
            // that case it scrolls that item to the top.
            if (index <= items.first().index){
                scrollToSelectedItem(scope, listState, index)
            }
        } else {
            // Moving down scrolls when the new index is at or past the last visible item. It then
            // scrolls to two past the first visible item. For example, with items 4 to 9 visible
            // and the card moved to 9, the list scrolls so item 6 is at the top.
            if (index >= items.last().index) {
                scrollToSelectedItem(scope, listState, items.first().index + 2)
            }
        }
    }
}

@Composable
fun ReorderableColumn(departments: List<Department>, selectedItem: Department, onItemSelected: (Department) -> Unit, listState: LazyListState){

    // The fixed 900dp height keeps the lazy column bounded inside the Row, and its visible range
    // is what scrollIfNeeded measures.
    LazyColumn(modifier = Modifier
        .width(350.dp)
        .height(900.dp) ,
        state = listState,
        contentPadding = PaddingValues(6.dp)
    ) {
        // Selection is decided by comparing each department with selectedItem, so only cards equal
        // to the selection get the highlight.
        items(items = departments) { department ->
            DepartmentCard(department, department == selectedItem, onItemSelected)
        }
    }
}

@Composable
fun DepartmentCard(department: Department, selected: Boolean, onDepartmentSelected: (Department) -> Unit) {
   // Tapping reports this card's department upward. The selection state lives in ReorderableList,
   // not in the card.
   val onDepartmentClick = {
        onDepartmentSelected(department)
    }
    // A selected card gets a 1dp red border, and unselected cards have none.
    Card (
        modifier = Modifier
            .width(350.dp)
            .padding(10.dp)
            .selectable(selected = selected, onClick = onDepartmentClick),
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        border = if (selected) BorderStroke(1.dp, Color.Red) else null
    ) {
        Row (
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The random value sits in a fixed 60dp end-aligned slot, while the name takes the
            // remaining width through weight.
            Text(
                text = department.random,
                modifier = Modifier
                    .width(60.dp)
                    .padding(3.dp, 10.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraLight,
                textAlign = TextAlign.End


            )
            Text(
                text = department.name,
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp, 10.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraLight,
                textAlign = TextAlign.Start
            )
        }
    }
}
