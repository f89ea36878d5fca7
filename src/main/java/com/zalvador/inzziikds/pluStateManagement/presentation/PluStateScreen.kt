/*
 * Draws two Compose screens for switching PLUs between available and not available for sale, both
 * fed by the PluStateManagementViewModel state flow. PluStateScreen shows a department menu, the
 * PLUs for the current choice and the disabled PLUs side by side. PluStateWarningScreen shows only
 * the disabled list and asks the view model for it when its data is ready. Taps on a PLU row
 * travel up through callbacks to model.sendEvent(OnPluTap(id, flag)). Meanwhile the row shows a
 * "Please wait..." placeholder until pluStateIsUpdated changes, and 400 ms after that change the
 * row comes back. The menu selection is local UI state, where -1 stands for the current orders
 * entry.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvador.inzziikds.presentation.components.LoadingScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Unit
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableIntState
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.input.pointer.pointerInput
import com.zalvador.inzziikds.pluStateManagement.domain.model.Department
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

// Screen entry point of the plu state management feature. It collects the view model state,
// picks the content for the current display state, and wires the callbacks to the view model.
@Composable
fun PluStateScreen(
    model: PluStateManagementViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value recomposes this function and runs the when again.
    val state by model.state.collectAsStateWithLifecycle()

    // The Error branch is empty, so an error leaves the screen blank.
    when (state.pluDisplayState) {
        PluDisplayState.Loading -> LoadingScreen()
        PluDisplayState.Success -> {
            // remember(model) keeps the same lambda instance across recompositions while the view
            // model is the same, so children receive a stable callback; a different model builds a
            // new one.
            val onDepartmentClick = remember(model) {
                {
                    // The department id is forwarded unchanged inside OnDepartmentTap.
                    departmentId: String ->
                    model.sendEvent(PluStateManagementEvent.OnDepartmentTap(departmentId))
                }
            }

            val onListOfCurrentlyUsedPlus = remember(model) {
                // A bound method reference calls the view model directly instead of going through
                // sendEvent.
                model::getListOfCurrentlyUsedPlus
            }

            val onPluClick = remember(model) {
                {
                    // departmentId is accepted only to fit the three-argument callback type and is
                    // never forwarded. PluItem passes a name in that slot and CurrentlyUsedPluItem
                    // passes a department id, and neither reaches the view model.
                    pluId: String,
                    departmentId: String,
                    enablePlu: Boolean
                    ->
                    model.sendEvent(PluStateManagementEvent.OnPluTap(pluId, enablePlu))
                }
            }

            // Arguments are passed by position: onDepartmentClick becomes getPlusPerDepartment,
            // the reference becomes getListOfCurrentlyUsedPlus, and onPluClick becomes onPluTap.
            PluStateScreenContent(
                state,
                onDepartmentClick,
                onListOfCurrentlyUsedPlus,
                onPluClick,
            )
        }
        is PluDisplayState.Error -> {
        }
    }
}


/**
 * Builds the stateless main layout: an instruction header, a divider, and then a weighted row that
 * fills the rest of the height with the product browser and the disabled list. It only passes
 * state and callbacks down and keeps no state of its own.
 */
@Composable
fun PluStateScreenContent(
    state: PluStateManagementState,
    getPlusPerDepartment: (String) -> Unit,
    getListOfCurrentlyUsedPlus: () -> Unit,
    onPluTap: (plu: String, name: String, makeAvailable: Boolean) -> Unit = { _, _, _ -> }
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //*******************************************************
        //COMPOSABLE : TOP header - instructions
        //*******************************************************
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(9.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Please click on product to change its status (available for sale or not)",
                modifier = Modifier.padding(start = 20.dp, top = 30.dp, end = 0.dp, bottom = 10.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 28.sp,
                fontWeight = FontWeight.Light,
            )
        }
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 0.dp)
                .fillMaxWidth(),
            thickness = 2.dp,
            color = MaterialTheme.colorScheme.onBackground
        )

        //*******************************************************
        //COMPOSABLE : Main content
        //*******************************************************
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 12.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.width(20.dp))
            // The browser has weight 2f and DisabledPlus has weight 1f, so the width left after
            // the fixed parts is split 2:1. The fixed parts are two 20 dp spacers and a 2 dp
            // divider with 40 dp padding on each side, 122 dp in all. For example, 1022 dp of row
            // width leaves 900 dp, which splits into 600 dp and 300 dp.
            PlusBrowser(
                modifier = Modifier.weight(2f).padding(top = 10.dp),
                state,
                getPlusPerDepartment,
                getListOfCurrentlyUsedPlus,
                onPluTap = onPluTap
            )
            // fillMaxHeight stretches the divider over the whole height of the weighted row.
            VerticalDivider(
                modifier = Modifier
                    .padding(horizontal = 40.dp, vertical = 15.dp)
                    .fillMaxHeight(),
                thickness = 2.dp,
                color = MaterialTheme.colorScheme.onBackground
            )
            DisabledPlus(
                modifier = Modifier.weight(1f).padding(top = 10.dp),
                state,
                onPluTap = onPluTap
            )
            Spacer(modifier = Modifier.width(20.dp))
        }
    }
}


