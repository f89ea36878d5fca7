/*
 * Stores, changes and reads KitchenTicket rows in one Room database using fixed SQL. Whole-entity
 * inserts, deletes and updates go through adapters that bind a KitchenTicket's nineteen columns,
 * or only its Id, to prepared statements. Single-column status and DoneDateTime updates, and the
 * delete by Id, reuse shared statements; each is acquired, bound, run inside a transaction and
 * then released. Reads turn each cursor row into a new KitchenTicket, converting dates, delivery
 * type and status through DateConverter and the Changed flag from 0/1. Lists are returned
 * directly, LiveData results are recomputed when the KitchenTicket table changes, and paged
 * factories read the same queries in LIMIT/OFFSET slices. Every list query sorts by
 * EstimatedDeliveryDateTime ascending.
 */
package com.zalvador.inzziikds.localdata.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvador.inzziikds.localdata.DateConverter;
import com.zalvador.inzziikds.localdata.models.KitchenTicket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements each abstract query and write method of KitchenTickets against a single RoomDatabase.
 * Each adapter and shared statement below is bound to that same database, so they share its
 * connection and transaction state.
 */
public final class KitchenTickets_Impl extends KitchenTickets {
  /**
   * The database that every transaction, query and invalidation tracker call in this class goes
   * through. The anonymous adapters and Callables also capture it, so it must stay open for as
   * long as any LiveData or paging factory returned here is in use.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full KitchenTicket row with INSERT OR REPLACE. insert and insertAll share it, and it
   * is bound through the bind method below, whose parameter indexes must match the column order in
   * createQuery.
   */
  private final EntityInsertionAdapter<KitchenTicket> __insertionAdapterOfKitchenTicket;

  /**
   * Deletes by Id alone, so only the Id of the passed KitchenTicket matters. The other fields of
   * the object are ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter<KitchenTicket> __deletionAdapterOfKitchenTicket;

  /**
   * Rewrites every column of the row whose Id matches the entity. Because the SET list includes
   * Id, the row keeps the same key when the object's Id is unchanged.
   */
  private final EntityDeletionOrUpdateAdapter<KitchenTicket> __updateAdapterOfKitchenTicket;

