package com.zalvador.inzziikds.pluStateManagement.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu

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
        // weight(1f) gives the list only the height left under the title, so a long list scrolls
        // inside it instead of pushing past the Column's bounds.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp),
        ) {
            // Rows are built by index; an empty disabledPlus shows only the title. Every row gets
            // the same pluStateIsUpdated flag and onPluTap callback.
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