/**
 * Builds the department menu as one lazy list: a header entry for items from current orders, then
 * one entry per department. The selected index lives in remember, so it survives recomposition but
 * resets to -1 when BrowseMenu leaves composition. It is not derived from
 * state.chosenDepartmentId.
 */
@Composable
fun BrowseMenu(
    modifier: Modifier,
    state: PluStateManagementState,
    getPlusPerDepartment: (String) -> Unit,
    getListOfCurrentlyUsedPlus: () -> Unit
) {
    // Index of the selected department; -1 means none is selected
    val selectedDepartment = remember { mutableIntStateOf(-1) }
    LazyColumn(
        modifier = modifier
    ) {
        // The header comes first, so department i sits at lazy-list position i + 1, while
        // selectedDepartment stores i itself and -1 for the header.
        item {
            browseMenuHeaderItem(
                onClick = getListOfCurrentlyUsedPlus,
                selectedDepartment = selectedDepartment,
                this
            )
        }

        // The item count is read from state.departments.size, and each entry indexes
        // state.departments with the same index.
        items(state.departments.size) { index ->
            browseMenuDepartmentItem(
                state = state,
                onDepartmentTap = getPlusPerDepartment,
                selectedDepartment = selectedDepartment,
                this,
                index
            )
        }
    }
}


// Entries of the browse menu: the currently used items entry (index -1) followed by one entry per department.
private fun LazyListScope.browseMenuEntries(
    state: PluStateManagementState,
    selectedIndex: MutableIntState,
    getPlusPerDepartment: (String) -> Unit,
    getListOfCurrentlyUsedPlus: () -> Unit,
) {
    item {
        MenuItem(
            "Items from current orders",
            selectedIndex.intValue == -1
        ) {
            selectedIndex.intValue = -1
            getListOfCurrentlyUsedPlus()
        }
        Spacer(modifier = Modifier.height(3.dp))
    }
    items(state.departments.size) { index ->
        DepartmentItem(
            state.departments[index],
            selectedIndex.intValue == index
        ) {
            selectedIndex.intValue = index
            getPlusPerDepartment(state.departments[index].id)
        }
        Spacer(modifier = Modifier.height(3.dp))
    }
}

// Header entry of the browse menu: the currently used items entry (index -1).
@Composable
fun browseMenuHeaderItem(
    onClick: () -> Unit,
    selectedDepartment: MutableIntState,
    scope: LazyItemScope,
) {
    // The entry is highlighted when the shared index is -1, which is also its start value.
    MenuItem(
        "Items from current orders",
        selectedDepartment.intValue == -1
    ) {
        // The selection is updated before the callback runs, so the highlight moves at once
        // whatever the view model then does.
        selectedDepartment.intValue = -1
        onClick()
    }
    Spacer(modifier = Modifier.height(3.dp))
}

// Department entry of the browse menu at the given index of state.departments.
@Composable
fun browseMenuDepartmentItem(
    state: PluStateManagementState,
    onDepartmentTap: (String) -> Unit,
    selectedDepartment: MutableIntState,
    scope: LazyItemScope,
    index: Int,
) {
    // index must lie within state.departments, or the list access throws.
    DepartmentItem(
        state.departments[index],
        selectedDepartment.intValue == index
    ) {
        // Writing the shared MutableIntState recomposes every menu entry that reads it, so the old
        // highlight clears and the new one appears.
        selectedDepartment.intValue = index
        onDepartmentTap(state.departments[index].id)
    }
    Spacer(modifier = Modifier.height(3.dp))
}

/**
 * Places the browse menu and the PLU list for the current choice side by side below a title. The
 * menu calls getPlusPerDepartment or getListOfCurrentlyUsedPlus, and the list redraws from
 * state.currentlyUsedPlus when the view model publishes new state.
 */