  /**
   * Each of these four shared statements compiles its SQL once when first acquired and is reused
   * on later calls. A caller must release the statement after use so the next call can take it
   * again, which every method below does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOneJobStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLinkedJobStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDoneDateTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOneJob;

  /**
   * Only creates the adapter and statement objects. Their SQL text comes from createQuery, which
   * Room calls when a statement is first acquired, so building this object runs no SQL.
   */
  public KitchenTickets_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKitchenTicket = new EntityInsertionAdapter<KitchenTicket>(__db) {
      @Override
      public String createQuery() {
        // Nineteen columns with nineteen placeholders, in the same order the bind method fills
        // indexes 1 to 19. Adding or reordering a column means changing both places. If a row with
        // the same Id already exists, OR REPLACE removes it and writes the new one, so inserting
        // an existing ticket overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `KitchenTicket` (`Id`,`TransactionNumber`,`Date`,`DoneDateTime`,`TakenDateTime`,`Register`,`DeliveryType`,`Status`,`KPNumber`,`ClerkName`,`CustomerName`,`NumberOfGuests`,`ReceiptNumber`,`PbLevel`,`PbNumber`,`FastfoodNumber`,`OnlineOrderNumber`,`EstimatedDeliveryDateTime`,`Changed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KitchenTicket value) {
        // Indexes follow the column list in createQuery: 1 is Id, 2 is TransactionNumber, and so
        // on up to 19 for Changed. A mismatch would silently store values in the wrong columns.
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.TransactionNumber);
        // DateConverter.fromDate yields a Long that may be null. A null result is stored as SQL
        // NULL so the read methods can turn it back into a null Date through their isNull checks.
        final Long _tmp = DateConverter.fromDate(value.Date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1 = DateConverter.fromDate(value.DoneDateTime);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Long _tmp_2 = DateConverter.fromDate(value.TakenDateTime);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        stmt.bindLong(6, value.Register);
        // Delivery type and status are stored as the numbers that DateConverter gives for them.
        // The read methods turn them back with toDeliveryType and toKitchenPrintJobStatus, so the
        // two converter directions must agree.
        stmt.bindLong(7, DateConverter.fromDeliveryType(value.DeliveryType));
        stmt.bindLong(8, DateConverter.fromKitchenPrintJobStatus(value.Status));
        stmt.bindLong(9, value.KPNumber);
        // The three text columns ClerkName, CustomerName and PbNumber are stored as NULL when the
        // field is null, because bindString is not handed a null value here.
        if (value.ClerkName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ClerkName);
        }
        if (value.CustomerName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CustomerName);
        }
        stmt.bindLong(12, value.NumberOfGuests);
        stmt.bindLong(13, value.ReceiptNumber);
        stmt.bindLong(14, value.PbLevel);
        if (value.PbNumber == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.PbNumber);
        }
        stmt.bindLong(16, value.FastfoodNumber);
        stmt.bindLong(17, value.OnlineOrderNumber);
        final Long _tmp_3 = DateConverter.fromDate(value.EstimatedDeliveryDateTime);
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_3);
        }
        // Stores the Changed flag as 1 for true and 0 for false. The read methods treat any
        // non-zero value as true.
        final int _tmp_4 = value.Changed ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
      }
    };
    this.__deletionAdapterOfKitchenTicket = new EntityDeletionOrUpdateAdapter<KitchenTicket>(__db) {
      @Override
      public String createQuery() {
        // Matches only the Id column, so deleting a ticket object removes whichever row has that
        // Id, whatever its other fields hold. An Id with no row deletes nothing.
        return "DELETE FROM `KitchenTicket` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KitchenTicket value) {
        stmt.bindLong(1, value.Id);
      }
    };
    this.__updateAdapterOfKitchenTicket = new EntityDeletionOrUpdateAdapter<KitchenTicket>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders: nineteen for the SET list in the same order as the insert, and a
        // twentieth for the WHERE Id. OR ABORT makes a constraint conflict fail the statement
        // rather than replace another row.
        return "UPDATE OR ABORT `KitchenTicket` SET `Id` = ?,`TransactionNumber` = ?,`Date` = ?,`DoneDateTime` = ?,`TakenDateTime` = ?,`Register` = ?,`DeliveryType` = ?,`Status` = ?,`KPNumber` = ?,`ClerkName` = ?,`CustomerName` = ?,`NumberOfGuests` = ?,`ReceiptNumber` = ?,`PbLevel` = ?,`PbNumber` = ?,`FastfoodNumber` = ?,`OnlineOrderNumber` = ?,`EstimatedDeliveryDateTime` = ?,`Changed` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KitchenTicket value) {
        stmt.bindLong(1, value.Id);
        stmt.bindLong(2, value.TransactionNumber);
        final Long _tmp = DateConverter.fromDate(value.Date);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1 = DateConverter.fromDate(value.DoneDateTime);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Long _tmp_2 = DateConverter.fromDate(value.TakenDateTime);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        stmt.bindLong(6, value.Register);
        stmt.bindLong(7, DateConverter.fromDeliveryType(value.DeliveryType));
        stmt.bindLong(8, DateConverter.fromKitchenPrintJobStatus(value.Status));
        stmt.bindLong(9, value.KPNumber);
        if (value.ClerkName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ClerkName);
        }
        if (value.CustomerName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CustomerName);
        }
        stmt.bindLong(12, value.NumberOfGuests);
        stmt.bindLong(13, value.ReceiptNumber);
        stmt.bindLong(14, value.PbLevel);
        if (value.PbNumber == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.PbNumber);
        }
        stmt.bindLong(16, value.FastfoodNumber);
        stmt.bindLong(17, value.OnlineOrderNumber);
        final Long _tmp_3 = DateConverter.fromDate(value.EstimatedDeliveryDateTime);
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_3);
        }
        final int _tmp_4 = value.Changed ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        // Index 20 is the WHERE key and index 1 rewrites Id. Both come from the same value.Id, so
        // an update never moves a row to a different key. A ticket whose Id has no row updates
        // nothing.
        stmt.bindLong(20, value.Id);
      }
    };
    this.__preparedStmtOfUpdateOneJobStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Written with lowercase status while the entity column is Status. SQLite compares column
        // names case-insensitively, so both refer to the same column. Parameter 1 is the new
        // status and parameter 2 is the Id.
        final String _query = "UPDATE KitchenTicket SET status = ? WHERE Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLinkedJobStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by TransactionNumber, not Id, so it changes the status of every row sharing that
        // transaction number at once.
        final String _query = "UPDATE KitchenTicket SET status = ? WHERE TransactionNumber = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDoneDateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets DoneDateTime from a raw number for every row with the given TransactionNumber,
        // bypassing DateConverter.fromDate on the way in.
        final String _query = "UPDATE KitchenTicket SET DoneDateTime = ? WHERE TransactionNumber = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOneJob = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The extra space before WHERE has no effect on SQLite. This removes one row by Id without
        // needing a KitchenTicket object.
        final String _query = "DELETE FROM KitchenTicket  WHERE Id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final KitchenTicket items) {
    // Room rejects this blocking call while a suspending transaction is running on the same
    // database. The transaction around the adapter means a failing insert commits nothing, because
    // setTransactionSuccessful is then skipped and endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the OR REPLACE statement, so a ticket whose Id already exists replaces the
      // stored row instead of throwing.
      __insertionAdapterOfKitchenTicket.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final KitchenTicket... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given tickets are inserted inside one transaction. If any insert throws, none of them
      // stays stored. An empty varargs call inserts nothing and still commits an empty
      // transaction.
      __insertionAdapterOfKitchenTicket.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final KitchenTicket item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses only item.Id. The count of deleted rows that handle returns is discarded, so deleting
      // a ticket that is not stored passes silently.
      __deletionAdapterOfKitchenTicket.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllItems(final KitchenTicket... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each given ticket by its Id inside one transaction, so either all succeed or a
      // thrown error rolls back every delete in this call.
      __deletionAdapterOfKitchenTicket.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final KitchenTicket item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Overwrites every column from the object. Any field left at its default in the object is
      // stored as that default. If no row has this Id, nothing changes and no error is raised.
      __updateAdapterOfKitchenTicket.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final KitchenTicket... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the full-row update to each ticket inside one transaction. A conflict that aborts
      // one update rolls back the whole batch.
      __updateAdapterOfKitchenTicket.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOneJobStatus(final long id, final int newStatus) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement and binds its values before the transaction begins.
    // Binding needs no transaction; only executing the statement does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOneJobStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which is dropped. An Id with no
      // row is therefore indistinguishable from a successful update.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the finally block, so the statement is returned for reuse
      // even when the update throws.
      __preparedStmtOfUpdateOneJobStatus.release(_stmt);
    }
  }

  @Override
  public void updateLinkedJobStatus(final long transactionNumber, final int newStatus) {
    __db.assertNotSuspendingTransaction();
    // Binds the status first and the transaction number second, matching the SQL order. For
    // example, with three tickets stored under TransactionNumber 42, calling this with 42 and
    // status 3 sets Status to 3 on all three in one statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLinkedJobStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, transactionNumber);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLinkedJobStatus.release(_stmt);
    }
  }

  @Override
  public void updateDoneDateTime(final long transactionNumber, final long newDoneDateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDoneDateTime.acquire();
    int _argIndex = 1;
    // The stored number is later passed through DateConverter.toDate when read, so the caller must
    // give it in the same form DateConverter.fromDate produces. Otherwise the reads return a
    // different date.
    _stmt.bindLong(_argIndex, newDoneDateTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, transactionNumber);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDoneDateTime.release(_stmt);
    }
  }

  @Override
  public void deleteOneJob(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOneJob.acquire();
    int _argIndex = 1;
    // Parameter 1 is the Id. The row is removed in a transaction just like the status updates, and
    // releasing the statement in finally keeps it reusable after a failure.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOneJob.release(_stmt);
    }
  }

  @Override
  public List<KitchenTicket> getAll() {
    // Ascending order on EstimatedDeliveryDateTime. SQLite sorts NULL before any value in
    // ascending order, so tickets without an estimate come first.
    final String _sql = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC";
    // Acquires a pooled query object with zero bind arguments. It is released in the finally block
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread without a cancellation signal, so this method
    // blocks until the full result is read. This is why the assertion on the line before is
    // needed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index by name once, before the loop. A missing column throws
      // immediately instead of returning partly filled tickets.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "TransactionNumber");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDateTime");
      final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TakenDateTime");
      final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "Register");
      final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeliveryType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "KPNumber");
      final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(_cursor, "ClerkName");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerName");
      final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(_cursor, "NumberOfGuests");
      final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ReceiptNumber");
      final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "PbLevel");
      final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PbNumber");
      final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "FastfoodNumber");
      final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "OnlineOrderNumber");
      final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EstimatedDeliveryDateTime");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "Changed");
      // Sized to the cursor's row count so adding the rows needs no growth. An empty table returns
      // an empty list, never null.
      final List<KitchenTicket> _result = new ArrayList<KitchenTicket>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KitchenTicket _item;
        _item = new KitchenTicket();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.TransactionNumber = _cursor.getLong(_cursorIndexOfTransactionNumber);
        final Long _tmp;
        // Checks for NULL first because a cursor's getLong on a NULL column reads 0. Without this
        // check a missing date would become whatever DateConverter.toDate makes of 0, instead of
        // null.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.Date = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDoneDateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDoneDateTime);
        }
        _item.DoneDateTime = DateConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTakenDateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTakenDateTime);
        }
        _item.TakenDateTime = DateConverter.toDate(_tmp_2);
        // Register is read with getShort although it was written with bindLong. A stored value
        // outside the short range would come back narrowed.
        _item.Register = _cursor.getShort(_cursorIndexOfRegister);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeliveryType);
        _item.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        // Turns the stored status number back into the field type through DateConverter. This is
        // the inverse of fromKitchenPrintJobStatus used when writing.
        _item.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
        _item.KPNumber = _cursor.getShort(_cursorIndexOfKPNumber);
        if (_cursor.isNull(_cursorIndexOfClerkName)) {
          _item.ClerkName = null;
        } else {
          _item.ClerkName = _cursor.getString(_cursorIndexOfClerkName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _item.CustomerName = null;
        } else {
          _item.CustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        _item.NumberOfGuests = _cursor.getInt(_cursorIndexOfNumberOfGuests);
        _item.ReceiptNumber = _cursor.getInt(_cursorIndexOfReceiptNumber);
        _item.PbLevel = _cursor.getInt(_cursorIndexOfPbLevel);
        if (_cursor.isNull(_cursorIndexOfPbNumber)) {
          _item.PbNumber = null;
        } else {
          _item.PbNumber = _cursor.getString(_cursorIndexOfPbNumber);
        }
        _item.FastfoodNumber = _cursor.getInt(_cursorIndexOfFastfoodNumber);
        _item.OnlineOrderNumber = _cursor.getInt(_cursorIndexOfOnlineOrderNumber);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
        }
        _item.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
        final boolean _tmpChanged;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfChanged);
        // Any non-zero number becomes true. For example, a stored 1 reads back as true and a
        // stored 0 reads back as false.
        _tmpChanged = _tmp_6 != 0;
        _item.Changed = _tmpChanged;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to the pool in finally, so both are freed
      // even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<KitchenTicket>> getAllObserve() {
    final String _sql = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData is tied to the KitchenTicket table. Whenever Room's invalidation tracker sees
    // that table change while the LiveData is observed, it reruns the Callable below and posts a
    // fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"KitchenTicket"}, false, new Callable<List<KitchenTicket>>() {
      @Override
      public List<KitchenTicket> call() throws Exception {
        // Runs on Room's background executor on each invalidation, reusing the same bound
        // statement every time. This is why the statement is not released after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "TransactionNumber");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
          final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDateTime");
          final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TakenDateTime");
          final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "Register");
          final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeliveryType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
          final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "KPNumber");
          final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(_cursor, "ClerkName");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerName");
          final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(_cursor, "NumberOfGuests");
          final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ReceiptNumber");
          final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "PbLevel");
          final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PbNumber");
          final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "FastfoodNumber");
          final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "OnlineOrderNumber");
          final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EstimatedDeliveryDateTime");
          final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "Changed");
          final List<KitchenTicket> _result = new ArrayList<KitchenTicket>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final KitchenTicket _item;
            _item = new KitchenTicket();
            _item.Id = _cursor.getLong(_cursorIndexOfId);
            _item.TransactionNumber = _cursor.getLong(_cursorIndexOfTransactionNumber);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _item.Date = DateConverter.toDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDoneDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDoneDateTime);
            }
            _item.DoneDateTime = DateConverter.toDate(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTakenDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTakenDateTime);
            }
            _item.TakenDateTime = DateConverter.toDate(_tmp_2);
            _item.Register = _cursor.getShort(_cursorIndexOfRegister);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDeliveryType);
            _item.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            _item.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
            _item.KPNumber = _cursor.getShort(_cursorIndexOfKPNumber);
            if (_cursor.isNull(_cursorIndexOfClerkName)) {
              _item.ClerkName = null;
            } else {
              _item.ClerkName = _cursor.getString(_cursorIndexOfClerkName);
            }
            if (_cursor.isNull(_cursorIndexOfCustomerName)) {
              _item.CustomerName = null;
            } else {
              _item.CustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            }
            _item.NumberOfGuests = _cursor.getInt(_cursorIndexOfNumberOfGuests);
            _item.ReceiptNumber = _cursor.getInt(_cursorIndexOfReceiptNumber);
            _item.PbLevel = _cursor.getInt(_cursorIndexOfPbLevel);
            if (_cursor.isNull(_cursorIndexOfPbNumber)) {
              _item.PbNumber = null;
            } else {
              _item.PbNumber = _cursor.getString(_cursorIndexOfPbNumber);
            }
            _item.FastfoodNumber = _cursor.getInt(_cursorIndexOfFastfoodNumber);
            _item.OnlineOrderNumber = _cursor.getInt(_cursorIndexOfOnlineOrderNumber);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
            }
            _item.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
            final boolean _tmpChanged;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfChanged);
            _tmpChanged = _tmp_6 != 0;
            _item.Changed = _tmpChanged;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired because later
          // invalidations query it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to the pool only once the Callable is garbage collected. It
        // cannot be released earlier because the LiveData may rerun the query at any time.
        _statement.release();
      }
    });
  }

  @Override
  public List<KitchenTicket> getActiveTickets() {
    // Selects rows whose status is 0, 1 or 2. These literal numbers must match what
    // DateConverter.fromKitchenPrintJobStatus writes for the intended statuses.
    final String _sql = "SELECT * FROM KitchenTicket WHERE status = 0 OR status = 1 OR status = 2 ORDER BY EstimatedDeliveryDateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "TransactionNumber");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDateTime");
      final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TakenDateTime");
      final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "Register");
      final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeliveryType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "KPNumber");
      final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(_cursor, "ClerkName");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerName");
      final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(_cursor, "NumberOfGuests");
      final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ReceiptNumber");
      final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "PbLevel");
      final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PbNumber");
      final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "FastfoodNumber");
      final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "OnlineOrderNumber");
      final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EstimatedDeliveryDateTime");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "Changed");
      // Same mapping as getAll, one new KitchenTicket per row. A table with no matching status
      // returns an empty list.
      final List<KitchenTicket> _result = new ArrayList<KitchenTicket>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KitchenTicket _item;
        _item = new KitchenTicket();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.TransactionNumber = _cursor.getLong(_cursorIndexOfTransactionNumber);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.Date = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDoneDateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDoneDateTime);
        }
        _item.DoneDateTime = DateConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTakenDateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTakenDateTime);
        }
        _item.TakenDateTime = DateConverter.toDate(_tmp_2);
        _item.Register = _cursor.getShort(_cursorIndexOfRegister);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeliveryType);
        _item.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        _item.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
        _item.KPNumber = _cursor.getShort(_cursorIndexOfKPNumber);
        if (_cursor.isNull(_cursorIndexOfClerkName)) {
          _item.ClerkName = null;
        } else {
          _item.ClerkName = _cursor.getString(_cursorIndexOfClerkName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _item.CustomerName = null;
        } else {
          _item.CustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        _item.NumberOfGuests = _cursor.getInt(_cursorIndexOfNumberOfGuests);
        _item.ReceiptNumber = _cursor.getInt(_cursorIndexOfReceiptNumber);
        _item.PbLevel = _cursor.getInt(_cursorIndexOfPbLevel);
        if (_cursor.isNull(_cursorIndexOfPbNumber)) {
          _item.PbNumber = null;
        } else {
          _item.PbNumber = _cursor.getString(_cursorIndexOfPbNumber);
        }
        _item.FastfoodNumber = _cursor.getInt(_cursorIndexOfFastfoodNumber);
        _item.OnlineOrderNumber = _cursor.getInt(_cursorIndexOfOnlineOrderNumber);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
        }
        _item.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
        final boolean _tmpChanged;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_6 != 0;
        _item.Changed = _tmpChanged;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KitchenTicket> getReadyTickets() {
    // Selects only rows with status exactly 3, in estimated delivery order, using the same per-row
    // mapping as the other list queries.
    final String _sql = "SELECT * FROM KitchenTicket WHERE status = 3 ORDER BY EstimatedDeliveryDateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "TransactionNumber");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDateTime");
      final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TakenDateTime");
      final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "Register");
      final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeliveryType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "KPNumber");
      final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(_cursor, "ClerkName");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerName");
      final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(_cursor, "NumberOfGuests");
      final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ReceiptNumber");
      final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "PbLevel");
      final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PbNumber");
      final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "FastfoodNumber");
      final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "OnlineOrderNumber");
      final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EstimatedDeliveryDateTime");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "Changed");
      // The list holds fresh objects, so changing them does not touch the stored rows until they
      // are passed back to update or insert.
      final List<KitchenTicket> _result = new ArrayList<KitchenTicket>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KitchenTicket _item;
        _item = new KitchenTicket();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.TransactionNumber = _cursor.getLong(_cursorIndexOfTransactionNumber);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.Date = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDoneDateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDoneDateTime);
        }
        _item.DoneDateTime = DateConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTakenDateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTakenDateTime);
        }
        _item.TakenDateTime = DateConverter.toDate(_tmp_2);
        _item.Register = _cursor.getShort(_cursorIndexOfRegister);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeliveryType);
        _item.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        _item.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
        _item.KPNumber = _cursor.getShort(_cursorIndexOfKPNumber);
        if (_cursor.isNull(_cursorIndexOfClerkName)) {
          _item.ClerkName = null;
        } else {
          _item.ClerkName = _cursor.getString(_cursorIndexOfClerkName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _item.CustomerName = null;
        } else {
          _item.CustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        _item.NumberOfGuests = _cursor.getInt(_cursorIndexOfNumberOfGuests);
        _item.ReceiptNumber = _cursor.getInt(_cursorIndexOfReceiptNumber);
        _item.PbLevel = _cursor.getInt(_cursorIndexOfPbLevel);
        if (_cursor.isNull(_cursorIndexOfPbNumber)) {
          _item.PbNumber = null;
        } else {
          _item.PbNumber = _cursor.getString(_cursorIndexOfPbNumber);
        }
        _item.FastfoodNumber = _cursor.getInt(_cursorIndexOfFastfoodNumber);
        _item.OnlineOrderNumber = _cursor.getInt(_cursorIndexOfOnlineOrderNumber);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
        }
        _item.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
        final boolean _tmpChanged;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_6 != 0;
        _item.Changed = _tmpChanged;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KitchenTicket getOne(final long id) {
    final String _sql = "SELECT * FROM KitchenTicket WHERE Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the Id as the only parameter before running the query.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "TransactionNumber");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DoneDateTime");
      final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TakenDateTime");
      final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "Register");
      final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeliveryType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "KPNumber");
      final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(_cursor, "ClerkName");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerName");
      final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(_cursor, "NumberOfGuests");
      final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ReceiptNumber");
      final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "PbLevel");
      final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PbNumber");
      final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "FastfoodNumber");
      final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "OnlineOrderNumber");
      final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EstimatedDeliveryDateTime");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "Changed");
      final KitchenTicket _result;
      // Reads at most the first row. Since Id is the key used by the delete and update adapters, a
      // match is a single row.
      if(_cursor.moveToFirst()) {
        _result = new KitchenTicket();
        _result.Id = _cursor.getLong(_cursorIndexOfId);
        _result.TransactionNumber = _cursor.getLong(_cursorIndexOfTransactionNumber);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _result.Date = DateConverter.toDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDoneDateTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDoneDateTime);
        }
        _result.DoneDateTime = DateConverter.toDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTakenDateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTakenDateTime);
        }
        _result.TakenDateTime = DateConverter.toDate(_tmp_2);
        _result.Register = _cursor.getShort(_cursorIndexOfRegister);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeliveryType);
        _result.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
        _result.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
        _result.KPNumber = _cursor.getShort(_cursorIndexOfKPNumber);
        if (_cursor.isNull(_cursorIndexOfClerkName)) {
          _result.ClerkName = null;
        } else {
          _result.ClerkName = _cursor.getString(_cursorIndexOfClerkName);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _result.CustomerName = null;
        } else {
          _result.CustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        _result.NumberOfGuests = _cursor.getInt(_cursorIndexOfNumberOfGuests);
        _result.ReceiptNumber = _cursor.getInt(_cursorIndexOfReceiptNumber);
        _result.PbLevel = _cursor.getInt(_cursorIndexOfPbLevel);
        if (_cursor.isNull(_cursorIndexOfPbNumber)) {
          _result.PbNumber = null;
        } else {
          _result.PbNumber = _cursor.getString(_cursorIndexOfPbNumber);
        }
        _result.FastfoodNumber = _cursor.getInt(_cursorIndexOfFastfoodNumber);
        _result.OnlineOrderNumber = _cursor.getInt(_cursorIndexOfOnlineOrderNumber);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
        }
        _result.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
        final boolean _tmpChanged;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfChanged);
        _tmpChanged = _tmp_6 != 0;
        _result.Changed = _tmpChanged;
      } else {
        // Returns null when no row has this Id, so callers must check for null before using the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getActiveCountObserve() {
    // Counts the rows with status 0, 1 or 2, the same filter that getActiveTickets uses, and
    // recounts whenever the KitchenTicket table changes.
    final String _sql = "SELECT COUNT(*) FROM KitchenTicket WHERE status = 0 OR status = 1 OR status = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"KitchenTicket"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A COUNT(*) query without GROUP BY returns one row, so the first column holds the
          // count. For example, two tickets at status 0 and one at status 2 give 3. The null
          // branches are reached only if the cursor comes back empty.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The count query is kept for the whole lifetime of the Callable and is released only when
        // the Callable is collected, for the same reason as in getAllObserve.
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, KitchenTicket> getPagedItems() {
    // The whole table in estimated delivery order. The statement is bound once here and shared by
    // every data source this factory creates.
    final String _sql = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, KitchenTicket>() {
      @Override
      public LimitOffsetDataSource<KitchenTicket> create() {
        // LimitOffsetDataSource runs the statement in LIMIT/OFFSET slices and watches the
        // KitchenTicket table. A change invalidates the source, and the paging library then calls
        // create again for a new source over the same statement.
        return new LimitOffsetDataSource<KitchenTicket>(__db, _statement, false, true, "KitchenTicket") {
          @Override
          protected List<KitchenTicket> convertRows(Cursor cursor) {
            // Receives a cursor for a single page, not the whole table, so the column indexes are
            // looked up again for each page.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "TransactionNumber");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "Date");
            final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "DoneDateTime");
            final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "TakenDateTime");
            final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(cursor, "Register");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(cursor, "DeliveryType");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "Status");
            final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(cursor, "KPNumber");
            final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(cursor, "ClerkName");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(cursor, "CustomerName");
            final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(cursor, "NumberOfGuests");
            final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(cursor, "ReceiptNumber");
            final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(cursor, "PbLevel");
            final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(cursor, "PbNumber");
            final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(cursor, "FastfoodNumber");
            final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(cursor, "OnlineOrderNumber");
            final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "EstimatedDeliveryDateTime");
            final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            final List<KitchenTicket> _result = new ArrayList<KitchenTicket>(cursor.getCount());
            // Each page's rows are mapped in cursor order, which keeps the ascending
            // EstimatedDeliveryDateTime order across page boundaries.
            while (cursor.moveToNext()) {
              final KitchenTicket _item;
              _item = new KitchenTicket();
              _item.Id = cursor.getLong(_cursorIndexOfId);
              _item.TransactionNumber = cursor.getLong(_cursorIndexOfTransactionNumber);
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfDate);
              }
              _item.Date = DateConverter.toDate(_tmp);
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDoneDateTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDoneDateTime);
              }
              _item.DoneDateTime = DateConverter.toDate(_tmp_1);
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfTakenDateTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTakenDateTime);
              }
              _item.TakenDateTime = DateConverter.toDate(_tmp_2);
              _item.Register = cursor.getShort(_cursorIndexOfRegister);
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfDeliveryType);
              _item.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfStatus);
              _item.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
              _item.KPNumber = cursor.getShort(_cursorIndexOfKPNumber);
              if (cursor.isNull(_cursorIndexOfClerkName)) {
                _item.ClerkName = null;
              } else {
                _item.ClerkName = cursor.getString(_cursorIndexOfClerkName);
              }
              if (cursor.isNull(_cursorIndexOfCustomerName)) {
                _item.CustomerName = null;
              } else {
                _item.CustomerName = cursor.getString(_cursorIndexOfCustomerName);
              }
              _item.NumberOfGuests = cursor.getInt(_cursorIndexOfNumberOfGuests);
              _item.ReceiptNumber = cursor.getInt(_cursorIndexOfReceiptNumber);
              _item.PbLevel = cursor.getInt(_cursorIndexOfPbLevel);
              if (cursor.isNull(_cursorIndexOfPbNumber)) {
                _item.PbNumber = null;
              } else {
                _item.PbNumber = cursor.getString(_cursorIndexOfPbNumber);
              }
              _item.FastfoodNumber = cursor.getInt(_cursorIndexOfFastfoodNumber);
              _item.OnlineOrderNumber = cursor.getInt(_cursorIndexOfOnlineOrderNumber);
              final Long _tmp_5;
              if (cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
              }
              _item.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
              final boolean _tmpChanged;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfChanged);
              _tmpChanged = _tmp_6 != 0;
              _item.Changed = _tmpChanged;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, KitchenTicket> getPagedItemsByStatus(final int status) {
    final String _sql = "SELECT * FROM KitchenTicket WHERE status = ? ORDER BY EstimatedDeliveryDateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The status is bound once when the factory is built. Every data source from this factory
    // filters on that one value, so a different status needs a new factory.
    _statement.bindLong(_argIndex, status);
    return new DataSource.Factory<Integer, KitchenTicket>() {
      @Override
      public LimitOffsetDataSource<KitchenTicket> create() {
        // Every source from this factory pages through the same bound single-status query and is
        // invalidated when the KitchenTicket table changes.
        return new LimitOffsetDataSource<KitchenTicket>(__db, _statement, false, true, "KitchenTicket") {
          @Override
          protected List<KitchenTicket> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "TransactionNumber");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "Date");
            final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "DoneDateTime");
            final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "TakenDateTime");
            final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(cursor, "Register");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(cursor, "DeliveryType");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "Status");
            final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(cursor, "KPNumber");
            final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(cursor, "ClerkName");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(cursor, "CustomerName");
            final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(cursor, "NumberOfGuests");
            final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(cursor, "ReceiptNumber");
            final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(cursor, "PbLevel");
            final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(cursor, "PbNumber");
            final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(cursor, "FastfoodNumber");
            final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(cursor, "OnlineOrderNumber");
            final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "EstimatedDeliveryDateTime");
            final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            final List<KitchenTicket> _result = new ArrayList<KitchenTicket>(cursor.getCount());
            while (cursor.moveToNext()) {
              final KitchenTicket _item;
              _item = new KitchenTicket();
              _item.Id = cursor.getLong(_cursorIndexOfId);
              _item.TransactionNumber = cursor.getLong(_cursorIndexOfTransactionNumber);
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfDate);
              }
              _item.Date = DateConverter.toDate(_tmp);
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDoneDateTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDoneDateTime);
              }
              _item.DoneDateTime = DateConverter.toDate(_tmp_1);
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfTakenDateTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTakenDateTime);
              }
              _item.TakenDateTime = DateConverter.toDate(_tmp_2);
              _item.Register = cursor.getShort(_cursorIndexOfRegister);
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfDeliveryType);
              _item.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfStatus);
              _item.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
              _item.KPNumber = cursor.getShort(_cursorIndexOfKPNumber);
              if (cursor.isNull(_cursorIndexOfClerkName)) {
                _item.ClerkName = null;
              } else {
                _item.ClerkName = cursor.getString(_cursorIndexOfClerkName);
              }
              if (cursor.isNull(_cursorIndexOfCustomerName)) {
                _item.CustomerName = null;
              } else {
                _item.CustomerName = cursor.getString(_cursorIndexOfCustomerName);
              }
              _item.NumberOfGuests = cursor.getInt(_cursorIndexOfNumberOfGuests);
              _item.ReceiptNumber = cursor.getInt(_cursorIndexOfReceiptNumber);
              _item.PbLevel = cursor.getInt(_cursorIndexOfPbLevel);
              if (cursor.isNull(_cursorIndexOfPbNumber)) {
                _item.PbNumber = null;
              } else {
                _item.PbNumber = cursor.getString(_cursorIndexOfPbNumber);
              }
              _item.FastfoodNumber = cursor.getInt(_cursorIndexOfFastfoodNumber);
              _item.OnlineOrderNumber = cursor.getInt(_cursorIndexOfOnlineOrderNumber);
              final Long _tmp_5;
              if (cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
              }
              _item.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
              final boolean _tmpChanged;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfChanged);
              _tmpChanged = _tmp_6 != 0;
              _item.Changed = _tmpChanged;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, KitchenTicket> getPagedItemsByStatus(final int[] status) {
    // One placeholder per requested status value
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds an IN list sized to the array. For example, status {0, 2} produces "status in (?,?)".
    // An empty array produces "in ()", which SQLite accepts and which matches no row. A null array
    // throws at status.length.
    _stringBuilder.append("SELECT * FROM KitchenTicket WHERE status in (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY EstimatedDeliveryDateTime ASC");
    final String _sql = _stringBuilder.toString();
    // The number of bind arguments is exactly the number of placeholders, because the IN list is
    // the only parameter in this query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the values in array order starting at index 1. For {0, 2}, index 1 gets 0 and index 2
    // gets 2. The order of the array does not change the result order, which comes only from ORDER
    // BY.
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return new DataSource.Factory<Integer, KitchenTicket>() {
      @Override
      public LimitOffsetDataSource<KitchenTicket> create() {
        // Like the single-status variant, the bound IN list is fixed for the life of the factory,
        // and each data source pages through it in estimated delivery order.
        return new LimitOffsetDataSource<KitchenTicket>(__db, _statement, false, true, "KitchenTicket") {
          @Override
          protected List<KitchenTicket> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(cursor, "TransactionNumber");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "Date");
            final int _cursorIndexOfDoneDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "DoneDateTime");
            final int _cursorIndexOfTakenDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "TakenDateTime");
            final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(cursor, "Register");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(cursor, "DeliveryType");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "Status");
            final int _cursorIndexOfKPNumber = CursorUtil.getColumnIndexOrThrow(cursor, "KPNumber");
            final int _cursorIndexOfClerkName = CursorUtil.getColumnIndexOrThrow(cursor, "ClerkName");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(cursor, "CustomerName");
            final int _cursorIndexOfNumberOfGuests = CursorUtil.getColumnIndexOrThrow(cursor, "NumberOfGuests");
            final int _cursorIndexOfReceiptNumber = CursorUtil.getColumnIndexOrThrow(cursor, "ReceiptNumber");
            final int _cursorIndexOfPbLevel = CursorUtil.getColumnIndexOrThrow(cursor, "PbLevel");
            final int _cursorIndexOfPbNumber = CursorUtil.getColumnIndexOrThrow(cursor, "PbNumber");
            final int _cursorIndexOfFastfoodNumber = CursorUtil.getColumnIndexOrThrow(cursor, "FastfoodNumber");
            final int _cursorIndexOfOnlineOrderNumber = CursorUtil.getColumnIndexOrThrow(cursor, "OnlineOrderNumber");
            final int _cursorIndexOfEstimatedDeliveryDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "EstimatedDeliveryDateTime");
            final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(cursor, "Changed");
            // Sized to the rows of this page. An empty page yields an empty list.
            final List<KitchenTicket> _result = new ArrayList<KitchenTicket>(cursor.getCount());
            while (cursor.moveToNext()) {
              final KitchenTicket _item_1;
              _item_1 = new KitchenTicket();
              _item_1.Id = cursor.getLong(_cursorIndexOfId);
              _item_1.TransactionNumber = cursor.getLong(_cursorIndexOfTransactionNumber);
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfDate);
              }
              _item_1.Date = DateConverter.toDate(_tmp);
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfDoneDateTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfDoneDateTime);
              }
              _item_1.DoneDateTime = DateConverter.toDate(_tmp_1);
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfTakenDateTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfTakenDateTime);
              }
              _item_1.TakenDateTime = DateConverter.toDate(_tmp_2);
              _item_1.Register = cursor.getShort(_cursorIndexOfRegister);
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfDeliveryType);
              _item_1.DeliveryType = DateConverter.toDeliveryType(_tmp_3);
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfStatus);
              _item_1.Status = DateConverter.toKitchenPrintJobStatus(_tmp_4);
              _item_1.KPNumber = cursor.getShort(_cursorIndexOfKPNumber);
              if (cursor.isNull(_cursorIndexOfClerkName)) {
                _item_1.ClerkName = null;
              } else {
                _item_1.ClerkName = cursor.getString(_cursorIndexOfClerkName);
              }
              if (cursor.isNull(_cursorIndexOfCustomerName)) {
                _item_1.CustomerName = null;
              } else {
                _item_1.CustomerName = cursor.getString(_cursorIndexOfCustomerName);
              }
              _item_1.NumberOfGuests = cursor.getInt(_cursorIndexOfNumberOfGuests);
              _item_1.ReceiptNumber = cursor.getInt(_cursorIndexOfReceiptNumber);
              _item_1.PbLevel = cursor.getInt(_cursorIndexOfPbLevel);
              if (cursor.isNull(_cursorIndexOfPbNumber)) {
                _item_1.PbNumber = null;
              } else {
                _item_1.PbNumber = cursor.getString(_cursorIndexOfPbNumber);
              }
              _item_1.FastfoodNumber = cursor.getInt(_cursorIndexOfFastfoodNumber);
              _item_1.OnlineOrderNumber = cursor.getInt(_cursorIndexOfOnlineOrderNumber);
              final Long _tmp_5;
              if (cursor.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getLong(_cursorIndexOfEstimatedDeliveryDateTime);
              }
              _item_1.EstimatedDeliveryDateTime = DateConverter.toDate(_tmp_5);
              final boolean _tmpChanged;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfChanged);
              _tmpChanged = _tmp_6 != 0;
              _item_1.Changed = _tmpChanged;
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns an empty list, so no converter classes are declared through this method. The
   * conversions in this class call DateConverter's static methods directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
