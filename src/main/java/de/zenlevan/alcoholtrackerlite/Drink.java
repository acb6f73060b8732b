/*
 * Describes one drink preset, stored as a row of drinks_table and passed between components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the seven fields in the same order,
 * and CREATOR rebuilds a Drink through that constructor. getKonsum turns the preset into a Konsum
 * that starts at the current time.
 */
package de.zenlevan.alcoholtrackerlite;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "drinks_table")
public class Drink implements Parcelable
{

   /**
    * Room assigns the id on insert when autoGenerate is set and the value is 0.
    */
   @PrimaryKey(autoGenerate = true)
   private int rowId;
   private String drinkName;
   private float volume;
   private float percentage;
   private int hasShortcut;
   private long drinkingTimePreset;
   private int visibility;

   public Drink(int rowId, String drinkName, float volume, float percentage, int hasShortcut, long drinkingTimePreset, int visibility)
   {
      this.rowId = rowId;
      this.drinkName = drinkName;
      this.volume = volume;
      this.percentage = percentage;
      this.hasShortcut = hasShortcut;
      this.drinkingTimePreset = drinkingTimePreset;
      this.visibility = visibility;
   }

   public Drink(@NonNull Parcel inParcel)
   {
      // The read order must match writeToParcel exactly: int, String, float, float, int, long,
      // int. Reordering one side without the other corrupts every field after the change.
      rowId = inParcel.readInt();
      drinkName = inParcel.readString();
      volume = inParcel.readFloat();
      percentage = inParcel.readFloat();
      hasShortcut = inParcel.readInt();
      drinkingTimePreset = inParcel.readLong();
      visibility = inParcel.readInt();
   }

   public int getRowId()
   {
      return rowId;
   }

   public String getDrinkName()
   {
      return drinkName;
   }

   public float getVolume()
   {
      return volume;
   }

   public float getPercentage()
   {
      return percentage;
   }

   public float getAlcoholAmount()
   {
      // A plain product of the two fields with no unit conversion; for example, volume 0.5 and
      // percentage 5 give 2.5.
      return percentage * volume;
   }

   public int getHasShortcut()
   {
      return hasShortcut;
   }

   public long getDrinkingTimePreset()
   {
      return drinkingTimePreset;
   }

   public int getVisibility()
   {
      return visibility;
   }

   public Konsum getKonsum(long resorptionDelay)
   {
      // Both times are epoch milliseconds, so drinkingTimePreset is added as milliseconds; a
      // preset of 1,800,000 puts the end 30 minutes after the start. The first argument is 0, and
      // the second is this drink's rowId.
      long currentTime = new Date().getTime();
      return new Konsum(0, rowId, currentTime, currentTime + drinkingTimePreset, resorptionDelay);
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   @Override
   public void writeToParcel(@NonNull Parcel dest, int flags)
   {
      dest.writeInt(rowId);
      dest.writeString(drinkName);
      dest.writeFloat(volume);
      dest.writeFloat(percentage);
      dest.writeInt(hasShortcut);
      dest.writeLong(drinkingTimePreset);
      dest.writeInt(visibility);
   }


   public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
   {
      @Override
      public Drink createFromParcel(@NonNull Parcel inParcel)
      {
         return new Drink(inParcel);
      }

      @Override
      public Drink[] newArray(int size)
      {
         return new Drink[size];
      }
   };
}
