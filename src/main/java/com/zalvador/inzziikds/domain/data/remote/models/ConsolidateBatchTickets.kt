package com.zalvador.inzziikds.domain.data.remote.models

/**
 * Consolidates all tickets that share the same [KitchenTicket.holdBatchUniqueCounter].
 *
 * For each batch group the function merges the line items of all tickets in the group
 * into a single ticket (combining quantities for duplicate items via
 * [consolidateKitchenItems] when [consolidateItemsOnTicket] is true).  Tickets that
 * have no hold batch are returned unchanged.
 *
 * @param tickets The full list of kitchen tickets.
 * @param consolidateItemsOnTicket Whether to sum quantities of identical line items.
 * @return A list where each batched group is represented by a single consolidated ticket.
 */
fun consolidateBatchTickets(
    tickets: List<KitchenTicket>,
    consolidateItemsOnTicket: Boolean,
): List<KitchenTicket> {
    // distinct keeps first-seen order, so batches come out in the order of their first ticket,
    // followed by all non-batch tickets. The original interleaving is lost.
    val batchTickets = tickets.filter { it.hasHoldBatch() }
    val batchCounters = batchTickets.map { it.holdBatchUniqueCounter }.distinct()

    val result = mutableListOf<KitchenTicket>()

    for (counter in batchCounters) {
        val ticketsInBatch = tickets.filter { it.holdBatchUniqueCounter == counter }
        result.add(consolidateTicketsInBatch(ticketsInBatch, consolidateItemsOnTicket))
    }

    // Add non-batch tickets unchanged
    result.addAll(tickets.filter { !it.hasHoldBatch() })

    return result
}

fun consolidateTicketsInBatch(
    batchTickets: List<KitchenTicket>,
    consolidateItemsOnTicket: Boolean,
): KitchenTicket {
    // The ticket with the lowest id supplies every header field of the merged ticket.
    val sorted = batchTickets.sortedBy { it.id }
    // Throws on an empty group; each group here holds at least one ticket.
    val representative = sorted.first()

    // Items are taken in input order, not id order. Any ticket with null lines throws.
    val allItems = batchTickets.flatMap { it.lines!! }
    val consolidatedItems = if (consolidateItemsOnTicket) {
        consolidateKitchenItems(allItems.toMutableList())
    } else {
        allItems
    }

    val mergedMoveNote = joinMoveNotes(batchTickets)

    // Re-stamp ticketId and lineNumber on the consolidated items to match the representative ticket
    val finalItems = consolidatedItems.mapIndexed { index, item ->
        item.copy(kitchenTicketId = representative.id, lineNumber = index + 1)
    }

    // Only lines and moveNote come from the other tickets in the batch.
    return representative.copy(
        lines = finalItems,
        moveNote = mergedMoveNote,
    )
}

// Concatenate distinct move notes from all tickets in the batch
private fun joinMoveNotes(batchTickets: List<KitchenTicket>): String {
    // For example, notes "A", "", "A", "B" become "A\n\nB".
    return batchTickets
        .map { it.moveNote }
        .filter { it.isNotEmpty() }
        .distinct()
        .joinToString("\n\n")
}
