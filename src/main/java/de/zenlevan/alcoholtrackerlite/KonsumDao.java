/*
 * Declares the Room operations on the konsum table. Inserts of one or many entries ignore
 * conflicts. It also updates one row by row id, deletes one row or all rows, and reads the
 * earliest start of drink id 1 and the latest start overall.
 */
package de.zenlevan.alcoholtrackerlite;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface KonsumDao {
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	long insert(Konsum konsum);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<Konsum> konsum);

	@Query("UPDATE konsum SET drink_id=:drinkId,start_time=:startTime,end_time=:endTime,res_delay=:resDelay WHERE row_id = :roomId")
	int updateKonsum(int roomId, int drinkId, long startTime, long endTime, long resDelay);

	@Query("DELETE FROM Konsum")
	void deleteAll();

	@Query("DELETE FROM Konsum WHERE row_id=:row_id")
	void deleteKonsum(int row_id);

	//get the earliest start time of the dummy drink
	@Query("SELECT MIN(start_time) FROM Konsum WHERE drink_id=1")
	long getTimeDummyDrink();

	@Query("SELECT MAX(start_time) FROM Konsum")
	long getLast();
}
