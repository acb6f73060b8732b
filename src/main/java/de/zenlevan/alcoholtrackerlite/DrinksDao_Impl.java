/*
 * Implements DrinksDao over the `drinks` table through Room. Writes use one insertion adapter and
 * three reusable statements, all built once in the constructor. Reads map each cursor row to a
 * Drink, column by column. Each write first asserts it is not inside a suspending transaction,
 * then runs in its own transaction, which commits only if the statement returns without throwing.
 * Removing a drink only sets visibility to 0. The visible-only queries then skip it, but getDrink
 * and getDrinksIncludingId still load it by row id. The two LiveData queries re-run whenever Room
 * invalidates the `drinks` table after a write.
 */
package de.zenlevan.alcoholtrackerlite;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DrinksDao_Impl implements DrinksDao {
  // Database that every statement, transaction and query below is bound to.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row that hits a constraint conflict is skipped without an
  // exception instead of replacing the stored row.
  private final EntityInsertionAdapter<Drink> __insertionAdapterOfDrink;

  // acquire() hands out a compiled statement and release() gives it back, so every acquire is
  // paired with a release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDrink;

  private final SharedSQLiteStatement __preparedStmtOfRemoveDrink;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DrinksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDrink = new EntityInsertionAdapter<Drink>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a row id of 0 into NULL, so SQLite assigns a new row_id. For example,
        // Drink(0, ...) from EditDrinkActivity gets a fresh id, while a nonzero id that already
        // exists is ignored under OR IGNORE.
        return "INSERT OR IGNORE INTO `drinks` (`row_id`,`name`,`volume`,`percentage`,`has_shortcut`,`drinking_time_preset`,`visibility`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Drink value) {
        stmt.bindLong(1, value.getRowId());
        if (value.getDrinkName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDrinkName());
        }
        stmt.bindDouble(3, value.getVolume());
        stmt.bindDouble(4, value.getPercentage());
        stmt.bindLong(5, value.getHasShortcut());
        stmt.bindLong(6, value.getDrinkingTimePreset());
        stmt.bindLong(7, value.getVisibility());
      }
    };
    this.__preparedStmtOfUpdateDrink = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets drinking_time_preset before has_shortcut, which is the reverse of the insert column
        // order. It leaves visibility and row_id unchanged.
        final String _query = "UPDATE drinks SET name=?,volume=?,percentage=?,drinking_time_preset=?,has_shortcut=?  WHERE row_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveDrink = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Soft delete: the row stays in the table and only drops out of queries that filter on
        // visibility=1.
        final String _query = "UPDATE drinks SET visibility=0 WHERE row_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row, including those already hidden by removeDrink.
        final String _query = "DELETE FROM drinks";
        return _query;
      }
    };
  }

  @Override
  public void insert(Drink drink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDrink.insert(drink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Drink> drinks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDrink.insert(drinks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed, which is 0 when no row has rowId. The visibility of the
  // row is left as it was.
  @Override
  public int updateDrink(int rowId, String newName, float newVolume, float newPercentage,
      long newDrinkingTimePreset, int newHasShortcut) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDrink.acquire();
    int _argIndex = 1;
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, newVolume);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, newPercentage);
    // Position 4 is the time preset and 5 is the shortcut flag, matching the SET clause rather
    // than the order of the method parameters.
    _argIndex = 4;
    _stmt.bindLong(_argIndex, newDrinkingTimePreset);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, newHasShortcut);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, rowId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release happens after the transaction ends, so the statement is returned even when
      // executeUpdateDelete throws.
      __preparedStmtOfUpdateDrink.release(_stmt);
    }
  }

  @Override
  public int removeDrink(int rowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveDrink.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, rowId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveDrink.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Drink>> getDrinks() {
    final String _sql = "SELECT * FROM drinks WHERE visibility=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the `drinks` table. The false flag means the callable is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"drinks"}, false, new Callable<List<Drink>>() {
      @Override
      public List<Drink> call() throws Exception {
        // Each run opens a new cursor and closes it in finally. The statement stays acquired for
        // the next invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on every run, and the lookup throws if the table lacks
          // any of these seven columns.
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
          final int _cursorIndexOfDrinkName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfHasShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shortcut");
          final int _cursorIndexOfDrinkingTimePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "drinking_time_preset");
          final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
          // Sized to the row count, so filling it never grows the list.
          final List<Drink> _result = new ArrayList<Drink>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Drink _item;
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            final String _tmpDrinkName;
            _tmpDrinkName = _cursor.getString(_cursorIndexOfDrinkName);
            final float _tmpVolume;
            _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
            final float _tmpPercentage;
            _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
            final int _tmpHasShortcut;
            _tmpHasShortcut = _cursor.getInt(_cursorIndexOfHasShortcut);
            final long _tmpDrinkingTimePreset;
            _tmpDrinkingTimePreset = _cursor.getLong(_cursorIndexOfDrinkingTimePreset);
            final int _tmpVisibility;
            _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
            // Constructor order is rowId, name, volume, percentage, hasShortcut, preset,
            // visibility, which differs from the order of the update statement.
            _item = new Drink(_tmpRowId,_tmpDrinkName,_tmpVolume,_tmpPercentage,_tmpHasShortcut,_tmpDrinkingTimePreset,_tmpVisibility);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing in finalize ties the statement to the lifetime of the callable, because the
      // LiveData may run the query many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Drink> getDrinksIncludingId(int drinkId) {
    final String _sql = "SELECT * FROM drinks WHERE visibility=1 OR row_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, drinkId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfDrinkName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfHasShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shortcut");
      final int _cursorIndexOfDrinkingTimePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "drinking_time_preset");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final List<Drink> _result = new ArrayList<Drink>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Drink _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpDrinkName;
        _tmpDrinkName = _cursor.getString(_cursorIndexOfDrinkName);
        final float _tmpVolume;
        _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
        final float _tmpPercentage;
        _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
        final int _tmpHasShortcut;
        _tmpHasShortcut = _cursor.getInt(_cursorIndexOfHasShortcut);
        final long _tmpDrinkingTimePreset;
        _tmpDrinkingTimePreset = _cursor.getLong(_cursorIndexOfDrinkingTimePreset);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item = new Drink(_tmpRowId,_tmpDrinkName,_tmpVolume,_tmpPercentage,_tmpHasShortcut,_tmpDrinkingTimePreset,_tmpVisibility);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after its single use, unlike the LiveData queries.
      _statement.release();
    }
  }

  @Override
  public Drink getDrink(int rowId) {
    final String _sql = "SELECT * FROM drinks WHERE row_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rowId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfDrinkName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfHasShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shortcut");
      final int _cursorIndexOfDrinkingTimePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "drinking_time_preset");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final Drink _result;
      if(_cursor.moveToFirst()) {
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpDrinkName;
        _tmpDrinkName = _cursor.getString(_cursorIndexOfDrinkName);
        final float _tmpVolume;
        _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
        final float _tmpPercentage;
        _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
        final int _tmpHasShortcut;
        _tmpHasShortcut = _cursor.getInt(_cursorIndexOfHasShortcut);
        final long _tmpDrinkingTimePreset;
        _tmpDrinkingTimePreset = _cursor.getLong(_cursorIndexOfDrinkingTimePreset);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _result = new Drink(_tmpRowId,_tmpDrinkName,_tmpVolume,_tmpPercentage,_tmpHasShortcut,_tmpDrinkingTimePreset,_tmpVisibility);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Drink>> getDrinksWithShortcut() {
    final String _sql = "SELECT * FROM drinks WHERE has_shortcut=1 AND visibility=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"drinks"}, false, new Callable<List<Drink>>() {
      @Override
      public List<Drink> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
          final int _cursorIndexOfDrinkName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfHasShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "has_shortcut");
          final int _cursorIndexOfDrinkingTimePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "drinking_time_preset");
          final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
          final List<Drink> _result = new ArrayList<Drink>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Drink _item;
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            final String _tmpDrinkName;
            _tmpDrinkName = _cursor.getString(_cursorIndexOfDrinkName);
            final float _tmpVolume;
            _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
            final float _tmpPercentage;
            _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
            final int _tmpHasShortcut;
            _tmpHasShortcut = _cursor.getInt(_cursorIndexOfHasShortcut);
            final long _tmpDrinkingTimePreset;
            _tmpDrinkingTimePreset = _cursor.getLong(_cursorIndexOfDrinkingTimePreset);
            final int _tmpVisibility;
            _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
            _item = new Drink(_tmpRowId,_tmpDrinkName,_tmpVolume,_tmpPercentage,_tmpHasShortcut,_tmpDrinkingTimePreset,_tmpVisibility);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
