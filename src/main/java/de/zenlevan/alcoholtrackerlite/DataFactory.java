package de.zenlevan.alcoholtrackerlite;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Class to handle data and compute relevant information.
 */
public class DataFactory {

    private static String TAG = DataFactory.class.getSimpleName();
    /**
     * Created when the class loads. The constructor runs init, which queries the database, so the
     * first use of DataFactory does that work.
     */
    private static final DataFactory ourInstance = new DataFactory();
    private static final int DAYS_PER_YEAR = 365;
    private static final int DAYS_MOVING_AVERAGE = 7;
    private static final int MILLIS_PER_MINUTE = 60000;
    /**
     * 24 * 60 * 60 * 1000. dayIntervallMillis puts the start of a day this far before its end;
     * getIntervalls adds the following days on the calendar.
     */
    private static final int MILLIS_PER_DAY = 86400000;
    private static final int ML_PER_LITER = 1000;
    private PersonalSettings personalSettings;
    private MutableLiveData<ArrayList<BacDataPoint>> bacDevelopmentLiveData;
    private MutableLiveData<Long> soberAgainLiveData;
    private MutableLiveData<PersonalSettings> personalSettingsMutableLiveData;
    private MutableLiveData<ConsumptionDataPoint[]> dailyKonsumptionLiveData;
    private MutableLiveData<ConsumptionDataPoint[]> meanKonsumptionLiveData;
    private MutableLiveData<int[]> wetDaysLastWeekLiveData;
    private MutableLiveData<int[]> wetDaysOverallLiveData;
    private MutableLiveData<Float[]> literPerYearWeek;
    private MutableLiveData<Float> literPerYearOverall;
    LiveData<List<Drink>> availableDrinks;
    LiveData<List<Drink>> drinksWithShortCut;
    MutableLiveData<List<KonsumWithDrink>> openDrinks;
    LiveData<List<KonsumWithDrink>> allKonsum;
    AppDatabase db;

    private DataFactory() {
        // Starts with an empty list rather than null.
        bacDevelopmentLiveData =  new MutableLiveData<>(new ArrayList<>());
        soberAgainLiveData = new MutableLiveData<>();
        personalSettingsMutableLiveData = new MutableLiveData<>();
        dailyKonsumptionLiveData = new MutableLiveData<>();
        meanKonsumptionLiveData = new MutableLiveData<>();
        wetDaysLastWeekLiveData = new MutableLiveData<>();
        wetDaysOverallLiveData = new MutableLiveData<>();
        literPerYearWeek = new MutableLiveData<>();
        literPerYearOverall = new MutableLiveData<>();
        openDrinks = new MutableLiveData<>();

        // init must come after the LiveData fields exist, because it sets values on them.
        init();
    }

    /**
     * Returns LiveData containing list of data points that describe the bac development over time
     * @return LiveData containing datapoints for bac development
     */
    public LiveData<ArrayList<BacDataPoint>> getBacDevelopmentLiveData() {
        return bacDevelopmentLiveData;
    }

    /**
     * Returns LiveData containing the estimatet time in milliseconds, when the zero line will be hit again
     * @return Estimated time in milliseconds when bac will hit zero line again
     */
    public LiveData<Long> getSoberAgainLiveData() {
        return soberAgainLiveData;
    }

    /**
     * Returns LiveData containing all relevant personal data
     * @return LiveData containing all relevant personal data
     */
    public LiveData<PersonalSettings> getPersonalSettings() {
        return personalSettingsMutableLiveData;
    }

    /**
     * Returns LiveData containing the consumed alcohol amount per day
     * @return LiveData containing the consumed alcohol amount per day
     */
    public LiveData<ConsumptionDataPoint[]> getDailyConsumptionLiveData() {
        return dailyKonsumptionLiveData;
    }

    /**
     * Returns LiveData containing the moving average of consumption in liter per year
     * @return LiveData containing the moving average of consumption in liter per year
     */
    public LiveData<ConsumptionDataPoint[]> getMeanConsumptionLiveData() {
        return meanKonsumptionLiveData;
    }

    /**
     * Returns LiveData containing number of wet days in last week
     * @return LiveData containing number of wet days in last week
     */
    public LiveData<int[]> getWetDaysLastWeekLiveData() {
        return wetDaysLastWeekLiveData;
    }

    /**
     * Returns LiveData containing number of wet days over all
     * @return LiveData containing number of wet days over all
     */
    public LiveData<int[]> getWetDaysOverallLiveData() {
        return wetDaysOverallLiveData;
    }

    /**
     * Returns LiveData containing n liter per year in last week
     * @return LiveData containing n liter per year in last week
     */
    public LiveData<Float[]> getLiterPerYearWeek() {
        return literPerYearWeek;
    }

    /**
     * Returns LiveData containing n liter per year overall
     * @return LiveData containing n liter per year overall
     */
    public LiveData<Float> getLiterPerYearOverall() {
        return literPerYearOverall;
    }

    /**
     * Returns LiveData list containing all drinks available in database
     * @return LiveData list containing all drinks available in database
     */
    public LiveData<List<Drink>> getAvailableDrinks() {
        return availableDrinks;
    }

    public LiveData<List<Drink>> getDrinksWithShortCut() {
        return drinksWithShortCut;
    }

