package de.zenlevan.alcoholtrackerlite;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Relation;

/**
 * Pairs a Konsum with its Drink so both can be passed between components as one Parcelable. Either
 * field can be null when the object is loaded through the DAO.
 */
public class KonsumWithDrink implements Parcelable {
    //Required public constructor
    public KonsumWithDrink(){
    }

    @Embedded
    public Konsum konsum;
    // The drink that the konsum's drink_id names.
    @Relation(parentColumn = "drink_id", entityColumn = "rowId")
    public Drink drink;

    //Used to regenerate the object
    //All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator<KonsumWithDrink> CREATOR
            = new Parcelable.Creator<KonsumWithDrink>() {
        public KonsumWithDrink createFromParcel(Parcel in) { return new KonsumWithDrink(in); }

        public KonsumWithDrink[] newArray(int size) {
            return new KonsumWithDrink[size];
        }
    };

    //Recreating the KonsumWithDrink from the Parcel, expecting the variables in the Parcel to be in the same order as we created them in writeToParcel()
    protected KonsumWithDrink(Parcel in) {
        drink = in.readParcelable(Drink.class.getClassLoader());
        konsum = in.readParcelable(Konsum.class.getClassLoader());
    }

    //describeContents() describes the kinds of special objects contained in this Parceable’s marshaled representation
    //Returns a bitmask indicating the set of special object types marshaled by this Parcelable object instance
    //Value is either 0 or CONTENTS_FILE_DESCRIPTOR
    @Override
    public int describeContents() {
        return 0;   //We don't have any contents --> Returns 0
    }

    //Flattens this object in to a Parcel, flags are additional flags about how the object should be written
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // drink is written before konsum. The Parcel constructor reads them in this order, so both
        // sides must change together.
        dest.writeParcelable(drink, flags);
        dest.writeParcelable(konsum, flags);
    }
}
