package com.zalvador.inzziikds.pluStateManagement.presentation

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Unit

/**
 * onPluTap defaults to a no-op, so callers that only display state can omit it; when given, the
 * same handler serves both panes.
 */
@Composable
fun PluStateScreenContent(
    state: PluStateManagementState,
    getPlusPerDepartment: (String) -> Unit,
    getListOfCurrentlyUsedPlus: () -> Unit,
    onPluTap: (plu: String, name: String, makeAvailable: Boolean) -> Unit = { _, _, _ -> }
) {
    // The main row below uses weight(1f), so it takes all height left after the header text and
    // divider.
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
            // Weights split only the width left after the fixed parts: 2 × 20dp spacers plus 2dp
            // divider and 80dp of its padding, 122dp in all. With 1022dp total, 900dp remains:
            // 600dp here and 300dp for the disabled list.
            PlusBrowser(
                modifier = Modifier.weight(2f).padding(top = 10.dp),
                state,
                getPlusPerDepartment,
                getListOfCurrentlyUsedPlus,
                onPluTap = onPluTap
            )
            // The horizontal padding adds 40dp on each side of the line, which counts as fixed
            // width before the weights apply.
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
        item {
            browseMenuHeaderItem(
                onClick = getListOfCurrentlyUsedPlus,
                selectedDepartment = selectedDepartment,
                this
            )
        }

        // Row count always follows state.departments, and the index given here is the department's
        // position in that list. The header is a separate item and takes no index. Header and
        // department rows share one selection value, so at most one index is held at a time.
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