    /**
     * Returns LiveData list containing all drinks that have not been finished yet
     * @return LiveData list containing all drinks that have not been finished yet
     */
    public LiveData<List<KonsumWithDrink>> getOpenDrinks() {
        return openDrinks;
    }

    //***************changes to database****************************************************************

    /**
     * Updates body length variable
     * @param bodyLength body length in cm
     */
    public void updateBodyLength(double bodyLength) {
        // Writes to the database on the calling thread, unlike drink and Konsum changes, which go
        // through databaseWriteExecutor. The cached object is changed in place and the same
        // instance is posted; postValue may be called from any thread.
        db.personalSettingsDao().updateBodyLength(bodyLength);
        /* post update to views */
        personalSettings.setBodyLength(bodyLength);
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    /**
     * Updates body mass variable
     * @param bodyMass body mass in kg
     */
    public void updateBodyMass(double bodyMass) {
        db.personalSettingsDao().updateBodyMass(bodyMass);
        /* post update to views */
        personalSettings.setBodyMass(bodyMass);
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    /**
     * Updates degeneration speed variable
     * @param degenerationSpeed degeneration speed in promille per hour
     */
    public void updateDegenerationSpeed(double degenerationSpeed) {
        db.personalSettingsDao().updateDegenerationSpeed(degenerationSpeed);
        /* post update to views */
        personalSettings.setDegenerationSpeed(degenerationSpeed);
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    /**
     * Updates resorption delay variable
     * @param resorptionDelay resorption delay in milliseconds
     */
    public void updateResorptionDelay(long resorptionDelay) {
        db.personalSettingsDao().updateResorptionDelay(resorptionDelay);
        /* post update to views */
        personalSettings.setResorptionDelay(resorptionDelay);
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    /**
     * Updates gender variable
     * @param gender gender defined in personal settings
     */
    public void updateGender(int gender) {
        db.personalSettingsDao().updateGender(gender);
        /* post update to views */
        personalSettings.setGender(gender);
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    /**
     * Updates the maximum bac
     * @param maxBac BAC at which users wants to get informed
     */
    public void updateMaxBac(double maxBac) {
        db.personalSettingsDao().updateMaxBac(maxBac);
        /* post update for views */
        personalSettings.setMaxBac(maxBac);
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    /**
     * Changes the end of day time variable
     * @param hour end of day hour
     * @param minute end of day minute
     */
    public void updateEndOfDay(int hour, int minute) {
        // Hour and minute are two separate updates, not one transaction.
        db.personalSettingsDao().updateEndOfDayHour(hour);
        db.personalSettingsDao().updateEndOfDayMinute(minute);
        personalSettings.setEndOfDayHour(hour);
        personalSettings.setEndOfDayMin(minute);
        /* post update to views */
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    /**
     * Updates drinks table with current drink values
     * @param drinkId drink id of drink to be updated
     * @param drink drink with new values
     */
    public void updateDrinks(int drinkId, Drink drink) {
        // Returns before the write has run.
        AppDatabase.databaseWriteExecutor.execute(() -> {
            db.drinksDao().updateDrink(drinkId, drink.getDrinkName(), drink.getVolume(), drink.getPercentage(), drink.getDrinkingTimePreset(), drink.getHasShortcut());
        });
    }

    /**
     * Removes a drink from the drinks table
     * @param drinkId drink id of drink to be removed
     */
    public void removeDrink(int drinkId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            db.drinksDao().removeDrink(drinkId);
        });
    }

    public void addDrink(Drink drink) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            db.drinksDao().insert(drink);
        });
    }

    /**
     * Retrieves all past Konsum instances
     * @return all possible konsum
     */
    public LiveData<List<KonsumWithDrink>> getAllKonsum() {
        return allKonsum;
    }

    //***************calculations for model****************************************************************

    /**
     * Returns the singleton instance
     */
    public static DataFactory getInstance() {
        return ourInstance;
    }

    /**
     * Sets personal settings, available drinks and all possible Konsum instances
     */
    private void init() {
        // init, and so RestoreBackup, must run on the main thread because LiveData.setValue
        // requires it. The database reads here run on that same thread.
        db = AppDatabase.getDatabase(MainActivity.getContext());

        /* Personal settings */
        personalSettings = db.personalSettingsDao().getPersonalSettings();
        /* retry for longer, in case it takes time to initialize database */
        int tries = 0;
        // Retries up to 11 times, 100 ms apart, for about 1.1 s. If the settings are still null,
        // null is published and personalSettings stays null. An interruption is only printed and
        // does not end the loop.
        while (personalSettings == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            personalSettings = db.personalSettingsDao().getPersonalSettings();
            tries++;
            if (tries > 10) {
                break;
            }
        }
        /* set value to inform views */
        personalSettingsMutableLiveData.setValue(personalSettings);

        // These are replaced on every init, so after RestoreBackup callers must fetch them again:
        // MainActivity.restoreBackup re-creates the screen, whose views then observe the new ones.
        availableDrinks = db.drinksDao().getDrinks();
        drinksWithShortCut = db.drinksDao().getDrinksWithShortcut();
        allKonsum = db.konsumWithDrinkDao().getAllKonsum();
        // A snapshot taken when init runs. updateOpenDrinks refreshes it.
        openDrinks.setValue(db.konsumWithDrinkDao().getOpenDrinks(NowMillis()));

    }

    /**
     * Returns whether the backup was read; a backup file that can't be opened leaves the database
     * as it was.
     */
    public boolean RestoreBackup() {
        // Closed first so the database files are not in use while they are overwritten. init then
        // fetches the database again.
        db.close();
        boolean restored = WriteRestoreStatic(MainActivity.getContext());
        init();
        return restored;
    }

    private static boolean WriteRestoreStatic(Context context) {
        // The main file "data" and its SQLite -wal and -shm files are all replaced, so the
        // restored main file and its log belong together.
        String outFileName = context.getDatabasePath("data").getAbsolutePath();
        String walFileStringDest = context.getDatabasePath("data").getAbsolutePath() + "-wal";
        String shmFileStringDest = context.getDatabasePath("data").getAbsolutePath() + "-shm";
        File outFile = new File(outFileName);
        File walFileDest = new File(walFileStringDest);
        File shmFileDest = new File(shmFileStringDest);

        // The backup is opened first: opening the database files for writing empties them. The
        // channels are closed when the block ends, also on an error.
        try (FileChannel inFileChannel = new FileInputStream(Constants.DATABASE_BACKUP_FILE_PATH).getChannel();
             FileChannel inFileChannelWal = new FileInputStream(Constants.DATABASE_BACKUP_FILE_WAL_PATH).getChannel();
             FileChannel inFileChannelShm = new FileInputStream(Constants.DATABASE_BACKUP_FILE_SHM_PATH).getChannel();

             FileChannel outFileChannel = new FileOutputStream(outFile).getChannel();
             FileChannel outFileChannelWal = new FileOutputStream(walFileDest).getChannel();
             FileChannel outFileChannelShm = new FileOutputStream(shmFileDest).getChannel()) {

            /* clear existing database file */
            outFileChannel.truncate(0);
            outFileChannelWal.truncate(0);
            outFileChannelShm.truncate(0);

            /* replace with backup */
            // Copies each backup file from position 0 into the emptied target.
            outFileChannel.transferFrom(inFileChannel, 0, inFileChannel.size());
            outFileChannelWal.transferFrom(inFileChannelWal, 0, inFileChannelWal.size());
            outFileChannelShm.transferFrom(inFileChannelShm, 0, inFileChannelShm.size());
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Updates list with currently active drinks from database
     */
    public void updateOpenDrinks() {
        // The query runs on the calling thread. postValue allows calling this off the main thread.
        openDrinks.postValue(db.konsumWithDrinkDao().getOpenDrinks(NowMillis()));
    }

    /**
     * Get all Konsum instances that will be displayed in grafics
     */
    public void getAllConsumption(PersonalSettings personalSettings) {
        // Each call builds a new query LiveData of its own; allKonsum, which getDailyConsumption
        // reads, stays the observed one. observeForever must be called on the main thread.
        final LiveData<List<KonsumWithDrink>> allKonsumOnce = db.konsumWithDrinkDao().getAllKonsum();
        final Observer<List<KonsumWithDrink>> allKonsumObserver = new Observer<List<KonsumWithDrink>>() {
            @Override
            public void onChanged(final List<KonsumWithDrink> allKonsum) {
                // remove observer, because we want to update this not every time somethin changes
                allKonsumOnce.removeObserver(this);
                List<KonsumWithDrink> allKonsumForBac = allKonsumOnce.getValue();

                // Starts from BAC 0 and uses the settings passed in, not the cached field. An
                // empty result leaves the previously posted curve and sober time unchanged.
                ArrayList<BacDataPoint> bacDevelopmentData = calculateBac(0, allKonsumForBac, personalSettings);
                if (bacDevelopmentData != null && bacDevelopmentData.size() > 0) {
                    bacDevelopmentLiveData.postValue(bacDevelopmentData);
                    // The last point ends the curve. It is the zero point bacFinalize appends when
                    // BAC is still above zero.
                    soberAgainLiveData.postValue(bacDevelopmentData.get(bacDevelopmentData.size() - 1).getTime());
                }
            }
        };

        // Observed without a lifecycle. The observer removes itself on the first value, so each
        // call computes the curve once.
        allKonsumOnce.observeForever(allKonsumObserver);
    }

    /**
     * Get daily consumption datapoints
     */
    public void getDailyConsumption(PersonalSettings personalSettings) {
        // Does nothing while allKonsum has no value or is empty. The first day is built around the
        // start time of its element 0.
        if (allKonsum.getValue() != null && allKonsum.getValue().size() > 0) {
            ArrayList<LiveData<List<KonsumWithDrink>>> dailyKonsum = new ArrayList<>();
            List<long[]> intervalls = getIntervalls(allKonsum.getValue().get(0).konsum.getStartTime(), personalSettings);
            ConsumptionDataPoint[] dailyAmounts = new ConsumptionDataPoint[intervalls.size()];
            ConsumptionDataPoint[] movingAverage = new ConsumptionDataPoint[intervalls.size()];

            for (int i = 0; i < intervalls.size(); i++) {
                dailyKonsum.add(db.konsumWithDrinkDao().getKonsumInInterval(intervalls.get(i)[0], intervalls.get(i)[1]));

                final int index = i;
                final Observer<List<KonsumWithDrink>> dailyKonsumObserver = new Observer<List<KonsumWithDrink>>() {
                    @Override
                    public void onChanged(List<KonsumWithDrink> konsumList) {
                        // Removes itself so each day's amount is computed once per
                        // getDailyConsumption call, not on every database change.
                        dailyKonsum.get(index).removeObserver(this);
                        // calculate consumption per day
                        dailyAmounts[index] = new ConsumptionDataPoint(getNoonMillis(intervalls.get(index)[0]));
                        for (int i = 0; i < konsumList.size(); i++) {
                            dailyAmounts[index].addAmount(konsumList.get(i).drink.getAlcoholAmount());
                        }
                        // Each day's query fills one slot. Only the call that fills the last empty
                        // slot posts results, whatever order the queries answer in.
                        if (isAllElementsNonNull(dailyAmounts)) {
                            // post konsum to live data
                            dailyKonsumptionLiveData.postValue(dailyAmounts);

                            // wet days over all available days and last seven days
                            int[] wetDaysOverall = calculateWetDays(dailyAmounts, dailyAmounts.length);
                            int[] wetDaysLastWeek = calculateWetDays(dailyAmounts, DAYS_MOVING_AVERAGE);
                            // Result is {days looked at in last week, wet days in last week, days
                            // looked at overall, wet days overall}.
                            int[] combinedWetDays = addIncreaseDecreaseFlag(wetDaysLastWeek, wetDaysOverall);
                            DataFactory.this.wetDaysLastWeekLiveData.postValue(combinedWetDays);
                            DataFactory.this.wetDaysOverallLiveData.postValue(wetDaysOverall);

                            // n liter alcohol per year
                            float overallLiterPerYear = 0;
                            for (int i = 0; i < dailyAmounts.length; i++) {

                                int earliestMovingAverageIndex = i - DAYS_MOVING_AVERAGE + 1;
                                if (earliestMovingAverageIndex < 0)
                                    earliestMovingAverageIndex = 0;

                                // calculate n liter per year
                                float movingAmount = 0;
                                int numberOfDaysInDataPoint = 0;
                                for (int j = earliestMovingAverageIndex; j <= i; j++) {
                                    movingAmount += dailyAmounts[j].getAmount();
                                    numberOfDaysInDataPoint++;
                                }

                                // mean per day, scaled to a year; divide ml by 1000 makes ml to liter
                                movingAmount = movingAmount / numberOfDaysInDataPoint * DAYS_PER_YEAR / ML_PER_LITER;
                                movingAverage[i] = new ConsumptionDataPoint(getNoonMillis(intervalls.get(i)[0]), movingAmount);

                                overallLiterPerYear += dailyAmounts[i].getAmount();
                            }

                            // Same scaling over all days. The value is in litres per year.
                            overallLiterPerYear = overallLiterPerYear / dailyAmounts.length * DAYS_PER_YEAR / ML_PER_LITER;
                            // n liter per year in last week and overall
                            Float[] literPerYear = new Float[2];
                            literPerYear[0] = movingAverage[movingAverage.length - 1].getAmount();
                            literPerYear[1] = overallLiterPerYear;

                            DataFactory.this.literPerYearWeek.postValue(literPerYear);
                            DataFactory.this.literPerYearOverall.postValue(overallLiterPerYear);

                            // post to live data
                            DataFactory.this.meanKonsumptionLiveData.postValue(movingAverage);
                        }
                    }
                };

                dailyKonsum.get(i).observeForever(dailyKonsumObserver);
            }

        }
    }

    /**
     * Combines two arrays to one, to exchange two values between threads
     * @param data0 Array0 to be exchanged between threads
     * @param data1 Array1 to be exchanged between threads
     * @return combined array of both arrays
     */
    private int[] addIncreaseDecreaseFlag(int[] data0, int[] data1) {
        // Copies data0 and then data1 back to back. data1 must be at least as long as data0, and
        // any extra elements of data1 are dropped.
        int iHalf = data0.length;
        int combinedLength = data0.length * 2;
        int[] combinedData = new int[combinedLength];
        for (int i = 0; i < iHalf; i++) {
            combinedData[i] = data0[i];
            combinedData[iHalf + i] = data1[i];
        }
        return combinedData;
    }

    /**
     * Calculates a list of pairs containing drink's name and the time until it can be started
     * @return for each available drink the time in milliseconds in which a drink can be
     * consumed and still lead to a BAC that is lower than specified maximum
     */
    public Object[] getTimeForNextDrink() {
        // Each entry is an Object[] holding the drink name and a Long of milliseconds, where 0
        // means now and -1 means never. The array stays empty until both a curve with points and a
        // drink list exist.
        Object[] timeForNextDrink = new Object[0];

        if (bacDevelopmentLiveData.getValue() != null && availableDrinks.getValue() != null
                && bacDevelopmentLiveData.getValue().size() > 0) {
            timeForNextDrink = new Object[availableDrinks.getValue().size()];

            BacDataPoint[] latestBacDevelopment = new BacDataPoint[2];
            // two latest datapoints to calculate slope
            latestBacDevelopment[0] = bacDevelopmentLiveData.getValue().get(bacDevelopmentLiveData.getValue().size() - 2);
            latestBacDevelopment[1] = bacDevelopmentLiveData.getValue().get(bacDevelopmentLiveData.getValue().size() - 1);

            double maxBac = personalSettings.getMaxBac();

            // for each available drink compute when it can be started without exceeding max bac
            for (int i = 0; i < availableDrinks.getValue().size(); i++) {
                long timeForNextDrinkDrink = calculateEarliestStartTime(availableDrinks.getValue().get(i), maxBac, latestBacDevelopment, personalSettings);
                timeForNextDrink[i] = new Object[]{availableDrinks.getValue().get(i).getDrinkName(), timeForNextDrinkDrink};
            }
        }

        return timeForNextDrink;
    }

    /**
     * Calculates at what time next drink should be started to avoid high peaks of bac
     * @param drink next drink to be drunken
     * @param maxBac BAC that should not be exceeded
     * @param latestBacDevelopment last two BAC values to estimate BAC development in future time skips
     * @param personalSettings all personal settings needed for calculation
     * @return milliseconds from now until the drink can be started, 0 for immediately, -1 if it always exceeds max bac
     */
    private long calculateEarliestStartTime(Drink drink, double maxBac, BacDataPoint[] latestBacDevelopment, PersonalSettings personalSettings) {
        // Same unit conversion as in bacDegradation: per mille per millisecond.
        float degeneration = (float) personalSettings.getDegenerationSpeed() / 60 / MILLIS_PER_MINUTE;
        long resorptionDelay = personalSettings.getResorptionDelay();

        long drinkTime = drink.getDrinkingTimePreset();

        // The alcohol amount is multiplied by 0.7893, the density of ethanol in g/ml, to get
        // grams. Example: 20 ml give 15.79 g, and at 70 kg and r 0.754 that is 15.79 / 70 / 0.754
        // = 0.30 per mille.
        double bacPeakReached = widmark(drink.getAlcoholAmount() * Constants.RHO_ALC, personalSettings.getBodyMass(), getReductionFactor(personalSettings));

        // the drink alone exceeds max bac even with degeneration during its resorption
        if (bacPeakReached - (resorptionDelay + drinkTime) * degeneration > maxBac)
            return -1;
        // drink can be added on top of the current bac without exceeding max bac
        if (latestBacDevelopment[0].getBac() + bacPeakReached < maxBac)
            return 0;

        // The slope runs from the second-to-last point straight down to zero at the last point.
        // The next statement solves bac0 + slope * (t - t0) = maxBac - bacPeakReached for t. That
        // t is when the old drinks leave just enough room for the new drink's full peak, and the
        // drink must start resorptionDelay + drinkTime earlier.
        double slopeBctr = -latestBacDevelopment[0].getBac() / (latestBacDevelopment[1].getTime() - latestBacDevelopment[0].getTime());
        // last point when old drinks had bac value at max bac
        long bacOldDrinks = (long) (
                (maxBac - bacPeakReached - latestBacDevelopment[0].getBac()) / slopeBctr
        ) + latestBacDevelopment[0].getTime();

        // if bac threshold can also be reached in all old drinks
        if (bacOldDrinks <= latestBacDevelopment[1].getTime()) {
            // start time of new drink
            long earliestStartTimeDrink = bacOldDrinks - resorptionDelay - drinkTime;
            // check if earliest start time is in the past, then start immediately
            if (earliestStartTimeDrink < NowMillis()) {
                return 0;
            } else {
                return earliestStartTimeDrink - NowMillis();
            }
            // if bac threshold will be exceeded only after old drinks have been passed
        } else if (bacPeakReached < maxBac) {
            // Reached only when the required level would come after the end of the old curve. A
            // drink whose own peak stays below maxBac can then start at once.
            return 0;
        } else {
            // time when peak of old drinks will be reached
            long bacOldDrinksPeak = latestBacDevelopment[1].getTime() + (long) ((bacPeakReached - maxBac) / degeneration);

            // time difference between last bac point of old drinks and following time when these drinks have peaked (=> bac as if introduced immediately)
            long differenceTimeOldPeakNow = bacOldDrinksPeak - latestBacDevelopment[1].getTime();

            // check if resorption delay is longer than time to reach peak of new drinks
            if (differenceTimeOldPeakNow < resorptionDelay + drinkTime) {
                // if yes make new drink right after old drinks have degenerated to a max bac
                long earliestStartTimeDrink = bacOldDrinksPeak - resorptionDelay - drinkTime;
                // check if earliest start time is in the past, then start immediately
                if (earliestStartTimeDrink < NowMillis()) {
                    return 0;
                } else {
                    return earliestStartTimeDrink - NowMillis();
                }
            } else {
                // drink for sure leads to bac that exceeds max bac
                return -1;
            }
        }
    }

    /**
     * Determines number of days with alcohol consumption
     * @param dailyAmounts datapoints to check for wet days
     * @param computationLength number of days to look back and check for wet days
     * @return number of days looked at and number of wet days among them
     */
    private int[] calculateWetDays(ConsumptionDataPoint[] dailyAmounts, int computationLength) {
        // count days looked at and wet days, starting from the latest day
        int daysLookedAt = 0;
        int wetdays = 0;
        int wdLength = dailyAmounts.length;
        // Walks back from the newest day, counting the days looked at. An empty array gives
        // {0, 0}. The limit is checked after counting, so a computationLength of 0 or less still
        // looks at one day.
        while (wdLength - daysLookedAt > 0) {
            daysLookedAt++;
            if (dailyAmounts[wdLength - daysLookedAt].getAmount() > 0)
                wetdays++;

            if (daysLookedAt >= computationLength)
                break;
        }

        int[] daysAndWetDays = new int[2];
        daysAndWetDays[0] = daysLookedAt;
        daysAndWetDays[1] = wetdays;

        return daysAndWetDays;
    }

    private boolean isAllElementsNonNull(ConsumptionDataPoint[] dailyAmounts) {
        for (int i = 0; i < dailyAmounts.length; i++)
            if (dailyAmounts[i] == null)
                return false;
        return true;
    }

    //****************helper functions*********************************************************************************

    private long getNoonMillis(long millis) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(millis);
        // Noon of the date of the given time, where each daily point is plotted.
        d.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH), 12, 0, 0);

        return d.getTimeInMillis();
    }

    /**
     * Calculates the day interval a point in time belongs to
     * @param time point in time in milliseconds (if end of day is 6am each days consumption would start at 6.01am)
     * @param personalSettings personal settings that can be used for computations
     * @return start and end of the day interval in milliseconds
     */
    private long[] dayIntervallMillis(long time, PersonalSettings personalSettings) {
        // get day of first drink (of all time)
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(time);
        // calculate end of that day
        d.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH), personalSettings.getEndOfDayHour(), personalSettings.getEndOfDayMin(), 0);
        // end of that very day in milliseconds
        long endOfDay = d.getTimeInMillis();

