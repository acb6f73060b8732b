/*
 * Reads and writes a settings table that is keyed to a single row with id 0, on top of a Room
 * database. Inserts go through an insertion adapter that binds all ten columns. Each per-column
 * setter acquires its own shared UPDATE statement, binds one value, runs it in a transaction and
 * releases the statement. The reader maps the id-0 row back into a PersonalSettings object, or
 * returns null when that row is absent. The adapter and all statements are built once in the
 * constructor against the same database and reused on every call, and every method first asserts
 * it is not running inside a suspending transaction.
 */
package de.zenlevan.alcoholtrackerlite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PersonalSettingsDao_Impl implements PersonalSettingsDao {
  // Database that every statement and query runs against; its transactions wrap each write.
  private final RoomDatabase __db;

  // Binds a PersonalSettings object to the ten-placeholder INSERT statement; one instance serves
  // every insert call.
  private final EntityInsertionAdapter<PersonalSettings> __insertionAdapterOfPersonalSettings;

  // Each SharedSQLiteStatement field compiles its UPDATE or DELETE once and hands out the same
  // statement through acquire/release, so a write call owns it only between those two calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGender;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBodyMass;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBodyLength;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDegenerationSpeed;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEndOfDayHour;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEndOfDayMinute;

  private final SharedSQLiteStatement __preparedStmtOfUpdateResorptionDelay;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMaxBac;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNeverEnd;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PersonalSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPersonalSettings = new EntityInsertionAdapter<PersonalSettings>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR IGNORE, a row that hits a key or uniqueness conflict is skipped without
        // an error, so inserting over an existing row keeps the stored values; the update methods
        // are how values change afterwards.
        return "INSERT OR IGNORE INTO `pers_settings_table` (`id`,`gender`,`body_mass`,`body_length`,`deg_speed`,`end_of_day_h`,`end_of_day_m`,`resorption_delay`,`max_bac`,`never_end`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalSettings value) {
        // Placeholder indices 1 to 10 follow the column order in the INSERT text, and reordering
        // either side would write values into the wrong columns. Integer fields use bindLong and
        // fractional ones bindDouble.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGender());
        stmt.bindDouble(3, value.getBodyMass());
        stmt.bindDouble(4, value.getBodyLength());
        stmt.bindDouble(5, value.getDegenerationSpeed());
        stmt.bindLong(6, value.getEndOfDayHour());
        stmt.bindLong(7, value.getEndOfDayMin());
        stmt.bindLong(8, value.getResorptionDelay());
        stmt.bindDouble(9, value.getMaxBac());
        stmt.bindLong(10, value.getNeverEnd());
      }
    };
    this.__preparedStmtOfUpdateGender = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every update touches only the row with id 0; if that row was never inserted, nothing
        // changes and the method returns 0.
        final String _query = "UPDATE pers_settings_table SET gender = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBodyMass = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET body_mass = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBodyLength = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET body_length = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDegenerationSpeed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET deg_speed = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndOfDayHour = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET end_of_day_h = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndOfDayMinute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET end_of_day_m = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateResorptionDelay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET resorption_delay = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMaxBac = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET max_bac = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNeverEnd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pers_settings_table SET never_end = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the updates, this statement has no WHERE clause, so it removes every row,
        // including the id-0 row.
        final String _query = "DELETE FROM pers_settings_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PersonalSettings personalSettings) {
    // Runs the adapter insert in its own transaction. If an exception skips
    // setTransactionSuccessful, endTransaction rolls the insert back instead of committing it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPersonalSettings.insert(personalSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateGender(final int _genderValue) {
    __db.assertNotSuspendingTransaction();
    // Acquire comes before bind because the statement is shared between calls: this bind
    // overwrites whatever value the previous caller left in slot 1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGender.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, _genderValue);
    __db.beginTransaction();
    try {
      // Returns the number of changed rows, which is 1 when the id-0 row exists and 0 when it does
      // not.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, and otherwise rolls back. The
      // statement is released afterwards in both cases so the next caller can acquire it.
      __db.endTransaction();
      __preparedStmtOfUpdateGender.release(_stmt);
    }
  }

  @Override
  public int updateBodyMass(final double _bodyMassValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBodyMass.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, _bodyMassValue);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBodyMass.release(_stmt);
    }
  }

  @Override
  public int updateBodyLength(final double _bodyLengthValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBodyLength.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, _bodyLengthValue);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBodyLength.release(_stmt);
    }
  }

  @Override
  public int updateDegenerationSpeed(final double _degerationSpeedValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDegenerationSpeed.acquire();
    int _argIndex = 1;
    // The parameter is bound to the deg_speed column as given; no range or sign check happens
    // here.
    _stmt.bindDouble(_argIndex, _degerationSpeedValue);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDegenerationSpeed.release(_stmt);
    }
  }

  @Override
  public int updateEndOfDayHour(final int _newHour) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndOfDayHour.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, _newHour);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndOfDayHour.release(_stmt);
    }
  }

  @Override
  public int updateEndOfDayMinute(final int _newMinute) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndOfDayMinute.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, _newMinute);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndOfDayMinute.release(_stmt);
    }
  }

  @Override
  public int updateResorptionDelay(final long _resorptionDelayValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResorptionDelay.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, _resorptionDelayValue);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateResorptionDelay.release(_stmt);
    }
  }

  @Override
  public int updateMaxBac(final double _maxBacValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMaxBac.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, _maxBacValue);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMaxBac.release(_stmt);
    }
  }

  @Override
  public int updateNeverEnd(final int _neverEndValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNeverEnd.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, _neverEndValue);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNeverEnd.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded because the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PersonalSettings getPersonalSettings() {
    final String _sql = "SELECT * FROM pers_settings_table WHERE id = 0";
    // The query has no bind arguments, so the pooled RoomSQLiteQuery is acquired with an argument
    // count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before any row is read; a missing column throws
      // instead of silently reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBodyMass = CursorUtil.getColumnIndexOrThrow(_cursor, "body_mass");
      final int _cursorIndexOfBodyLength = CursorUtil.getColumnIndexOrThrow(_cursor, "body_length");
      final int _cursorIndexOfDegenerationSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "deg_speed");
      final int _cursorIndexOfEndOfDayHour = CursorUtil.getColumnIndexOrThrow(_cursor, "end_of_day_h");
      final int _cursorIndexOfEndOfDayMin = CursorUtil.getColumnIndexOrThrow(_cursor, "end_of_day_m");
      final int _cursorIndexOfResorptionDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "resorption_delay");
      final int _cursorIndexOfMaxBac = CursorUtil.getColumnIndexOrThrow(_cursor, "max_bac");
      final int _cursorIndexOfNeverEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "never_end");
      final PersonalSettings _result;
      // Only the first matching row is read. An empty result yields null, so callers must handle a
      // settings row that does not exist yet.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final double _tmpBodyMass;
        _tmpBodyMass = _cursor.getDouble(_cursorIndexOfBodyMass);
        final double _tmpBodyLength;
        _tmpBodyLength = _cursor.getDouble(_cursorIndexOfBodyLength);
        final double _tmpDegenerationSpeed;
        _tmpDegenerationSpeed = _cursor.getDouble(_cursorIndexOfDegenerationSpeed);
        final int _tmpEndOfDayHour;
        _tmpEndOfDayHour = _cursor.getInt(_cursorIndexOfEndOfDayHour);
        final int _tmpEndOfDayMin;
        _tmpEndOfDayMin = _cursor.getInt(_cursorIndexOfEndOfDayMin);
        final long _tmpResorptionDelay;
        _tmpResorptionDelay = _cursor.getLong(_cursorIndexOfResorptionDelay);
        final double _tmpMaxBac;
        _tmpMaxBac = _cursor.getDouble(_cursorIndexOfMaxBac);
        final int _tmpNeverEnd;
        _tmpNeverEnd = _cursor.getInt(_cursorIndexOfNeverEnd);
        // Argument order must match the PersonalSettings constructor: id, gender, body mass, body
        // length, degeneration speed, end-of-day hour and minute, resorption delay, max bac, never
        // end.
        _result = new PersonalSettings(_tmpId,_tmpGender,_tmpBodyMass,_tmpBodyLength,_tmpDegenerationSpeed,_tmpEndOfDayHour,_tmpEndOfDayMin,_tmpResorptionDelay,_tmpMaxBac,_tmpNeverEnd);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
