/*
 * Builds Room's SQLite open helper and DAO accessors for three tables: pers_settings_table, drinks
 * and konsum. createOpenHelper supplies a delegate that creates the tables on first open. The
 * delegate passes create, open and destructive-migration events to the callbacks registered on the
 * builder, such as AppDatabase's prepopulating callback. It also checks each existing table
 * against the expected columns, foreign keys and indices. The invalidation tracker watches the
 * same three tables, clearAllTables empties them in an order that respects the foreign key, and
 * each DAO getter creates one implementation per database instance on first request.
 */
package de.zenlevan.alcoholtrackerlite;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile PersonalSettingsDao _personalSettingsDao;

  private volatile DrinksDao _drinksDao;

  private volatile KonsumDao _konsumDao;

  private volatile KonsumWithDrinkDao _konsumWithDrinkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two identity hashes passed after the delegate are compared by RoomOpenHelper with the
    // one stored in room_master_table, to tell whether an existing file matches this schema
    // version 1.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pers_settings_table` (`id` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `body_mass` REAL NOT NULL, `body_length` REAL NOT NULL, `deg_speed` REAL NOT NULL, `end_of_day_h` INTEGER NOT NULL, `end_of_day_m` INTEGER NOT NULL, `resorption_delay` INTEGER NOT NULL, `max_bac` REAL NOT NULL, `never_end` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drinks` (`row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `volume` REAL NOT NULL, `percentage` REAL NOT NULL, `has_shortcut` INTEGER NOT NULL, `drinking_time_preset` INTEGER NOT NULL, `visibility` INTEGER NOT NULL)");
        // Each konsum row points at a drinks row through drink_id; with NO ACTION on delete,
        // removing a drink that is still referenced fails while foreign keys are enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `konsum` (`row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drink_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `res_delay` INTEGER NOT NULL, FOREIGN KEY(`drink_id`) REFERENCES `drinks`(`row_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema's identity hash; INSERT OR REPLACE keeps a single row even if
        // this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44f53ef56ab03590b794533dba58220f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `pers_settings_table`");
        _db.execSQL("DROP TABLE IF EXISTS `drinks`");
        _db.execSQL("DROP TABLE IF EXISTS `konsum`");
        // Registered callbacks learn that all data was dropped, so they can react to the
        // destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // This forwards the first-creation event, and it is where AppDatabase's callback queues
        // the default inserts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before callbacks run so that code they trigger finds an open
        // database.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection, so it is switched on
        // every open; without it the konsum-to-drinks reference would not be checked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout for pers_settings_table: each Column gives name, SQL type, NOT NULL
        // flag, primary-key position (1 for id, 0 otherwise) and no default value.
        final HashMap<String, TableInfo.Column> _columnsPersSettingsTable = new HashMap<String, TableInfo.Column>(10);
        _columnsPersSettingsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("body_mass", new TableInfo.Column("body_mass", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("body_length", new TableInfo.Column("body_length", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("deg_speed", new TableInfo.Column("deg_speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("end_of_day_h", new TableInfo.Column("end_of_day_h", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("end_of_day_m", new TableInfo.Column("end_of_day_m", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("resorption_delay", new TableInfo.Column("resorption_delay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("max_bac", new TableInfo.Column("max_bac", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersSettingsTable.put("never_end", new TableInfo.Column("never_end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersSettingsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersSettingsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersSettingsTable = new TableInfo("pers_settings_table", _columnsPersSettingsTable, _foreignKeysPersSettingsTable, _indicesPersSettingsTable);
        final TableInfo _existingPersSettingsTable = TableInfo.read(_db, "pers_settings_table");
        // A mismatch ends validation at this first table and reports both the expected and the
        // found layout in the message.
        if (! _infoPersSettingsTable.equals(_existingPersSettingsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "pers_settings_table(de.zenlevan.alcoholtrackerlite.PersonalSettings).\n"
                  + " Expected:\n" + _infoPersSettingsTable + "\n"
                  + " Found:\n" + _existingPersSettingsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsDrinks = new HashMap<String, TableInfo.Column>(7);
        _columnsDrinks.put("row_id", new TableInfo.Column("row_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // name is the only nullable column in drinks (notNull false), matching the CREATE
        // statement.
        _columnsDrinks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrinks.put("volume", new TableInfo.Column("volume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrinks.put("percentage", new TableInfo.Column("percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrinks.put("has_shortcut", new TableInfo.Column("has_shortcut", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrinks.put("drinking_time_preset", new TableInfo.Column("drinking_time_preset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrinks.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrinks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrinks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrinks = new TableInfo("drinks", _columnsDrinks, _foreignKeysDrinks, _indicesDrinks);
        final TableInfo _existingDrinks = TableInfo.read(_db, "drinks");
        if (! _infoDrinks.equals(_existingDrinks)) {
          return new RoomOpenHelper.ValidationResult(false, "drinks(de.zenlevan.alcoholtrackerlite.Drink).\n"
                  + " Expected:\n" + _infoDrinks + "\n"
                  + " Found:\n" + _existingDrinks);
        }
        final HashMap<String, TableInfo.Column> _columnsKonsum = new HashMap<String, TableInfo.Column>(5);
        _columnsKonsum.put("row_id", new TableInfo.Column("row_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKonsum.put("drink_id", new TableInfo.Column("drink_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKonsum.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKonsum.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKonsum.put("res_delay", new TableInfo.Column("res_delay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKonsum = new HashSet<TableInfo.ForeignKey>(1);
        // Must match the FOREIGN KEY clause exactly, including both NO ACTION rules, or validation
        // of konsum fails.
        _foreignKeysKonsum.add(new TableInfo.ForeignKey("drinks", "NO ACTION", "NO ACTION", Arrays.asList("drink_id"), Arrays.asList("row_id")));
        final HashSet<TableInfo.Index> _indicesKonsum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKonsum = new TableInfo("konsum", _columnsKonsum, _foreignKeysKonsum, _indicesKonsum);
        final TableInfo _existingKonsum = TableInfo.read(_db, "konsum");
        if (! _infoKonsum.equals(_existingKonsum)) {
          return new RoomOpenHelper.ValidationResult(false, "konsum(de.zenlevan.alcoholtrackerlite.Konsum).\n"
                  + " Expected:\n" + _infoKonsum + "\n"
                  + " Found:\n" + _existingKonsum);
        }
        // Reached only when all three tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "44f53ef56ab03590b794533dba58220f", "a0fe4154eb1ba607b517108fd5f6b7e9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder's configuration produces the helper, which opens the file under
    // the configured name and drives the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so only these three names are watched for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pers_settings_table","drinks","konsum");
  }

  @Override
  public void clearAllTables() {
    // Clearing is heavy work, so it is refused on the main thread even though main-thread queries
    // are allowed for DAOs.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Before Lollipop, enforcement is turned off outside the transaction, because SQLite ignores a
    // foreign_keys change made inside one; from Lollipop on, the check is deferred to commit
    // within the transaction instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `pers_settings_table`");
      // konsum is emptied before drinks so no konsum row is left pointing at a deleted drink.
      _db.execSQL("DELETE FROM `konsum`");
      _db.execSQL("DELETE FROM `drinks`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even if a DELETE throws, which rolls back unless
      // setTransactionSuccessful was reached, and on old versions it always restores enforcement.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint writes the write-ahead log back into the main file so the deleted data
      // is also removed from the log.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PersonalSettingsDao personalSettingsDao() {
    if (_personalSettingsDao != null) {
      return _personalSettingsDao;
    } else {
      // Same double-checked pattern as AppDatabase.getDatabase, but locked on this instance: the
      // volatile field lets later calls skip the lock once the DAO exists.
      synchronized(this) {
        if(_personalSettingsDao == null) {
          _personalSettingsDao = new PersonalSettingsDao_Impl(this);
        }
        return _personalSettingsDao;
      }
    }
  }

  @Override
  public DrinksDao drinksDao() {
    if (_drinksDao != null) {
      return _drinksDao;
    } else {
      synchronized(this) {
        if(_drinksDao == null) {
          _drinksDao = new DrinksDao_Impl(this);
        }
        return _drinksDao;
      }
    }
  }

  @Override
  public KonsumDao konsumDao() {
    if (_konsumDao != null) {
      return _konsumDao;
    } else {
      synchronized(this) {
        if(_konsumDao == null) {
          _konsumDao = new KonsumDao_Impl(this);
        }
        return _konsumDao;
      }
    }
  }

  @Override
  public KonsumWithDrinkDao konsumWithDrinkDao() {
    if (_konsumWithDrinkDao != null) {
      return _konsumWithDrinkDao;
    } else {
      synchronized(this) {
        if(_konsumWithDrinkDao == null) {
          _konsumWithDrinkDao = new KonsumWithDrinkDao_Impl(this);
        }
        return _konsumWithDrinkDao;
      }
    }
  }
}
