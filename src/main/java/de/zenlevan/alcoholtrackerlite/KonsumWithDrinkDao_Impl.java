/*
 * Runs the Konsum queries against a RoomDatabase and turns each result into KonsumWithDrink
 * objects in two passes over the cursor. The first pass gathers the distinct non-null drink_id
 * values. __fetchRelationshipdrinksAsdeRomeAlcoholtrackerliteDrink then fills a LongSparseArray
 * from drink_id to Drink, using one IN query per chunk of ids. The second pass builds each Konsum
 * and looks up its Drink in that array. The two LiveData queries hand this work to Room's
 * invalidation tracker, which runs it again when the drinks or Konsum tables change, while
 * getOpenDrinks runs it once on the calling thread.
 */
package de.zenlevan.alcoholtrackerlite;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KonsumWithDrinkDao_Impl implements KonsumWithDrinkDao {
  // Database that every query and the shared update statement run on.
  private final RoomDatabase __db;

  // Prepared UPDATE reused across calls to setEndTimeDrink; each acquire must be matched by a
  // release so the next call can take the statement.
  private final SharedSQLiteStatement __preparedStmtOfSetEndTimeDrink;

  public KonsumWithDrinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The SQL is supplied once here, and the statement is compiled from it when it is first
    // acquired.
    this.__preparedStmtOfSetEndTimeDrink = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Konsum SET end_time = ? WHERE row_id = ?";
        return _query;
      }
    };
  }

  @Override
  public int setEndTimeDrink(int konsumID, long finalEndTime) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetEndTimeDrink.acquire();
    // Binding follows the placeholder order: index 1 is the new end_time and index 2 is the
    // row_id, so swapping them would write the id into the time column.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, finalEndTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, konsumID);
    // The update commits only if setTransactionSuccessful is reached; if executeUpdateDelete
    // throws, endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // Count of changed rows, which is 0 when no row has konsumID as its row_id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success and the failure path, so the transaction always ends and the
      // shared statement is always handed back.
      __db.endTransaction();
      __preparedStmtOfSetEndTimeDrink.release(_stmt);
    }
  }

  @Override
  public LiveData<List<KonsumWithDrink>> getAllKonsum() {
    final String _sql = "SELECT * from Konsum ORDER BY start_time ASC";
    // The query has no parameters, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to the drinks or Konsum table makes call() run again and a new list be posted to
    // observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"drinks","Konsum"}, false, new Callable<List<KonsumWithDrink>>() {
      @Override
      public List<KonsumWithDrink> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
          final int _cursorIndexOfDrinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "drink_id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfResDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "res_delay");
          final LongSparseArray<Drink> _collectionDrinks = new LongSparseArray<Drink>();
          // First pass: each non-null drink_id becomes a key with a null value. Duplicate ids
          // collapse into one key, so three rows with drink_id 4 cause only one lookup.
          while(_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfDrinkId)) {
              final long _key = _cursor.getLong(_cursorIndexOfDrinkId);
              _collectionDrinks.put(_key, null);
            }
          }
          // Rewinds to before the first row so that the second pass starts at row 0.
          _cursor.moveToPosition(-1);
          // Replaces the null placeholders with the Drink rows that were found.
          __fetchRelationshipdrinksAsdeRomeAlcoholtrackerliteDrink(_collectionDrinks);
          // Sized to the row count because the second pass adds exactly one item per row.
          final List<KonsumWithDrink> _result = new ArrayList<KonsumWithDrink>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final KonsumWithDrink _item;
            final Konsum _tmpKonsum;
            // A Konsum is left null only when all five of its columns are null.
            if ( ! (_cursor.isNull(_cursorIndexOfRowId) && _cursor.isNull(_cursorIndexOfDrinkId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfResDelay)) ) {
              final int _tmpRowId;
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
              final int _tmpDrinkId;
              _tmpDrinkId = _cursor.getInt(_cursorIndexOfDrinkId);
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
              final long _tmpResDelay;
              _tmpResDelay = _cursor.getLong(_cursorIndexOfResDelay);
              _tmpKonsum = new Konsum(_tmpRowId,_tmpDrinkId,_tmpStartTime,_tmpEndTime,_tmpResDelay);
            }  else  {
              _tmpKonsum = null;
            }
            final Drink _tmpDrink;
            if (!_cursor.isNull(_cursorIndexOfDrinkId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfDrinkId);
              // Still null if no drinks row matched this id, because the key keeps the placeholder
              // that the first pass put there.
              _tmpDrink = _collectionDrinks.get(_tmpKey);
            }  else  {
              _tmpDrink = null;
            }
            // Konsum and Drink are set directly on a new object, which is why KonsumWithDrink
            // needs its public no-argument constructor.
            _item = new KonsumWithDrink();
            _item.konsum= _tmpKonsum;
            _item.drink= _tmpDrink;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released only when this Callable is finalized, because call() may run
      // many times while the LiveData stays observed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<KonsumWithDrink>> getKonsumInInterval(long startTime, long endTime) {
    // BETWEEN includes both bounds: with startTime 1000 and endTime 2000, rows whose start_time is
    // exactly 1000 or exactly 2000 are both returned.
    final String _sql = "SELECT * from Konsum WHERE start_time BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    // Watches the same two tables as getAllKonsum, so the interval result is refreshed after any
    // change to a Konsum row or a drink.
    return __db.getInvalidationTracker().createLiveData(new String[]{"drinks","Konsum"}, false, new Callable<List<KonsumWithDrink>>() {
      @Override
      public List<KonsumWithDrink> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
          final int _cursorIndexOfDrinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "drink_id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfResDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "res_delay");
          final LongSparseArray<Drink> _collectionDrinks = new LongSparseArray<Drink>();
          // Same two-pass build as in getAllKonsum: first collect the drink ids, then fetch the
          // drinks, then build the items.
          while(_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfDrinkId)) {
              final long _key = _cursor.getLong(_cursorIndexOfDrinkId);
              _collectionDrinks.put(_key, null);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdrinksAsdeRomeAlcoholtrackerliteDrink(_collectionDrinks);
          final List<KonsumWithDrink> _result = new ArrayList<KonsumWithDrink>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final KonsumWithDrink _item;
            final Konsum _tmpKonsum;
            if ( ! (_cursor.isNull(_cursorIndexOfRowId) && _cursor.isNull(_cursorIndexOfDrinkId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfResDelay)) ) {
              final int _tmpRowId;
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
              final int _tmpDrinkId;
              _tmpDrinkId = _cursor.getInt(_cursorIndexOfDrinkId);
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
              final long _tmpResDelay;
              _tmpResDelay = _cursor.getLong(_cursorIndexOfResDelay);
              _tmpKonsum = new Konsum(_tmpRowId,_tmpDrinkId,_tmpStartTime,_tmpEndTime,_tmpResDelay);
            }  else  {
              _tmpKonsum = null;
            }
            final Drink _tmpDrink;
            if (!_cursor.isNull(_cursorIndexOfDrinkId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfDrinkId);
              _tmpDrink = _collectionDrinks.get(_tmpKey);
            }  else  {
              _tmpDrink = null;
            }
            _item = new KonsumWithDrink();
            _item.konsum= _tmpKonsum;
            _item.drink= _tmpDrink;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on finalize for the same reason as in getAllKonsum: the bound statement serves
      // every refresh.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<KonsumWithDrink> getOpenDrinks(long startTime) {
    // Selects rows whose end_time is at or after startTime, earliest end first. With startTime
    // 5000, a row ending at 5000 is included and one ending at 4999 is not.
    final String _sql = "SELECT * from Konsum WHERE end_time >= ? ORDER BY end_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    // This read is synchronous and blocks the caller until the list is built, unlike the two
    // LiveData queries.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfDrinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "drink_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfResDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "res_delay");
      final LongSparseArray<Drink> _collectionDrinks = new LongSparseArray<Drink>();
      // First pass over the rows, as in the LiveData queries: collect the distinct non-null drink
      // ids.
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfDrinkId)) {
          final long _key = _cursor.getLong(_cursorIndexOfDrinkId);
          _collectionDrinks.put(_key, null);
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipdrinksAsdeRomeAlcoholtrackerliteDrink(_collectionDrinks);
      final List<KonsumWithDrink> _result = new ArrayList<KonsumWithDrink>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KonsumWithDrink _item;
        final Konsum _tmpKonsum;
        if ( ! (_cursor.isNull(_cursorIndexOfRowId) && _cursor.isNull(_cursorIndexOfDrinkId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfResDelay)) ) {
          final int _tmpRowId;
          _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
          final int _tmpDrinkId;
          _tmpDrinkId = _cursor.getInt(_cursorIndexOfDrinkId);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          final long _tmpResDelay;
          _tmpResDelay = _cursor.getLong(_cursorIndexOfResDelay);
          _tmpKonsum = new Konsum(_tmpRowId,_tmpDrinkId,_tmpStartTime,_tmpEndTime,_tmpResDelay);
        }  else  {
          _tmpKonsum = null;
        }
        final Drink _tmpDrink;
        if (!_cursor.isNull(_cursorIndexOfDrinkId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfDrinkId);
          _tmpDrink = _collectionDrinks.get(_tmpKey);
        }  else  {
          _tmpDrink = null;
        }
        _item = new KonsumWithDrink();
        _item.konsum= _tmpKonsum;
        _item.drink= _tmpDrink;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, since nothing else runs this statement again.
      _statement.release();
    }
  }

  private void __fetchRelationshipdrinksAsdeRomeAlcoholtrackerliteDrink(
      final LongSparseArray<Drink> _map) {
    // Nothing to look up when the cursor was empty or every row had a null drink_id.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bound parameters per statement, so larger id sets are split into chunks of at
    // most MAX_BIND_PARAMETER_CNT. Each chunk is looked up by a recursive call, and the drinks it
    // found are copied back into _map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // With 2N+5 ids and a limit of N, two full chunks are fetched inside the loop and the last 5
      // ids are fetched after it.
      LongSparseArray<Drink> _tmpInnerMap = new LongSparseArray<Drink>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys are taken in index order, and LongSparseArray keeps them sorted ascending, so each
        // chunk covers a contiguous run of ids.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipdrinksAsdeRomeAlcoholtrackerliteDrink(_tmpInnerMap);
          // Copies the chunk's results back, overwriting the null placeholders in _map for the ids
          // that were found.
          _map.putAll(_tmpInnerMap);
          // A fresh map for each chunk keeps the previous chunk's ids out of the next query.
          _tmpInnerMap = new LongSparseArray<Drink>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the leftover ids when the total is not a multiple of the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipdrinksAsdeRomeAlcoholtrackerliteDrink(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder is appended per key, so three ids give IN (?,?,?).
    _stringBuilder.append("SELECT `row_id`,`name`,`volume`,`percentage`,`has_shortcut`,`drinking_time_preset`,`visibility` FROM `drinks` WHERE `row_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind indexes start at 1 and follow the key order of _map.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "row_id");
      // Without a row_id column, no result row can be matched to a key, so every value in _map
      // stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndex(_cursor, "row_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndex(_cursor, "volume");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndex(_cursor, "percentage");
      final int _cursorIndexOfHasShortcut = CursorUtil.getColumnIndex(_cursor, "has_shortcut");
      final int _cursorIndexOfDrinkingTimePreset = CursorUtil.getColumnIndex(_cursor, "drinking_time_preset");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndex(_cursor, "visibility");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Only ids that were requested are filled in.
          if (_map.containsKey(_tmpKey)) {
            final Drink _item_1;
            final int _tmpRowId;
            // A column missing from the result falls back to a default: 0 for the numeric fields
            // and null for the name.
            if (_cursorIndexOfRowId == -1) {
              _tmpRowId = 0;
            } else {
              _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final float _tmpVolume;
            if (_cursorIndexOfVolume == -1) {
              _tmpVolume = 0f;
            } else {
              _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
            }
            final float _tmpPercentage;
            if (_cursorIndexOfPercentage == -1) {
              _tmpPercentage = 0f;
            } else {
              _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
            }
            final int _tmpHasShortcut;
            if (_cursorIndexOfHasShortcut == -1) {
              _tmpHasShortcut = 0;
            } else {
              _tmpHasShortcut = _cursor.getInt(_cursorIndexOfHasShortcut);
            }
            final long _tmpDrinkingTimePreset;
            if (_cursorIndexOfDrinkingTimePreset == -1) {
              _tmpDrinkingTimePreset = 0;
            } else {
              _tmpDrinkingTimePreset = _cursor.getLong(_cursorIndexOfDrinkingTimePreset);
            }
            final int _tmpVisibility;
            if (_cursorIndexOfVisibility == -1) {
              _tmpVisibility = 0;
            } else {
              _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
            }
            _item_1 = new Drink(_tmpRowId,_tmpName,_tmpVolume,_tmpPercentage,_tmpHasShortcut,_tmpDrinkingTimePreset,_tmpVisibility);
            // Replaces the null placeholder for this id with the Drink that was read.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      // Closed on every path, including the early return when row_id is missing.
      _cursor.close();
    }
  }
}