@Composable
fun PlusBrowser(
    modifier: Modifier,
    state: PluStateManagementState,
    getPlusPerDepartment: (String) -> Unit,
    getListOfCurrentlyUsedPlus: () -> Unit,
    onPluTap: (orderId: String, pluId: String, ready: Boolean) -> Unit = { _, _, _ -> },
) {
    Column(modifier = modifier) {
        Text(
            modifier = Modifier.padding(start = 20.dp, top = 30.dp, end = 0.dp, bottom = 10.dp),
            text = "Browse Products",
            fontWeight = FontWeight.Light,
            fontSize = 26.sp,
            color = MaterialTheme.colorScheme.onBackground
        )

        // weight(1f) gives this row all the Column height left under the title.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 9.dp, horizontal = 12.dp)
        ) {
            Spacer(modifier = Modifier.width(20.dp))
            // The menu and the PLU list each have weight 1f, so they share the width left after
            // the two 20 dp spacers equally.
            BrowseMenu(
                Modifier
                    .weight(1f)
                    .padding(top = 10.dp),
                state,
                getPlusPerDepartment,
                getListOfCurrentlyUsedPlus
            )
            Spacer(modifier = Modifier.width(20.dp))

            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 9.dp, end = 0.dp, top = 10.dp, bottom = 5.dp)
            ) {
                // chosenDepartmentId is compared with the string "-1". This is separate from the
                // menu's local integer -1 and is read from view model state.
                if (state.chosenDepartmentId == "-1") {
                    // In this branch the rows are CurrentlyUsedPluItem, which pass the PLU's
                    // departmentId as the second callback argument.
                    items(state.currentlyUsedPlus.size) { index ->
                        CurrentlyUsedPluItem(
                            state.currentlyUsedPlus[index],
                            state.pluStateIsUpdated,
                            onPluTap
                        )
                    }
                } else {
                    // In this branch the rows are PluItem, which pass the PLU's name as the second
                    // argument. Both branches read state.currentlyUsedPlus.
                    items(state.currentlyUsedPlus.size) { index ->
                        PluItem(
                            state.currentlyUsedPlus[index],
                            state.pluStateIsUpdated,
                            onPluTap
                        )
                    }
                }
            }
        }
    }
}


// Draws the disabled PLU list: a title above a lazy list of the disabled items.
@Composable
fun DisabledPlus(
    modifier:Modifier,
    state:PluStateManagementState,
    onPluTap: (plu: String, pluName: String, newState: Boolean) -> Unit = {_,_,_ ->},
){
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            text = "Products not available for sale",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 26.sp,
            fontWeight = FontWeight.Light,
            modifier = Modifier.padding(start = 20.dp, top = 30.dp, end = 0.dp, bottom = 10.dp)
        )
        // weight(1f) lets the lazy list fill the Column height left under the title, so the list
        // scrolls inside that space.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp),
        ) {
            // Every row gets the same pluStateIsUpdated flag, so one change of it clears the
            // placeholder on all rows after their 400 ms delay.
            items(state.disabledPlus.size) { index ->
                PluItem(
                    state.disabledPlus[index],
                    state.pluStateIsUpdated,
                    onPluTap,
                )
            }
        }
    }
}


// A tappable, bordered label; its colours swap when selected and taps are reported through onClick.
@Composable
fun MenuItem(name: String, selected: Boolean = false, onClick: () -> Unit) {
    var isPressed by remember { mutableStateOf(false) }

    // The colours swap when selected: the background takes onBackground and the text takes
    // primaryContainer, the reverse of the unselected look.
    val bgColor =
        if (selected) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.primaryContainer
    val textColor =
        if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.onBackground
    val borderColor = MaterialTheme.colorScheme.onBackground

    val shape = RoundedCornerShape(8.dp)

    // Modifier order matters here. aspectRatio makes the height width / 3.5, so a 350 dp wide
    // entry is 100 dp tall. The 4 dp padding comes before clip, border and pointerInput, so that
    // margin lies outside the rounded shape and outside the tap area. The background is applied
    // after clip, so it stays inside the rounded corners.
    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(3.5f)
        .padding(4.dp)
        .clip(shape)
        .border(2.dp, borderColor, shape)
        .pointerInput(Unit) {
            // With the key Unit, the gesture block starts once and keeps running across
            // recompositions. onPress runs at touch down and suspends in tryAwaitRelease until
            // release or cancel, and onTap runs only for a completed tap.
            detectTapGestures(
                onPress = {
                    isPressed = true
                    tryAwaitRelease()
                    isPressed = false
                },
                onTap = {
                    onClick()
                }
            )
        }
        .background(bgColor)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = name,
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * Draws one department entry the same way MenuItem draws its label, using department.name as the
 * text and reporting taps through onClick.
 */
@Composable
fun DepartmentItem(
    department: Department,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    var isPressed by remember {
        mutableStateOf(false)
    }
    val backgroundColor =
        if (selected) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.primaryContainer
    val textColor =
        if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.onBackground
    val borderColor = MaterialTheme.colorScheme.onBackground

    val shape = RoundedCornerShape(8.dp)

    // aspectRatio(3.5f) comes before the padding, so the 4 dp margin is taken out of that outer
    // box. The tap detector sits inside the clipped and bordered shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(3.5f)
            .padding(4.dp)
            .clip(shape)
            .border(2.dp, borderColor, shape)
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = {
                        isPressed = true
                        tryAwaitRelease()
                        isPressed = false
                    },
                    onTap = {
                        onClick()
                    }
                )
            }
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = department.name,
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )
        }
    }
}


