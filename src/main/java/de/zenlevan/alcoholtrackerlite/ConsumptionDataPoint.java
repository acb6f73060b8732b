/*
 * Pairs a timestamp with an amount that starts at zero unless given and grows through addAmount;
 * CommonViewModel passes arrays of these along as daily and mean consumption.
 */
package de.zenlevan.alcoholtrackerlite;

public class ConsumptionDataPoint {
    private long time;
    private float amount;

    public float getAmount() { return amount; }

    public long getTime() { return time;}

    public ConsumptionDataPoint(long time){
        this.time = time;
        this.amount = 0;
    }

    public ConsumptionDataPoint(long time, float amount) {
        this.time = time;
        this.amount = amount;
    }

    public void addAmount(float value){
        this.amount += value;
    }
}
