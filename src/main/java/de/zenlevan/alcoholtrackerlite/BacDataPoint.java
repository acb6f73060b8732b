/*
 * One point on a blood-alcohol curve: a millisecond timestamp and a bac value that starts at 0
 * unless given, which changeBac raises or lowers. Points sort by time alone.
 */
package de.zenlevan.alcoholtrackerlite;

import androidx.annotation.NonNull;

public class BacDataPoint implements Comparable<BacDataPoint> {
    private static final int MILLIS_PER_MINUTE = 60*1000;

    private long time;  // timestamp in millis since epoch
    private float bac;      // corresponding promillage

    public float getBac() { return bac; }
    public long getTime() {
        return time;
    }
    /**
     * Keeps the fraction of a minute: 90,000 ms gives 1.5.
     */
    public double getTimeMinutes() {return (double) time/MILLIS_PER_MINUTE; }

    public BacDataPoint() {
        bac=0;
        time=0;
    };

    public BacDataPoint(long time)
    {
        this.bac = 0;
        this.time = time;
    }

    public BacDataPoint(long time, float bac)
    {
        this.bac = bac;
        this.time = time;
    }

    @Override
    public int compareTo(@NonNull BacDataPoint dp) {
        // Only time is compared, so two points at the same instant compare as equal whatever their
        // bac.
        return Double.compare(this.time, dp.time);
    }

    public void changeBac(float difference) {
        // The signed difference is added, so a negative value lowers bac, and no bound is applied.
        bac += difference;
    }

}