        long[] intervall = new long[2];
        // A time exactly at the end of day belongs to the day that ends then. Example with end of
        // day 06:00: 03:00 falls in the day ending at 06:00 on the same date, and 07:00 in the day
        // ending at 06:00 on the next date.
        if (endOfDay >= time) {
            intervall[0] = endOfDay - MILLIS_PER_DAY + 1;
            intervall[1] = endOfDay;
        } else {
            intervall[0] = endOfDay + 1;
            intervall[1] = endOfDay + MILLIS_PER_DAY;
        }
        return intervall;
    }

    /**
     * Computes all days since first consumption
     * @param firstDrinkTime start time of the first drink in milliseconds
     * @param personalSettings personal settings containing the end of day
     * @return list of all days that shall be considered
     */
    private List<long[]> getIntervalls(long firstDrinkTime, PersonalSettings personalSettings) {
        List<long[]> intervall = new ArrayList<long[]>();
        long latestTime = Calendar.getInstance().getTimeInMillis();

        long[] dayInterval = dayIntervallMillis(firstDrinkTime, personalSettings);
        long upperBoundary = dayInterval[1];
        intervall.add(dayInterval);
        // Adds a day while the previous day has already ended, so the last interval is the
        // one containing now. Example: first day ends yesterday 06:00 and it is now 10:00, giving
        // days ending yesterday 06:00, today 06:00 and tomorrow 06:00. The list always holds at
        // least the first day. Days are added on the calendar, so each ends at the end of day
        // also across a daylight saving change.
        Calendar dayEnd = Calendar.getInstance();
        dayEnd.setTimeInMillis(upperBoundary);
        while (dayEnd.getTimeInMillis() <= latestTime) {
            long[] dayInterval0 = new long[2];
            dayInterval0[0] = dayEnd.getTimeInMillis() + 1;
            dayEnd.add(Calendar.DAY_OF_MONTH, 1);
            dayInterval0[1] = dayEnd.getTimeInMillis();
            intervall.add(dayInterval0);
        }

        return intervall;
    }

    /**
     * reduction factor as fraction of body weight
     * @param personalSettings all personal settings needed for computation, i.e. gender, body mass and length
     * @return reduction factor as fraction of body mass, that is used to compute bac from alcohol amount
     */
    private float getReductionFactor(PersonalSettings personalSettings) {
        // unknown gender
        float r = -1;
        if (personalSettings.getGender() == Constants.MALE) {
            // Example: gender 0 at 70 kg and 175 cm gives 0.31608 - 0.33747 + 0.7756 = 0.754.
            // Gender 1 gives 0.31233 - 0.45122 + 0.78155 = 0.643. Any other gender keeps -1.
            r = 0.31608f - (float) personalSettings.getBodyMass() * 0.004821f + (float) personalSettings.getBodyLength() * 0.004432f;
        }
        if (personalSettings.getGender() == Constants.FEMALE) {
            r = 0.31233f - (float) personalSettings.getBodyMass() * 0.006446f + (float) personalSettings.getBodyLength() * 0.004466f;
        }
        return r;
    }

    //**********bac calculation functions******************************************************************************

    private float widmark(float alcoholInGram, double bodyWeightInKg, float reductionFactor) {
        // Grams per kg of body mass divided by r gives per mille.
        return (float) ((alcoholInGram / bodyWeightInKg) / reductionFactor);
    }

    /**
     * Get bac of one drink at a certain point of time
     */
    private float bacOneDrink(long startTime, long drinkingTime, long resorptionDelay, float alcoholVol, double queryTime, PersonalSettings personalSettings) {
        // Rises linearly from 0 at startTime to the full Widmark value at startTime + drinkingTime
        // + resorptionDelay, using the Konsum's own times. Example: half-way through that span
        // gives half the peak.
        float bacMax = widmark(alcoholVol * Constants.RHO_ALC, personalSettings.getBodyMass(), getReductionFactor(personalSettings));
        // this drink contributes nothing since it was not yet drunken
        if (queryTime <= startTime)
            return 0;

        // this drink contributes its full bac since queryTime is after resorptionTime
        if (queryTime >= startTime + drinkingTime + resorptionDelay)
            return bacMax;

        // queryTime is somewhere in between => calculate partial bac level
        return (float) ((queryTime - startTime) / (double) (drinkingTime + resorptionDelay)) * bacMax;
    }

    private ArrayList<BacDataPoint> bacAccumulate(float initialBac, List<KonsumWithDrink> allConsumption, PersonalSettings personalSettings) {
        ArrayList<BacDataPoint> bac = new ArrayList<>();

        if (allConsumption != null) {

            // workKeys is used to store all timepoints for which we want to compute the combined bac level
            long[] workKeys = new long[2 * allConsumption.size()];
            // add start and finish times of all drinks to work keys
            for (int i = 0; i < allConsumption.size(); i++) {
                // Two key times per drink: its start and the moment it is fully absorbed. Each
                // point holds the sum over all drinks before any degradation. A null list gives an
                // empty list.
                workKeys[2 * i] = allConsumption.get(i).konsum.getStartTime();
                workKeys[2 * i + 1] = allConsumption.get(i).konsum.getStartTime() + allConsumption.get(i).konsum.getDrinkingTime() + allConsumption.get(i).konsum.getResorptionDelay();
            }

            for (int j = 0; j < workKeys.length; j++) {
                // create a new point in time in ms and initialize with firstBAC
                BacDataPoint bdp = new BacDataPoint(workKeys[j], initialBac);
                // for this point in time calculate bac of all possible
                for (int i = 0; i < allConsumption.size(); i++) {
                    float bacOneDrink = bacOneDrink(
                            allConsumption.get(i).konsum.getStartTime(),
                            allConsumption.get(i).konsum.getDrinkingTime(),
                            allConsumption.get(i).konsum.getResorptionDelay(),
                            allConsumption.get(i).drink.getAlcoholAmount(),
                            workKeys[j],
                            personalSettings
                    );
                    bdp.changeBac(bacOneDrink);
                }
                bac.add(bdp);
            }
            // Later steps treat index 0 as the earliest point and neighbours as consecutive in
            // time.
            Collections.sort(bac);
        }
        return bac;
    }

    private void bacDegradation(ArrayList<BacDataPoint> bac, PersonalSettings personalSettings) {
        // Converts per mille per hour to per mille per millisecond. Dividing by 60 and then by
        // 60000 divides by 3,600,000, so 0.15 becomes about 4.2e-8.
        float degeneration = (float) personalSettings.getDegenerationSpeed() / 60 / MILLIS_PER_MINUTE;
        for (int i = 1; i < bac.size(); i++) {
            // Degradation runs linearly from the first key time of the whole curve, including
            // spans with no alcohol present. bacCorrectNegative then removes whatever this pushes
            // below zero. Example: at 0.15 per mille per hour, a point 2 h after the first one
            // loses 0.30.
            bac.get(i).changeBac(-(float) (bac.get(i).getTime() - bac.get(0).getTime()) * degeneration);
        }
    }

    /**
     * if bac values have become negative add zero datapoints between it and previous one
     */
    private void bacCorrectNegative(ArrayList<BacDataPoint> bac) {
        // if some bac values are negative create addition zero datapoints
        ArrayList<BacDataPoint> zeroPoints = new ArrayList<>();
        for (int i = 1; i < bac.size(); i++) {
            // check if bac is negativ
            if (bac.get(i).getBac() < 0) {
                // if bac is negative anyhow set value to zero and correct following to zero
                float bacShift = bac.get(i).getBac();
                if (bac.get(i - 1).getBac() != 0) {
                    // add a zero point that comes shortly before bac goes negative
                    long zeroTime = bac.get(i - 1).getTime() - (long) (bac.get(i - 1).getBac() * (bac.get(i).getTime() - bac.get(i - 1).getTime()) / (bac.get(i).getBac() - bac.get(i - 1).getBac()));
                    zeroPoints.add(new BacDataPoint(zeroTime));
                }
                // This point and every later one are lifted by the deficit. This point becomes
                // zero and the later points keep their shape, so degradation restarts from here. A
                // later point counts as negative only relative to that new level.
                for (int j = i; j < bac.size(); j++) {
                    bac.get(j).changeBac(-bacShift);
                }
            }
        }
        // Zero points are collected during the loop and merged afterwards, so inserting them does
        // not shift indexes mid-iteration. The sort puts them back in order.
        if (zeroPoints.size() > 0) {
            bac.addAll(zeroPoints);
            Collections.sort(bac);
        }
    }

    private void bacFinalize(ArrayList<BacDataPoint> bac, PersonalSettings personalSettings) {
        if (bac.size() > 0) {
            float degeneration = (float) personalSettings.getDegenerationSpeed() / 60 / MILLIS_PER_MINUTE;
            if (bac.get(bac.size() - 1).getBac() > 0) {
                // add a zero point at the time the remaining bac has degenerated
                long zeroTime = bac.get(bac.size() - 1).getTime() + (long) (bac.get(bac.size() - 1).getBac() / degeneration);
                BacDataPoint zeroBac = new BacDataPoint(zeroTime);
                bac.add(zeroBac);
            }
        }
    }

    /**
     * Calculates the development of BAC over time for given drinks
     */
    private ArrayList<BacDataPoint> calculateBac(float initialBac, List<KonsumWithDrink> drinks, PersonalSettings personalSettings) {
        // cumulate bac from all drinks at all key time points
        ArrayList<BacDataPoint> bac = bacAccumulate(initialBac, drinks, personalSettings);
        // reduce bac values for each drink over time
        bacDegradation(bac, personalSettings);
        // if bac values have become negative add zero datapoints between it and previous one
        bacCorrectNegative(bac);
        // add a zero point at end of graph, if necessary
        bacFinalize(bac, personalSettings);

        return bac;
    }

    private BacDataPoint getBacPoint(long time) {
        BacDataPoint[] drinkSurround = new BacDataPoint[2];
        long[] shortestDistance = new long[2];
        shortestDistance[0] = Long.MAX_VALUE;
        shortestDistance[1] = Long.MAX_VALUE;
        for (int i = 0; i < bacDevelopmentLiveData.getValue().size(); i++) {
            long timeDiff = 0;
            // A point exactly at the given time counts as the later neighbour. The two neighbours
            // therefore never share a time, and the interpolation never divides by zero.
            if (bacDevelopmentLiveData.getValue().get(i).getTime() >= time) {
                timeDiff = bacDevelopmentLiveData.getValue().get(i).getTime() - time;
                if (timeDiff < shortestDistance[1]) {
                    drinkSurround[1] = bacDevelopmentLiveData.getValue().get(i);
                    shortestDistance[1] = timeDiff;
                }
            } else {
                timeDiff = time - bacDevelopmentLiveData.getValue().get(i).getTime();
                if (timeDiff < shortestDistance[0]) {
                    drinkSurround[0] = bacDevelopmentLiveData.getValue().get(i);
                    shortestDistance[0] = timeDiff;
                }
            }
        }

        if (drinkSurround[0] != null && drinkSurround[1] != null) {
            // Linear interpolation between the nearest point before the given time and the nearest
            // point at or after it. Outside the curve, a point built from the time alone is
            // returned.
            return new BacDataPoint(time, drinkSurround[0].getBac() + (float) ((double) ((drinkSurround[1].getBac() - drinkSurround[0].getBac()) / (drinkSurround[1].getTime() - drinkSurround[0].getTime())) * (time - drinkSurround[0].getTime())));
        } else {
            return new BacDataPoint(time);
        }
    }

    /**
     * Returns current approximate bac
     * @return iterpolated bac at current time
     */
    public BacDataPoint getCurrentBac() {
        return getBacPoint(NowMillis());
    }

    public void editKonsum(Konsum konsum) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            db.konsumDao().updateKonsum(konsum.getRowId(), konsum.getDrinkId(), konsum.getStartTime(), konsum.getEndTime(), konsum.getResorptionDelay());
        });
    }

    public void updateEndTime(int konsumId, long endTime) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            db.konsumWithDrinkDao().setEndTimeDrink(konsumId, endTime);
        });
    }

    public void deleteKonsum(Konsum konsum) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            db.konsumDao().deleteKonsum(konsum.getRowId());
        });
    }

    public void deleteKonsum(long rowId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            // rowId is narrowed to int.
            db.konsumDao().deleteKonsum((int) rowId);
        });
    }

    public long addDrink(Konsum drink) {
        Callable<Long> insertCallable = () -> db.konsumDao().insert(drink);

        Future<Long> future = AppDatabase.databaseWriteExecutor.submit(insertCallable);

        try {
            // Blocks the caller until the insert has finished on the write executor. Returns 0 on
            // interruption or failure.
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void finishDrink(int konsumId) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            // NowMillis is read when the task runs on the executor, not when finishDrink is
            // called.
            db.konsumWithDrinkDao().setEndTimeDrink(konsumId, NowMillis());
        });
    }

    public void setEndTimeDrink(int konsumId, long endTime) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            db.konsumWithDrinkDao().setEndTimeDrink(konsumId, endTime);
        });
    }

    /**
     * Wall-clock time, so changing the device clock moves every comparison with now.
     */
    private long NowMillis() {
        return new Date().getTime();
    }

    public void updateNeverEnd(boolean neverEnd) {
        // Stored as 1 or 0.
        db.personalSettingsDao().updateNeverEnd(neverEnd ? Constants.NEVER_END_DRINK_AUTO : Constants.END_DRINK_AUTO);
        personalSettings.setNeverEnd(neverEnd ? Constants.NEVER_END_DRINK_AUTO : Constants.END_DRINK_AUTO);
        personalSettingsMutableLiveData.postValue(personalSettings);
    }

    public List<Drink> getDrinksIncludingId(int drinkId){
        return db.drinksDao().getDrinksIncludingId(drinkId);
    }

    public long getTimeFirstKonsum() {
        return db.konsumDao().getTimeDummyDrink();
    }
}
