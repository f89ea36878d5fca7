/*
 * Shows a long toast with the failure message when the last refresh of the paged done tickets
 * ended in an error, and does nothing otherwise.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import android.content.Context
import android.widget.Toast
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

internal suspend fun showRefreshError(
    doneTickets: LazyPagingItems<KitchenTicket>,
    context: Context
) {
    if (doneTickets.loadState.refresh is LoadState.Error) {
        // A null error message is shown as the text null.
        Toast.makeText(
            context,
            "Error: ${(doneTickets.loadState.refresh as LoadState.Error).error.message}",
            Toast.LENGTH_LONG
        ).show()
    }
}
