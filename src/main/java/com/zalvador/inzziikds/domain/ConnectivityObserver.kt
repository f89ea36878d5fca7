/*
 * Contract for a flow that reports connectivity as true or false.
 */
package com.zalvador.inzziikds.domain

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    fun isConnected(): Flow<Boolean>
}
