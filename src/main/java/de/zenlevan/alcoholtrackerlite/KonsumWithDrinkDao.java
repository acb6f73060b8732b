/*
 * Declares Room queries that read Konsum rows together with their drink. Two return LiveData lists
 * that update when the tables change, one returns a plain list, and one update sets a row's
 * end_time.
 */
package de.zenlevan.alcoholtrackerlite;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface KonsumWithDrinkDao {
    @Query("SELECT * from Konsum ORDER BY start_time ASC")
    LiveData<List<KonsumWithDrink>> getAllKonsum();

    @Query("SELECT * from Konsum WHERE start_time BETWEEN :startTime AND :endTime")
    LiveData<List<KonsumWithDrink>> getKonsumInInterval(long startTime, long endTime);

    @Query("SELECT * from Konsum WHERE end_time >= :startTime ORDER BY end_time ASC")
    List<KonsumWithDrink> getOpenDrinks(long startTime);

    @Query("UPDATE Konsum SET end_time = :finalEndTime WHERE row_id = :konsumID")
    public abstract int setEndTimeDrink(int konsumID, long finalEndTime);
}
