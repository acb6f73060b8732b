/*
 * Single shared Room database named "data" that holds personal settings, drinks and consumption
 * entries, plus a four-thread executor for background writes. getDatabase builds the instance on
 * first use, or again after it has been closed. When Room creates the database file for the first
 * time, the creation callback fills it with default rows on that executor.
 */
package de.zenlevan.alcoholtrackerlite;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {PersonalSettings.class, Drink.class, Konsum.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract PersonalSettingsDao personalSettingsDao();
    public abstract DrinksDao drinksDao();
    public abstract KonsumDao konsumDao();
    public abstract KonsumWithDrinkDao konsumWithDrinkDao();
    private static volatile AppDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    static AppDatabase getDatabase(final Context context){
        // Double-checked locking on the volatile field: the first check keeps the common path free
        // of locking, and the second check inside the lock stops two threads from each building an
        // instance; a closed instance is replaced rather than returned.
        if (INSTANCE == null || !INSTANCE.isOpen()) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null || !INSTANCE.isOpen()) {
                    // The application context keeps the database from holding on to an activity,
                    // and allowMainThreadQueries lets DAO calls run on the UI thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "data")
                            .allowMainThreadQueries()
                            .addCallback(sRoomDatabaseCallback)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // prepopulate the database with default values upon creation
    private static RoomDatabase.Callback sRoomDatabaseCallback =
            new RoomDatabase.Callback() {
                @Override
                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    super.onCreate(db);
                    // The three inserts run in order inside one task: konsum rows reference drinks
                    // by foreign key, so the drinks must exist before the test consumption is
                    // inserted.
                    databaseWriteExecutor.execute(() -> {                // executed on other thread
                        INSTANCE.personalSettingsDao().insert(Constants.DEFAULT_PERSONAL_SETTINGS);
                        INSTANCE.drinksDao().insert(Constants.DEFAULT_DRINKS);
                        INSTANCE.konsumDao().insert(Constants.TEST_KONSUM);
                    });
                }
            };
}
