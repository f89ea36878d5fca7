/*
 * Holds up to five batches of item status changes for undo. addChange pushes a batch and drops the
 * oldest when full. popLastChange returns the newest batch, or null when the history is empty.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import kotlin.collections.ArrayDeque

class UndoState() {
    private val undoHistoryDepth: Int = 5
    private val history: ArrayDeque<List<ItemStatusChange>> = ArrayDeque(undoHistoryDepth)

    fun addChange(changes: List<ItemStatusChange>) {
        if (history.size == undoHistoryDepth) {
            history.removeFirst()
        }
        history.addLast(changes)
    }

    fun popLastChange(): List<ItemStatusChange>? {
        return history.removeLastOrNull()
    }

    fun canUndo(): Boolean {
        return history.isNotEmpty()
    }

    fun clear() {
        history.clear()
    }
}
