/*
 * Declares Room access to drinks_table: inserts, deletes, lookups by rowid, observable lists
 * filtered by visibility or shortcut flag, and an update of a drink's editable fields.
 */
package de.zenlevan.alcoholtrackerlite;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DrinksDao
{
   // whenever we have a @Query, Room generates an implementation of the interface where the
   // corresponding method is at.
   @Insert(onConflict = OnConflictStrategy.IGNORE)
   void insert(List<Drink> drinks);

   /**
    * A single insert uses FAIL, so a conflicting row makes the call throw, whereas the list insert
    * skips conflicting rows.
    */
   @Insert(onConflict = OnConflictStrategy.FAIL)
   void insert(Drink newDrink);

   @Query("DELETE FROM drinks_table")
   void deleteAll();

   /**
    * Returns the number of deleted rows, which is 0 when no row has that id.
    */
   @Query("DELETE FROM drinks_table WHERE rowid = :rowid")
   int removeDrink(int rowid);

   /**
    * Returns null when no row matches.
    */
   @Query("SELECT * FROM drinks_table where rowid = :rowid_")
   Drink getDrink(int rowid_);


   /**
    * Matches rowid 0 as well as the given id, sorts by name and applies no visibility filter.
    */
   @Query("SELECT * FROM drinks_table where rowid IN (0,:rowid_) ORDER BY drinkName")
   List<Drink> getDrinksIncludingId(int rowid_);

   /**
    * Returns only rows with visibility 0; the LiveData re-emits when the table changes.
    */
   @Query("SELECT * FROM drinks_table WHERE visibility=0 ORDER BY drinkName")
   LiveData<List<Drink>> getDrinks();

   @Query("SELECT * FROM drinks_table WHERE hasShortcut=1 ORDER BY drinkName")
   LiveData<List<Drink>> getDrinksWithShortcut();

   /**
    * Leaves visibility untouched. Parameters bind by name, so their order in the signature need
    * not follow the SQL. Returns the count of updated rows.
    */
   @Query("UPDATE drinks_table SET drinkName = :name, " +
      "volume = :volume, percentage = :percentage, hasShortcut = :hasShortcut, " +
      "drinkingTimePreset = :drinkingTimePreset WHERE rowid = :rowid_")
   int updateDrink(int rowid_, @NonNull String name, float volume, float percentage, long drinkingTimePreset, int hasShortcut);

}
