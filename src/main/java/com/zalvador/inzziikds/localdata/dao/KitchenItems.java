/*
 * Declares the storage operations for KitchenItem rows: insert, delete and update of one item or a
 * varargs batch, plus reads of the items of one ticket id, of all items as a list, as observable
 * LiveData and as a paged DataSource factory; KitchenItems_Impl supplies the SQL for each.
 */
package com.zalvador.inzziikds.localdata.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.zalvador.inzziikds.localdata.models.KitchenItem;

import java.util.List;

public abstract class KitchenItems {
    public abstract void insert(KitchenItem kitchenItem);

    public abstract void insertAll(KitchenItem... kitchenItem);

    public abstract void delete(KitchenItem kitchenItem);

    public abstract void deleteAllItems(KitchenItem... kitchenItems);

    public abstract void update(KitchenItem kitchenItem);

    public abstract void updateAll(KitchenItem... kitchenItems);

    public abstract List<KitchenItem> getByMaster(long kitchenTicketId);

    public abstract List<KitchenItem> getAll();

    public abstract LiveData<List<KitchenItem>> getAllObserve();

    public abstract DataSource.Factory<Integer, KitchenItem> getPagedItems();
}
