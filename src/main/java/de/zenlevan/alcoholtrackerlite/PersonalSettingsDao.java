/*
 * Room data access for the settings table: a replacing insert, a full delete, one UPDATE per
 * column, and a read. Every update and the read target _id 0, so a row with that id must be
 * inserted before they have any effect.
 */
package de.zenlevan.alcoholtrackerlite;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface PersonalSettingsDao {
    /**
     * Inserting a row whose _id already exists replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PersonalSettings settings);

    /**
     * Removes every row; after this, the updates change nothing until insert runs again.
     */
    @Query("DELETE FROM settings")
    void deleteAll();

    /**
     * Each update returns the number of rows changed, so 0 means no row with _id 0 exists yet.
     */
    @Query("UPDATE settings SET gender = :gender " +
            "WHERE settings._id = 0 " )
    int updateGender(int gender);

    @Query("UPDATE settings SET bodyMass = :bodyMass " +
            "WHERE settings._id = 0 " )
    int updateBodyMass(double bodyMass);

    @Query("UPDATE settings SET bodyLength = :bodyLength " +
            "WHERE settings._id = 0 " )
    int updateBodyLength(double bodyLength);

    @Query("UPDATE settings SET degenerationSpeed = :degenerationSpeed " +
            "WHERE settings._id = 0 " )
    int updateDegenerationSpeed(double degenerationSpeed);

    @Query("UPDATE settings SET endOfDayHour = :endOfDayHour " +
            "WHERE settings._id = 0 " )
    int updateEndOfDayHour(int endOfDayHour);

    @Query("UPDATE settings SET endOfDayMin = :endOfDayMinute " +
            "WHERE settings._id = 0 " )
    int updateEndOfDayMinute(int endOfDayMinute);

    @Query("UPDATE settings SET resorptionDelay = :resorptionDelay " +
            "WHERE settings._id = 0 " )
    int updateResorptionDelay(long resorptionDelay);

    @Query("UPDATE settings SET maxBac = :maxBac " +
            "WHERE settings._id = 0 " )
    int updateMaxBac(double maxBac);

    @Query("UPDATE settings SET neverEnd = :neverEnd " +
            "WHERE settings._id = 0 " )
    int updateNeverEnd(int neverEnd);

    /**
     * Room returns null when no row with _id 0 exists.
     */
    @Query("SELECT * FROM settings " +
            "WHERE settings._id = 0 ")
    PersonalSettings getPersonalSettings();
}