// Draws a single PLU entry, with a loading placeholder shown after a click
// until the updated state arrives.
@Composable
fun PluItem(
    plu: Plu,
    pluStateIsUpdated: Boolean = false,
    onItemChange: (String, String, Boolean) -> Unit = { _, _, _ -> }
) {
    // Whether the loading placeholder is shown instead of the PLU item
    var isLoading by remember {
        mutableStateOf(false)
    }


    // The effect runs on first composition and again whenever pluStateIsUpdated changes value, in
    // either direction. Each run waits 400 ms and then hides the placeholder. If the flag never
    // changes after a tap, the placeholder stays. A new change during the wait cancels the running
    // effect and starts the 400 ms over.
    LaunchedEffect(pluStateIsUpdated) {
        delay(400)
        isLoading = false
    }

    // Disabled PLUs get this marker colour, with one shade for a dark theme and one for a light
    // theme. Available PLUs use primaryContainer.
    val pluAvailableMarkerBackgroundColor = if (isSystemInDarkTheme()) Color(0xFF800020) else Color(0xFFF08080)

    // The placeholder keeps the PLU's colour, so a row does not change colour while its change is
    // pending.
    AnimatedVisibility(visible = isLoading) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (plu.isDisabled) pluAvailableMarkerBackgroundColor else MaterialTheme.colorScheme.primaryContainer
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "Please wait...",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }


    // The tappable row is only composed while no change is pending, so a second tap cannot be sent
    // until the placeholder clears.
    if (!isLoading) {
        val itemCornerRadius = 10f
        // Keyed on plu and onItemChange so the click always sends the current PLU. The last
        // argument is the PLU's isDisabled flag, which the view model negates, so each tap
        // toggles the PLU.
        val onClickStateAction = remember(plu, onItemChange) {
            {
                // The placeholder is set before the callback, so it replaces the row in the same
                // frame as the tap.
                isLoading = true
                onItemChange(plu.id, plu.name, plu.isDisabled)
            }
        }
        // clickable is last in the chain, after clip, so the tap area and ripple follow the
        // rounded shape, while the 4 dp padding stays outside.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(itemCornerRadius.dp))
                .background(
                    if (plu.isDisabled) pluAvailableMarkerBackgroundColor else MaterialTheme.colorScheme.primaryContainer
                )
                .clickable(onClick = onClickStateAction),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .padding(3.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) makes the name take all the row width. itemCornerRadius also serves
                // as its 10 dp horizontal padding.
                Text(
                    text = plu.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = itemCornerRadius.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}


/**
 * Reads the loading flag from the MutableState that CurrentlyUsedPluItem remembers.
 */
private fun getPluItemState(state: MutableState<Boolean>): Boolean = state.value

private fun setPluItemState(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    // Writing value recomposes whichever composable read this state, which swaps the row and the
    // placeholder in CurrentlyUsedPluItem.
    state.value = value
}

// Helper function to handle PLU item click
private fun currentlyUsedPluItemClick(
    onSelect: (
        id: String,
        departmentId: String,
        isOutOfStock: Boolean,
    ) -> Unit,
    plu: Plu,
    state: MutableState<Boolean>,
) {
    // Loading is switched on before the callback runs, so the placeholder appears even if the
    // callback fails or returns late.
    setPluItemState(state, true)
    // The second argument is the PLU's departmentId, and the third is its current isDisabled flag,
    // unchanged.
    onSelect(plu.id, plu.departmentId, plu.isDisabled)
}


// Composable to display an individual PLU item
@Composable
fun CurrentlyUsedPluItem(
    plu: Plu,
    pluStateIsUpdated: Boolean = false,
    onItemChange: (String, String, Boolean) -> Unit = { _, _, _ -> }
) {
    // The state object is passed whole to currentlyUsedPluItemClick so the helper can set it; it
    // starts false, which shows the row.
    val state = remember { mutableStateOf(false) }

    // Clear the loading state shortly after the plu state was updated
    LaunchedEffect(pluStateIsUpdated) {
        // This works like PluItem: the effect runs when pluStateIsUpdated first composes and
        // whenever it changes, and clears loading 400 ms later.
        delay(400L)
        state.value = false
    }

    val darkBackground = if (isSystemInDarkTheme()) {
        Color(0xFF800020)
    } else {
        Color(0xFFF08080)
    }

    // Reading state.value here subscribes this composable to it, so a write from the click helper
    // or the effect recomposes it.
    val isLoading = state.value

    AnimatedVisibility(visible = isLoading) {
        val itemColor = if (plu.isDisabled) darkBackground else MaterialTheme.colorScheme.primaryContainer
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(itemColor),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "Please wait...",
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }

    if (!isLoading) {
        val itemColor = if (plu.isDisabled) darkBackground else MaterialTheme.colorScheme.primaryContainer
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(itemColor)
                .clickable {
                    // The click goes through the helper, which sets loading first and then
                    // forwards id, departmentId and isDisabled to onItemChange.
                    currentlyUsedPluItemClick(onItemChange, plu, state)
                },
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(3.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Name of the item
                Text(
                    text = plu.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}


/**
 * Shows the disabled-PLU reminder from the same view model state. It shows LoadingScreen while
 * loading, nothing on error, and the content on success, where it also asks the view model for the
 * disabled list. Taps send OnPluTap with the PLU id and the flag from the row; the second argument
 * is not forwarded.
 */
@Composable
fun PluStateWarningScreen(model: PluStateManagementViewModel = hiltViewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    when (state.pluDisplayState) {
        is PluDisplayState.Error -> {}

        PluDisplayState.Loading -> {
            LoadingScreen()
        }

        PluDisplayState.Success -> {
            // Keyed on model, this runs once when the Success branch enters composition. It runs
            // again if the model changes or the branch leaves composition and later returns, for
            // example after a Loading state.
            LaunchedEffect(model) { model.getListOfDisabledPlus() }
            PluStateWarningScreenContent(
                state,
                remember(model) {
                    { pluId: String, departmentId: String, isDisabled: Boolean ->
                        model.sendEvent(
                            PluStateManagementEvent.OnPluTap(
                                pluId,
                                isDisabled,
                            ),
                        )
                    }
                },
            )
        }
    }
}


/**
 * Lays out the reminder text, a divider and a row holding DisabledPlus. onPluTap is handed through
 * unchanged, so DisabledPlus's PluItem rows fill its three arguments with id, name and isDisabled.
 */
@Composable
public fun PluStateWarningScreenContent(
    state: PluStateManagementState,
    onPluTap: (pluId: String, itemState: String, checked: Boolean) -> Unit = { _, _, _ -> },
): Unit {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(Dp(9.0F)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "This is reminder about products that are marked as currently not available for sale. Did you in meantime replenish your stock? You can activate newly arrived products by clicking on them again.",
                modifier = Modifier.padding(
                    start = Dp(20.0F),
                    top = Dp(30.0F),
                    end = Dp(0.0F),
                    bottom = Dp(10.0F)
                ),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 28.sp,
                fontWeight = FontWeight.Light,
                lineHeight = 32.sp,
            )
        }

        // The 20 dp start and end padding is applied before fillMaxWidth, so the line is indented
        // on both sides.
        HorizontalDivider(
            modifier = Modifier.padding(
                start = Dp(20.0F),
                top = Dp(0.0F),
                end = Dp(20.0F),
                bottom = Dp(0.0F)
            ).fillMaxWidth(),
            thickness = Dp(2.0F),
            color = MaterialTheme.colorScheme.onBackground
        )
        // The disabled products take up a third of the screen width
        Row(
            modifier = Modifier.fillMaxWidth(0.33F).padding(
                start = Dp(12.0F),
                end = Dp(12.0F),
                top = Dp(9.0F),
                bottom = Dp(9.0F)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.width(Dp(20.0F)))
            // weight(1.0F) gives DisabledPlus all the row width left after the two 20 dp spacers
            // within the 33 % row.
            DisabledPlus(
                modifier = Modifier.weight(1.0F).padding(
                    start = Dp(0.0F),
                    end = Dp(0.0F),
                    top = Dp(10.0F),
                    bottom = Dp(0.0F)
                ),
                state,
                onPluTap,
            )
            Spacer(modifier = Modifier.width(Dp(20.0F)))
        }
    }
}
