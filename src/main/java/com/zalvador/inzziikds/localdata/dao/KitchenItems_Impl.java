/*
 * Implements the KitchenItems contract on a RoomDatabase, mapping KitchenItem objects to rows of
 * the KitchenItem table and back. The constructor builds three statement adapters
 * (insert-or-replace, delete by Id, update by Id), and every write method wraps its adapter call
 * in its own transaction, so a batch either commits whole or rolls back. Every read turns each
 * cursor row into a new KitchenItem with the same column-to-field mapping, converting DataType
 * through DateConverter in both directions. getAllObserve and getPagedItems keep one shared query
 * and rerun it when the table changes.
 */
package com.zalvador.inzziikds.localdata.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvador.inzziikds.localdata.DateConverter;
import com.zalvador.inzziikds.localdata.models.KitchenItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KitchenItems_Impl extends KitchenItems {
    // The database that every statement, transaction and cursor in this class runs against; it is
    // also handed to the LiveData and paging sources, which query it again later.
    private final RoomDatabase db;

    private final EntityInsertionAdapter<KitchenItem> __insertionAdapterOfKitchenItem;

    private final EntityDeletionOrUpdateAdapter<KitchenItem> __deletionAdapterOfKitchenItem;

    // Same adapter type as the deletion one but a separate instance, because its bind fills eight
    // parameters where the delete fills one.
    private final EntityDeletionOrUpdateAdapter<KitchenItem> __updateAdapterOfKitchenItem;

    // Builds the three adapters once; every later write reuses these objects rather than preparing
    // new statements.
    public KitchenItems_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfKitchenItem = new EntityInsertionAdapter<KitchenItem>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an Id of 0 into NULL, so a fresh item with the default Id is not
                // written with key 0; OR REPLACE makes a non-zero Id that already exists overwrite
                // that row instead of failing.
                return "INSERT OR REPLACE INTO `KitchenItem` (`Id`,`KitchenTicketId`,`DataType`,`DataRandom`,`DataName`,`Quantity`,`linkedKitchenItemsJson`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KitchenItem value) {
                // Parameter positions follow the column list above: Id 1, KitchenTicketId 2,
                // DataType 3, DataRandom 4, DataName 5, Quantity 6, linkedKitchenItemsJson 7;
                // reordering one side without the other stores values in the wrong columns.
                stmt.bindLong(1, value.Id);
                stmt.bindLong(2, value.KitchenTicketId);
                // DataType is stored as the integer that DateConverter returns; the readers below
                // apply the reverse conversion, so both directions must change together.
                stmt.bindLong(3, DateConverter.fromKitchenPrintJobLineType(value.DataType));
                // The String columns need an explicit bindNull because bindString does not accept
                // null; a null field is stored as SQL NULL and reads back as null.
                if (value.DataRandom == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.DataRandom);
                }
                if (value.DataName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.DataName);
                }
                stmt.bindDouble(6, value.Quantity);
                if (value.linkedKitchenItemsJson == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.linkedKitchenItemsJson);
                }
            }
        };
        this.__deletionAdapterOfKitchenItem = new EntityDeletionOrUpdateAdapter<KitchenItem>(__db) {
            @Override
            public String createQuery() {
                // Only Id is matched, so a KitchenItem whose other fields differ from the stored
                // row still deletes it; an Id with no row deletes nothing and raises no error.
                return "DELETE FROM `KitchenItem` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KitchenItem value) {
                stmt.bindLong(1, value.Id);
            }
        };
        this.__updateAdapterOfKitchenItem = new EntityDeletionOrUpdateAdapter<KitchenItem>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure end this statement with an exception, which
                // the surrounding transaction then rolls back; a KitchenItem whose Id has no row
                // updates nothing.
                return "UPDATE OR ABORT `KitchenItem` SET `Id` = ?,`KitchenTicketId` = ?,`DataType` = ?,`DataRandom` = ?,`DataName` = ?,`Quantity` = ?,`linkedKitchenItemsJson` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KitchenItem value) {
                stmt.bindLong(1, value.Id);
                stmt.bindLong(2, value.KitchenTicketId);
                stmt.bindLong(3, DateConverter.fromKitchenPrintJobLineType(value.DataType));
                if (value.DataRandom == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.DataRandom);
                }
                if (value.DataName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.DataName);
                }
                stmt.bindDouble(6, value.Quantity);
                if (value.linkedKitchenItemsJson == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.linkedKitchenItemsJson);
                }
                // The WHERE Id gets the same value as the SET Id in position 1, so an update never
                // moves a row to a new key; changing a key takes a delete followed by an insert.
                stmt.bindLong(8, value.Id);
            }
        };
    }

    @Override
    public void insert(final KitchenItem items) {
        // Room check that fails fast when this thread is already inside a suspending transaction,
        // which this blocking path cannot join.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.__insertionAdapterOfKitchenItem.insert(items);
            // Marks the transaction for commit only after the insert returns; if the insert
            // throws, this step is skipped and endTransaction in finally rolls the work back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insertAll(final KitchenItem... items) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // All items are written in one transaction: a failure on any of them leaves none
            // inserted, and an empty array commits with no change.
            this.__insertionAdapterOfKitchenItem.insert(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(final KitchenItem item) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.__deletionAdapterOfKitchenItem.handle(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAllItems(final KitchenItem... items) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handleMultiple runs the delete once per item inside this single transaction; the
            // count of affected rows it returns is discarded.
            this.__deletionAdapterOfKitchenItem.handleMultiple(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final KitchenItem item) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // As with delete, the number of updated rows is not returned, so a caller cannot tell
            // an Id with no row from a successful update.
            this.__updateAdapterOfKitchenItem.handle(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateAll(final KitchenItem... items) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // One transaction for the whole array, so an aborted update on one item undoes the
            // updates already made to the earlier ones.
            this.__updateAdapterOfKitchenItem.handleMultiple(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<KitchenItem> getByMaster(final long kitchenTicketId) {
        // Returns every item whose KitchenTicketId equals the argument, in no set order; a ticket
        // with no items yields an empty list, never null.
        final String _sql = "SELECT * FROM KitchenItem WHERE KitchenTicketId = ?";
        // Takes a pooled statement sized for one argument; the finally block must release it, or
        // that pool entry is never reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Index 1 is the single ? in the WHERE clause, since SQL parameters count from 1.
        _statement.bindLong(_argIndex, kitchenTicketId);
        this.db.assertNotSuspendingTransaction();
        // Runs on the calling thread with no cancellation signal (null), so it blocks until the
        // query has run.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if any of these columns is missing, so a renamed column fails here rather
            // than reading wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKitchenTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "KitchenTicketId");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "DataType");
            final int _cursorIndexOfDataRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "DataRandom");
            final int _cursorIndexOfDataName = CursorUtil.getColumnIndexOrThrow(_cursor, "DataName");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "Quantity");
            final int _cursorIndexOfLinkedKitchenItemsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedKitchenItemsJson");
            // Sized from the row count so the list does not grow while it fills.
            final List<KitchenItem> _result = new ArrayList<KitchenItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final KitchenItem _item;
                _item = new KitchenItem();
                _item.Id = _cursor.getLong(_cursorIndexOfId);
                _item.KitchenTicketId = _cursor.getLong(_cursorIndexOfKitchenTicketId);
                // Reverse of the bind-side conversion: the stored integer becomes the DataType
                // value again.
                _item.DataType = DateConverter.toKitchenPrintJobLineType(_cursor.getInt(_cursorIndexOfDataType));
                if (_cursor.isNull(_cursorIndexOfDataRandom)) {
                    _item.DataRandom = null;
                } else {
                    _item.DataRandom = _cursor.getString(_cursorIndexOfDataRandom);
                }
                if (_cursor.isNull(_cursorIndexOfDataName)) {
                    _item.DataName = null;
                } else {
                    _item.DataName = _cursor.getString(_cursorIndexOfDataName);
                }
                _item.Quantity = _cursor.getFloat(_cursorIndexOfQuantity);
                if (_cursor.isNull(_cursorIndexOfLinkedKitchenItemsJson)) {
                    _item.linkedKitchenItemsJson = null;
                } else {
                    _item.linkedKitchenItemsJson = _cursor.getString(_cursorIndexOfLinkedKitchenItemsJson);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement both happen even when mapping
            // throws; the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<KitchenItem> getAll() {
        // Same mapping as getByMaster over the whole table, with no WHERE and so a statement
        // acquired for zero parameters.
        final String _sql = "SELECT * FROM KitchenItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfKitchenTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "KitchenTicketId");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "DataType");
            final int _cursorIndexOfDataRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "DataRandom");
            final int _cursorIndexOfDataName = CursorUtil.getColumnIndexOrThrow(_cursor, "DataName");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "Quantity");
            final int _cursorIndexOfLinkedKitchenItemsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedKitchenItemsJson");
            final List<KitchenItem> _result = new ArrayList<KitchenItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final KitchenItem _item;
                _item = new KitchenItem();
                _item.Id = _cursor.getLong(_cursorIndexOfId);
                _item.KitchenTicketId = _cursor.getLong(_cursorIndexOfKitchenTicketId);
                _item.DataType = DateConverter.toKitchenPrintJobLineType(_cursor.getInt(_cursorIndexOfDataType));
                if (_cursor.isNull(_cursorIndexOfDataRandom)) {
                    _item.DataRandom = null;
                } else {
                    _item.DataRandom = _cursor.getString(_cursorIndexOfDataRandom);
                }
                if (_cursor.isNull(_cursorIndexOfDataName)) {
                    _item.DataName = null;
                } else {
                    _item.DataName = _cursor.getString(_cursorIndexOfDataName);
                }
                _item.Quantity = _cursor.getFloat(_cursorIndexOfQuantity);
                if (_cursor.isNull(_cursorIndexOfLinkedKitchenItemsJson)) {
                    _item.linkedKitchenItemsJson = null;
                } else {
                    _item.linkedKitchenItemsJson = _cursor.getString(_cursorIndexOfLinkedKitchenItemsJson);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<KitchenItem>> getAllObserve() {
        final String _sql = "SELECT * FROM KitchenItem";
        // Acquired once per getAllObserve call and shared by every rerun of call(), so it is
        // released in finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData runs call() when first observed and again whenever Room's invalidation
        // tracker reports a change to the KitchenItem table; false means the query is not wrapped
        // in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"KitchenItem"}, false, new Callable<List<KitchenItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<KitchenItem> call() throws Exception {
                // Each rerun opens a new cursor over the current table contents; the finally block
                // closes only that cursor, never the shared statement.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfKitchenTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "KitchenTicketId");
                    final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "DataType");
                    final int _cursorIndexOfDataRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "DataRandom");
                    final int _cursorIndexOfDataName = CursorUtil.getColumnIndexOrThrow(_cursor, "DataName");
                    final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "Quantity");
                    final int _cursorIndexOfLinkedKitchenItemsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedKitchenItemsJson");
                    final List<KitchenItem> _result = new ArrayList<KitchenItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final KitchenItem _item;
                        _item = new KitchenItem();
                        _item.Id = _cursor.getLong(_cursorIndexOfId);
                        _item.KitchenTicketId = _cursor.getLong(_cursorIndexOfKitchenTicketId);
                        _item.DataType = DateConverter.toKitchenPrintJobLineType(_cursor.getInt(_cursorIndexOfDataType));
                        if (_cursor.isNull(_cursorIndexOfDataRandom)) {
                            _item.DataRandom = null;
                        } else {
                            _item.DataRandom = _cursor.getString(_cursorIndexOfDataRandom);
                        }
                        if (_cursor.isNull(_cursorIndexOfDataName)) {
                            _item.DataName = null;
                        } else {
                            _item.DataName = _cursor.getString(_cursorIndexOfDataName);
                        }
                        _item.Quantity = _cursor.getFloat(_cursorIndexOfQuantity);
                        if (_cursor.isNull(_cursorIndexOfLinkedKitchenItemsJson)) {
                            _item.linkedKitchenItemsJson = null;
                        } else {
                            _item.linkedKitchenItemsJson = _cursor.getString(_cursorIndexOfLinkedKitchenItemsJson);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public DataSource.Factory<Integer, KitchenItem> getPagedItems() {
        // There is no ORDER BY, so page boundaries follow SQLite's scan order of the table.
        final String _sql = "SELECT * FROM KitchenItem";
        // One statement is shared by every data source this factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, KitchenItem>() {
            @Override
            public LimitOffsetDataSource<KitchenItem> create() {
                // LimitOffsetDataSource counts the rows, wraps the query with LIMIT and OFFSET for
                // each page and watches the KitchenItem table; the first flag, false, runs page
                // loads outside a transaction.
                return new LimitOffsetDataSource<KitchenItem>(db, _statement, false, true, "KitchenItem") {
                    @Override
                    protected List<KitchenItem> convertRows(Cursor cursor) {
                        // The cursor belongs to the data source, which closes it; this method only
                        // maps the rows of one page and does not close it.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
                        final int _cursorIndexOfKitchenTicketId = CursorUtil.getColumnIndexOrThrow(cursor, "KitchenTicketId");
                        final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(cursor, "DataType");
                        final int _cursorIndexOfDataRandom = CursorUtil.getColumnIndexOrThrow(cursor, "DataRandom");
                        final int _cursorIndexOfDataName = CursorUtil.getColumnIndexOrThrow(cursor, "DataName");
                        final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(cursor, "Quantity");
                        final int _cursorIndexOfLinkedKitchenItemsJson = CursorUtil.getColumnIndexOrThrow(cursor, "linkedKitchenItemsJson");
                        final List<KitchenItem> _result = new ArrayList<KitchenItem>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final KitchenItem _item;
                            _item = new KitchenItem();
                            _item.Id = cursor.getLong(_cursorIndexOfId);
                            _item.KitchenTicketId = cursor.getLong(_cursorIndexOfKitchenTicketId);
                            _item.DataType = DateConverter.toKitchenPrintJobLineType(cursor.getInt(_cursorIndexOfDataType));
                            if (cursor.isNull(_cursorIndexOfDataRandom)) {
                                _item.DataRandom = null;
                            } else {
                                _item.DataRandom = cursor.getString(_cursorIndexOfDataRandom);
                            }
                            if (cursor.isNull(_cursorIndexOfDataName)) {
                                _item.DataName = null;
                            } else {
                                _item.DataName = cursor.getString(_cursorIndexOfDataName);
                            }
                            _item.Quantity = cursor.getFloat(_cursorIndexOfQuantity);
                            if (cursor.isNull(_cursorIndexOfLinkedKitchenItemsJson)) {
                                _item.linkedKitchenItemsJson = null;
                            } else {
                                _item.linkedKitchenItemsJson = cursor.getString(_cursorIndexOfLinkedKitchenItemsJson);
                            }
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    // Reports that this DAO needs no type converters from the database; DateConverter is called
    // directly through static methods.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
