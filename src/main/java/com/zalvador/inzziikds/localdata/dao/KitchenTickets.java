/*
 * Declares the storage operations for KitchenTicket rows: single and varargs insert, delete and
 * update of whole objects, lookups of all tickets, of one by id and of active and ready tickets,
 * LiveData observation of all tickets and of a count, and paged factories over all tickets or
 * filtered by one status or an array of statuses.
 */
package com.zalvador.inzziikds.localdata.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.zalvador.inzziikds.localdata.models.KitchenTicket;

import java.util.List;

public abstract class KitchenTickets {
    public abstract void insert(KitchenTicket kitchenTicket);

    public abstract void insertAll(KitchenTicket... kitchenTicket);

    public abstract void delete(KitchenTicket kitchenTicket);

    public abstract void deleteAllItems(KitchenTicket... kitchenTickets);

    public abstract void update(KitchenTicket kitchenTicket);

    public abstract void updateAll(KitchenTicket... kitchenTickets);

    public abstract List<KitchenTicket> getAll();

    public abstract LiveData<List<KitchenTicket>> getAllObserve();

    public abstract List<KitchenTicket> getActiveTickets();

    public abstract KitchenTicket getOne(long id);

    public abstract void deleteOneJob(long jobId);

    public abstract DataSource.Factory<Integer, KitchenTicket> getPagedItems();

    public abstract DataSource.Factory<Integer, KitchenTicket> getPagedItemsByStatus(int status);

    public abstract DataSource.Factory<Integer, KitchenTicket> getPagedItemsByStatus(int[] statuses);

    public abstract List<KitchenTicket> getReadyTickets();

    public abstract LiveData<Integer> getActiveCountObserve();

    /**
     * Unlike update, these three take only a key and a value rather than a KitchenTicket, so a
     * caller can change a done time or a status without loading the ticket first.
     */
    public abstract void updateDoneDateTime(long id, long doneDateTime);

    public abstract void updateLinkedJobStatus(long linkedJobId, int status);

    public abstract void updateOneJobStatus(long jobId, int status);
}
