/*
 * Logs a debug message for new paging data without looking at the data itself.
 */
package com.zalvador.inzziikds.presentation.main

import android.util.Log

import androidx.paging.PagingData

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

private fun logNewPagingData(data: PagingData<KitchenTicket>) {
    Log.d("kdslog", "New Paging data emitted`")
}
