/*
 * Carries out KonsumDao against a RoomDatabase. The constructor prepares one insertion adapter and
 * three reusable statements. Each write method binds its arguments and runs inside a transaction.
 * The transaction is marked successful only after the statement returns and is ended in a finally
 * block. The two read methods run a one-column aggregate query through a cursor and return its
 * first value.
 */
package de.zenlevan.alcoholtrackerlite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KonsumDao_Impl implements KonsumDao {
  // All statements and transactions go through this database; every method first asserts it is not
  // inside a suspending transaction.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Konsum> __insertionAdapterOfKonsum;

  private final SharedSQLiteStatement __preparedStmtOfUpdateKonsum;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKonsum;

  public KonsumDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfKonsum = new EntityInsertionAdapter<Konsum>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a row id of 0 into NULL, so SQLite assigns a new key; for example, a Konsum
        // built with rowId 0 gets a fresh id. OR IGNORE skips a row that breaks a constraint
        // instead of failing the statement.
        return "INSERT OR IGNORE INTO `konsum` (`row_id`,`drink_id`,`start_time`,`end_time`,`res_delay`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Konsum value) {
        // Bind positions 1 to 5 follow the column list in the INSERT text.
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getDrinkId());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getEndTime());
        stmt.bindLong(5, value.getResorptionDelay());
      }
    };
    this.__preparedStmtOfUpdateKonsum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE konsum SET drink_id=?,start_time=?,end_time=?,res_delay=? WHERE row_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Konsum";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteKonsum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Konsum WHERE row_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Konsum konsum) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the id of the inserted row as reported by the insertion adapter.
      long _result = this.__insertionAdapterOfKonsum.insertAndReturnId(konsum);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Konsum> konsum) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // All list elements are inserted in one transaction, so either all non-ignored rows are
      // committed or none are.
      this.__insertionAdapterOfKonsum.insert(konsum);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int updateKonsum(final int roomId, final int drinkId, final long startTime,
      final long endTime, final long resDelay) {
    this.db.assertNotSuspendingTransaction();
    // Shared statements are acquired per call and released in finally, so the next call can reuse
    // them.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateKonsum.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, drinkId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, endTime);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, resDelay);
    _argIndex = 5;
    // roomId is bound last because the WHERE placeholder is the fifth ? in the UPDATE text.
    _stmt.bindLong(_argIndex, roomId);
    this.db.beginTransaction();
    try {
      // Returns the count of rows updated, which is 0 when no row has that id.
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      // Released after the transaction ends, also when the update throws.
      this.__preparedStmtOfUpdateKonsum.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteKonsum(final int row_id) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteKonsum.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, row_id);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfDeleteKonsum.release(_stmt);
    }
  }

  @Override
  public long getTimeDummyDrink() {
    // MIN without GROUP BY yields one row even when no entry has drink id 1, with NULL as its
    // value.
    final String _sql = "SELECT MIN(start_time) FROM Konsum WHERE drink_id=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // Reached only when the cursor has no row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the pooled query are released even if reading fails.
      _statement.release();
    }
  }

  @Override
  public long getLast() {
    // Latest start time across all entries, with the same row handling as getTimeDummyDrink.
    final String _sql = "SELECT MAX(start_time) FROM Konsum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
