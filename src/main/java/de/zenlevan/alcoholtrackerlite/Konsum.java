/*
 * Stores one consumption entry as a row of the konsum table and can be passed between activities
 * as a Parcelable. It holds the row id, the drink's row id, the start and end time and the
 * resorption delay. The public constructor corrects a delay of zero or less and an end time not
 * after the start. The Parcel constructor reads the fields in the order writeToParcel writes them
 * and applies no corrections.
 */
package de.zenlevan.alcoholtrackerlite;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "konsum")
public class Konsum implements Parcelable {
	//member variables
	public static final Parcelable.Creator<Konsum> CREATOR = new Parcelable.Creator<Konsum>() {
		@Override
		public Konsum createFromParcel(Parcel source) {
			return new Konsum(source);
		}

		@Override
		public Konsum[] newArray(int size) {
			return new Konsum[size];
		}
	};
	/**
	 * A rowId of 0 lets the database assign the key on insert.
	 */
	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "row_id")
	private int rowId;
	@ColumnInfo(name = "drink_id")
	private int drinkId;
	@ColumnInfo(name= "start_time")
	private long startTime;
	@ColumnInfo(name= "end_time")
	private long endTime;
	@ColumnInfo(name= "res_delay")
	private long resorptionDelay;

	/**
	 * Field order must match writeToParcel exactly, or values land in the wrong fields.
	 */
	protected Konsum(Parcel in) {
		this.rowId = in.readInt();
		this.drinkId = in.readInt();
		this.startTime = in.readLong();
		this.endTime = in.readLong();
		this.resorptionDelay = in.readLong();
	}

	public int getRowId() {
		return rowId;
	}

	public int getDrinkId() {
		return drinkId;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getResorptionDelay() {
		return resorptionDelay;
	}

	/**
	 * Positive for entries from the public constructor, which keeps the end after the start.
	 */
	public long getDrinkingTime() {
		return endTime - startTime;
	}

	public Konsum(int rId, int dId, long sTime, long eTime, long resorptionDelay) {
		this.rowId = rId;
		this.drinkId = dId;
		this.startTime = sTime;
		this.endTime = eTime;
		this.resorptionDelay = resorptionDelay;

		//set resorption with 1ms at least
		if (this.resorptionDelay <= 0) {
			this.resorptionDelay = 1;
		}
		//correct if end time is not after start time
		if (this.endTime <= this.startTime) {
			this.endTime = this.startTime + 2000;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.rowId);
		dest.writeInt(this.drinkId);
		dest.writeLong(this.startTime);
		dest.writeLong(this.endTime);
		dest.writeLong(this.resorptionDelay);
	}
}
