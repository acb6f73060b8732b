/*
 * Room entity that holds the user's personal settings as a row of the "settings" table;
 * PersonalSettingsDao reads and updates the row with _id 0. Each field is a plain value that Room
 * maps to a column through its getter and setter. id has no setter, so Room fills it through the
 * constructor.
 */
package de.zenlevan.alcoholtrackerlite;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "settings")
public class PersonalSettings {

    /**
     * Room can build rows through this constructor because every parameter name matches a field.
     * The parameter order differs from the field order, so callers must follow the parameter list.
     */
    public PersonalSettings(int id, int gender, double bodyMass, double bodyLength, double degenerationSpeed, int endOfDayHour, int endOfDayMin, long resorptionDelay, double maxBac, int neverEnd) {
        this.gender = gender;
        this.bodyMass = bodyMass;
        this.bodyLength = bodyLength;
        this.degenerationSpeed = degenerationSpeed;
        this.id = id;
        this.endOfDayHour = endOfDayHour;
        this.endOfDayMin = endOfDayMin;
        this.resorptionDelay = resorptionDelay;
        this.maxBac = maxBac;
        this.neverEnd = neverEnd;
    }

    public void setNeverEnd(int newEnd) {
        neverEnd = newEnd;
    }

    public int getNeverEnd() {
        return neverEnd;
    }

    private int gender;
    private double bodyMass;
    private double bodyLength;
    private double degenerationSpeed;
    /**
     * Stored as an int, with its own setter and getter; the DAO's updateNeverEnd writes this
     * column directly.
     */
    private int neverEnd;
    /**
     * Stored in the column "_id"; every single-row query in PersonalSettingsDao uses the value 0.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;
    private int endOfDayHour;
    private int endOfDayMin;
    /**
     * MainActivity passes this to Drink.getKonsum each time a drink is started.
     */
    private long resorptionDelay;
    private double maxBac;

    public int getGender() {
        return gender;
    }

    public double getBodyMass() {
        return bodyMass;
    }

    public double getBodyLength() {
        return bodyLength;
    }

    public double getDegenerationSpeed() {
        return degenerationSpeed;
    }

    public int getId() {
        return id;
    }

    public int getEndOfDayHour() {
        return endOfDayHour;
    }

    public int getEndOfDayMin() {
        return endOfDayMin;
    }

    public long getResorptionDelay() {
        return resorptionDelay;
    }

    public double getMaxBac() {
        return maxBac;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBodyMass(double bodyMass) {
        this.bodyMass = bodyMass;
    }

    public void setBodyLength(double bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setDegenerationSpeed(double degenerationSpeed) {
        this.degenerationSpeed = degenerationSpeed;
    }

    public void setEndOfDayHour(int endOfDayHour) {
        this.endOfDayHour = endOfDayHour;
    }

    public void setEndOfDayMin(int endOfDayMin) {
        this.endOfDayMin = endOfDayMin;
    }

    public void setResorptionDelay(long resorptionDelay) {
        this.resorptionDelay = resorptionDelay;
    }

    public void setMaxBac(double maxBac) {
        this.maxBac = maxBac;
    }
}
