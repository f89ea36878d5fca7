package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
            // -1 marks the current-orders entry, so it never collides with department indexes,
            // which run from 0 to size-1.
            selectedIndex.intValue = -1
            getListOfCurrentlyUsedPlus()
        }
        // The gap sits inside each item, so every entry carries its own 3 dp spacing.
        Spacer(modifier = Modifier.height(3.dp))
    }
    items(state.departments.size) { index ->
        DepartmentItem(
            state.departments[index],
            selectedIndex.intValue == index
        ) {
            // The highlight is local UI state, set at once, apart from whatever the fetch later
            // puts into state.
            selectedIndex.intValue = index
            // The department is looked up by index when tapped, so it follows the list current at
            // that moment.
            getPlusPerDepartment(state.departments[index].id)
        }
        Spacer(modifier = Modifier.height(3.dp))
    }
}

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

        // weight(1f) makes the row fill the column height below the title.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 9.dp, horizontal = 12.dp)
        ) {
            Spacer(modifier = Modifier.width(20.dp))
            BrowseMenu(
                Modifier
                    .weight(1f)
                    .padding(top = 10.dp),
                state,
                getPlusPerDepartment,
                getListOfCurrentlyUsedPlus
            )
            Spacer(modifier = Modifier.width(20.dp))

            // The menu and this list both take weight 1f, so they split the width left after the
            // two 20 dp spacers equally.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 9.dp, end = 0.dp, top = 10.dp, bottom = 5.dp)
            ) {
                // Both branches list state.currentlyUsedPlus; only the row composable differs,
                // chosen by whether chosenDepartmentId is the "-1" marker.
                if (state.chosenDepartmentId == "-1") {
                    items(state.currentlyUsedPlus.size) { index ->
                        CurrentlyUsedPluItem(
                            state.currentlyUsedPlus[index],
                            state.pluStateIsUpdated,
                            onPluTap
                        )
                    }
                } else {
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
