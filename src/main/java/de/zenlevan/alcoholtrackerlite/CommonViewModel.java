/*
 * Sits between the screens and the shared DataFactory: it exposes DataFactory's LiveData, forwards
 * edits to it and keeps a few values of its own fresh. A one-second Timer posts the current BAC
 * and the next-drink time. In never-end mode the same timer also pushes the end time of drinks
 * that are about to finish further ahead. A Handler schedules updateOpenDrinks for the first open
 * drink's end time whenever the open drinks change. Three forever-observers react to changes in
 * the BAC curve, the open drinks and the consumption list, and onCleared must remove them and stop
 * the timer. saveOpenDrinks writes open drink ids and end times to two serialized files, and
 * restoreOpenDrinks reads them back and moves stale end times ahead after a restart.
 */
package de.zenlevan.alcoholtrackerlite;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommonViewModel extends ViewModel {
    private static final String TAG = "CommonViewModel";
    /**
     * Filled by the BAC observer and the timer with DataFactory.getTimeForNextDrink(); created
     * empty, so getValue() is null until the first post.
     */
    private MutableLiveData<Object[]> timeForNextDrinkLiveData;
    /**
     * Starts with a new BacDataPoint so readers get a non-null value before the first timer tick
     * replaces it.
     */
    private MutableLiveData<BacDataPoint> currentBac;
    private LiveData<ArrayList<BacDataPoint>> bacDevelopment;
    public LiveData<List<Drink>> availableDrinksLiveData;
    public LiveData<Long> soberAgainLiveData;
    private LiveData<ConsumptionDataPoint[]> dailyConsumptionLiveData;
    private LiveData<ConsumptionDataPoint[]> allConsumptionLiveData;
    private LiveData<List<Drink>> drinksWithShortCut;
    public LiveData<PersonalSettings> personalSettings;
    public LiveData<List<KonsumWithDrink>> openDrinks;
    LiveData<List<KonsumWithDrink>> allKonsum;
    public LiveData<Float> literPerYearOverallLivaData;
    public LiveData<Float[]> literPerYearWeekLivaData;
    public LiveData<int[]> wetDaysWeekLivaData;
    public LiveData<int[]> wetDaysOverallLivaData;
    /**
     * Created in init without a Looper argument, so it uses the calling thread's Looper and runs
     * updateOpenDrinksAuto there.
     */
    Handler handler;
    /**
     * Kept as one instance so removeCallbacks with this same object cancels the run that is still
     * pending.
     */
    private final Runnable updateOpenDrinksAuto = new Runnable() {
        @Override
        public void run() {
            dataFactory.updateOpenDrinks();
        }
    };
    Observer<List<BacDataPoint>> bacObserver;
    Observer<List<KonsumWithDrink>> allKonsumObserver;
    Observer<List<KonsumWithDrink>> openDrinksObserver;
    /**
     * Runs the refresh task on its own background thread, which is why that task uses postValue
     * instead of setValue.
     */
    private Timer timer;

    private static final int ONE_SECOND = 1000;

    /**
     * currentBac and timeForNextDrinkLiveData must exist before init, because init's observer and
     * timer task post into them. Both can fire right away: observeForever delivers an existing
     * value at once, and the timer starts with zero delay.
     */
    public CommonViewModel() {
        currentBac = new MutableLiveData<>(new BacDataPoint());
        timeForNextDrinkLiveData = new MutableLiveData<>();
        bacDevelopment = new MutableLiveData<>(new ArrayList<BacDataPoint>());
        init();
    }

    public LiveData<BacDataPoint> getCurrentBac() {
        return currentBac;
    }

    public LiveData<Object[]> getTimeForNextDrinkLiveData() {
        return timeForNextDrinkLiveData;
    }
    public LiveData<ArrayList<BacDataPoint>> getBacDevelopment() { return bacDevelopment; }
    public LiveData<ConsumptionDataPoint[]> getDailyConsumptionLiveData() {
        return dailyConsumptionLiveData;
    }
    public LiveData<ConsumptionDataPoint[]> getMeanConsumptionLiveData() {
        return allConsumptionLiveData;
    }
    public LiveData<List<Drink>> getAvailableDrinksLiveData() {
        return availableDrinksLiveData;
    }
    public LiveData<List<Drink>> getDrinksWithShortCut() {
        return drinksWithShortCut;
    }

    public LiveData<List<KonsumWithDrink>> getAllKonsum(){
        return allKonsum;
    }

    /**
     * Static, so all instances share one reference; init assigns it from DataFactory.getInstance()
     * each time it runs.
     */
    private static DataFactory dataFactory;


    /**
     * Runs from the constructor and again from RestoreBackup, so every field assigned here is
     * replaced then with whatever DataFactory returns at that moment.
     */
    private void init() {

        handler = new Handler();

        dataFactory = DataFactory.getInstance();
        personalSettings = dataFactory.getPersonalSettings();

        bacDevelopment = dataFactory.getBacDevelopmentLiveData();
        bacObserver = new Observer<List<BacDataPoint>>() {
            @Override
            public void onChanged(List<BacDataPoint> bacDataPoints) {
                // Refreshes both derived values as soon as the BAC curve changes, instead of
                // waiting for the next timer tick.
                timeForNextDrinkLiveData.postValue(dataFactory.getTimeForNextDrink());
                currentBac.postValue(dataFactory.getCurrentBac());
            }
        };
        bacDevelopment.observeForever(bacObserver);

        soberAgainLiveData = dataFactory.getSoberAgainLiveData();

        availableDrinksLiveData = dataFactory.getAvailableDrinks();
        drinksWithShortCut = dataFactory.getDrinksWithShortCut();

        openDrinks = dataFactory.getOpenDrinks();
        openDrinksObserver = new Observer<List<KonsumWithDrink>>() {
            @Override
            public void onChanged(List<KonsumWithDrink> openDrinks) {
                // Reschedules the auto-update for the new list; an empty or null list only cancels
                // the pending run.
                setUpdateOpenDrinksAuto(CommonViewModel.this.openDrinks.getValue());
            }
        };
        openDrinks.observeForever(openDrinksObserver);

        dailyConsumptionLiveData = dataFactory.getDailyConsumptionLiveData();
        allConsumptionLiveData = dataFactory.getMeanConsumptionLiveData();
        wetDaysWeekLivaData = dataFactory.getWetDaysLastWeekLiveData();
        wetDaysOverallLivaData = dataFactory.getWetDaysOverallLiveData();
        literPerYearWeekLivaData = dataFactory.getLiterPerYearWeek();
        literPerYearOverallLivaData = dataFactory.getLiterPerYearOverall();

        // refresh BAC and next-drink time every second; keep open drinks running in never-end mode
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                currentBac.postValue(dataFactory.getCurrentBac());
                timeForNextDrinkLiveData.postValue(dataFactory.getTimeForNextDrink());
                // In never-end mode this runs every second, so an open drink's end time keeps
                // moving ahead while it is open.
                if (personalSettings.getValue() != null && personalSettings.getValue().getNeverEnd() == Constants.NEVER_END_DRINK_AUTO) {
                    shiftOpenDrinksEndTime(openDrinks.getValue());
                }
            }
        };
        // First run at once, then every 1000 ms; with fixed-rate scheduling, runs that were
        // delayed are caught up instead of the period drifting.
        timer.scheduleAtFixedRate(tt, 0, ONE_SECOND);

        allKonsum = dataFactory.getAllKonsum();
        allKonsumObserver = new Observer<List<KonsumWithDrink>>() {
            @Override
            public void onChanged(List<KonsumWithDrink> konsumWithDrinks) {
                // A null or empty list skips all work. Daily and overall consumption are rebuilt
                // only once settings are loaded, while the wet-day values and the open drinks are
                // refreshed in any case.
                if (konsumWithDrinks != null && konsumWithDrinks.size() > 0) {
                    if (personalSettings.getValue() != null) {
                        dataFactory.getDailyConsumption(personalSettings.getValue());
                        dataFactory.getAllConsumption(personalSettings.getValue());
                    }
                    dataFactory.getWetDaysLastWeekLiveData();
                    dataFactory.getWetDaysOverallLiveData();
                    dataFactory.updateOpenDrinks();

                }
            }
        };
        allKonsum.observeForever(allKonsumObserver);
    }

    /**
     * The saved ids and end times are pushed ahead only if they pair up. If a file can't be read,
     * its list stays empty, and the size check in shiftOpenDrinksEndTimeAfterRestart then changes
     * nothing.
     */
    public void restoreOpenDrinks() {
        Object[] openDrinks = loadOpenDrinks();

        if (openDrinks.length == 2) {
            shiftOpenDrinksEndTimeAfterRestart(openDrinks);
        }
    }

    /**
     * Returns {ids, end times}, the layout saveOpenDrinks writes. On an I/O or class error the
     * trace is printed and the lists read so far are kept, so the ids can be filled while the
     * times stay empty.
     */
    private Object[] loadOpenDrinks() {
        List<Integer> openDrinkIds = new ArrayList<>();
        List<Long> openDrinkTimes = new ArrayList<>();

        try {
            File root = Constants.EXTERNAL_STORAGE_DIRECTORY;
            File openDrinkIdsFile = new File(root, Constants.OPEN_DRINKS_IDS_FILE);
            File openDrinkTimesFile = new File(root, Constants.OPEN_DRINKS_TIMES_FILE);

            // The streams are closed when their block ends, also when reading fails.
            try (FileInputStream openDrinkIdsFileInputStream = new FileInputStream(openDrinkIdsFile);
                 ObjectInputStream openDrinkIdsInputStream = openDrinksObjectInputStream(openDrinkIdsFileInputStream)) {
                // The cast is not checked per element; the class filter in
                // openDrinksObjectInputStream limits what the stream can build.
                openDrinkIds = (List<Integer>) openDrinkIdsInputStream.readObject();
            }

            try (FileInputStream openDrinkTimesFileInputStream = new FileInputStream(openDrinkTimesFile);
                 ObjectInputStream openDrinkTimesInputStream = openDrinksObjectInputStream(openDrinkTimesFileInputStream)) {
                openDrinkTimes = (List<Long>) openDrinkTimesInputStream.readObject();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return new Object[] {openDrinkIds, openDrinkTimes};
    }

    /**
     * Lets the stream build only ArrayList, Integer and Long, plus Number, which serialization
     * also resolves as their superclass. Any other class name fails with InvalidClassException, an
     * IOException that loadOpenDrinks catches.
     */
    private static ObjectInputStream openDrinksObjectInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals(ArrayList.class.getName())
                        && !name.equals(Integer.class.getName())
                        && !name.equals(Long.class.getName())
                        && !name.equals(Number.class.getName())) {
                    throw new InvalidClassException(name, "Unexpected class in open drinks file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Builds parallel lists in which index i holds the row id and end time of the same open drink.
     */
    private Object[] getOpenDrinkValues() {
        List<Integer> openDrinkIds = new ArrayList<>();
        List<Long> openDrinkTimes = new ArrayList<>();
        if (openDrinks != null){
            for (KonsumWithDrink konsumWithDrink : openDrinks.getValue()) {
                openDrinkIds.add(konsumWithDrink.konsum.getRowId());
                openDrinkTimes.add(konsumWithDrink.konsum.getEndTime());
            }
        }
        return new Object[] {openDrinkIds, openDrinkTimes};
    }

    /**
     * Outside never-end mode, or before settings are loaded, two empty lists are written, and
     * restoreOpenDrinks then ignores them. Each FileOutputStream replaces the file's earlier
     * content.
     */
    public void saveOpenDrinks() {

        try {
            ArrayList<Integer> openDrinkIds = new ArrayList<>();
            ArrayList<Long> openDrinkTimes = new ArrayList<>();
            if (personalSettings.getValue() != null && personalSettings.getValue().getNeverEnd() == Constants.NEVER_END_DRINK_AUTO)
            {
                Object[] openDrinks = getOpenDrinkValues();
                // These casts hold because getOpenDrinkValues creates ArrayList instances.
                openDrinkIds = (ArrayList<Integer>) openDrinks[0];
                openDrinkTimes =(ArrayList<Long>) openDrinks[1];
            }

            File root = Constants.EXTERNAL_STORAGE_DIRECTORY;
            File openDrinkIdsFile = new File(root, Constants.OPEN_DRINKS_IDS_FILE);
            File openDrinkTimesFile = new File(root, Constants.OPEN_DRINKS_TIMES_FILE);

            // The streams are closed when their block ends, also when writing fails.
            try (FileOutputStream openDrinkIdsFileOutputStream = new FileOutputStream(openDrinkIdsFile);
                 ObjectOutputStream openDrinkIdsOutputStream = new ObjectOutputStream(openDrinkIdsFileOutputStream)) {
                openDrinkIdsOutputStream.writeObject(openDrinkIds);
            }

            try (FileOutputStream openDrinkTimesFileOutputStream = new FileOutputStream(openDrinkTimesFile);
                 ObjectOutputStream openDrinkTimesOutputStream = new ObjectOutputStream(openDrinkTimesFileOutputStream)) {
                openDrinkTimesOutputStream.writeObject(openDrinkTimes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves only drinks that are still running and end within the margin. With the 4000 ms margin,
     * an end at now + 1500 becomes now + 4000, while an end at now + 6000, or one already past,
     * stays as it is.
     */
    private void shiftOpenDrinksEndTime(List<KonsumWithDrink> openDrinks) {
        if (openDrinks != null && openDrinks.size() != 0) {
            for (KonsumWithDrink konsumWithDrink : openDrinks){
                if (konsumWithDrink.konsum.getEndTime() > NowMillis() && konsumWithDrink.konsum.getEndTime() < NowMillis() + Constants.PUSH_AHEAD_END_TIME_MARGIN) {
                    dataFactory.setEndTimeDrink(konsumWithDrink.konsum.getRowId(), NowMillis() + Constants.PUSH_AHEAD_END_TIME_MARGIN);
                }
            }
        }
    }

    /**
     * Unlike the per-second shift, this moves any saved end time before now + margin, even one
     * long past, to now + margin. The two lists are paired by index, so they are used only when
     * both are non-empty and of equal length.
     */
    public void shiftOpenDrinksEndTimeAfterRestart(Object[] openDrinks) {

        List<Integer> openDrinkIds = (List<Integer>) openDrinks[0];
        List<Long> openDrinkEndTimes = (List<Long>) openDrinks[1];
        if (openDrinkIds.size() > 0 && openDrinkIds.size() == openDrinkEndTimes.size() ) {
            for (int i = 0; i < openDrinkIds.size(); i++) {
                if (openDrinkEndTimes.get(i) < NowMillis() + Constants.PUSH_AHEAD_END_TIME_MARGIN) {
                    dataFactory.setEndTimeDrink(openDrinkIds.get(i), NowMillis() + Constants.PUSH_AHEAD_END_TIME_MARGIN);
                }
            }
        }
    }

    private void setUpdateOpenDrinksAuto(List<KonsumWithDrink> openDrinks) {
        // Clears any earlier pending run so at most one is scheduled at a time.
        handler.removeCallbacks(updateOpenDrinksAuto);

        if (openDrinks != null && openDrinks.size() != 0) {
            // The delay is the first open drink's end time minus now: an end 90 000 ms ahead runs
            // updateOpenDrinks after 90 s.
            long timeDiff = openDrinks.get(0).konsum.getEndTime() - new Date().getTime();

            handler.postDelayed(updateOpenDrinksAuto, timeDiff);
        }
    }

    public void updateBodyLength(double lengthCm) {
        dataFactory.updateBodyLength(lengthCm);
        // Every body setting change below is followed by rebuilding the overall consumption from
        // the current settings value.
        dataFactory.getAllConsumption(personalSettings.getValue());
    }

    public void updateBodyMass(double massKg) {
        dataFactory.updateBodyMass(massKg);
        dataFactory.getAllConsumption(personalSettings.getValue());
    }

    public void updateDegenerationSpeed(double degradationSpeedPromille) {
        dataFactory.updateDegenerationSpeed(degradationSpeedPromille);
        dataFactory.getAllConsumption(personalSettings.getValue());
    }

    public void updateResorptionDelay(double resorptionDelay_m) {
        // Converts minutes to milliseconds: 20 min × 60 000 = 1 200 000 ms, with any fraction of a
        // millisecond cut off by the long cast.
        dataFactory.updateResorptionDelay((long) (resorptionDelay_m * Constants.MILLIS_PER_MINUTE));
        dataFactory.getAllConsumption(personalSettings.getValue());
    }

    public void updateGender(int genderId) {
        dataFactory.updateGender(genderId);
        dataFactory.getAllConsumption(personalSettings.getValue());
    }

    public void updateEndOfDay(int hour, int minute) {
        dataFactory.updateEndOfDay(hour, minute);
        dataFactory.getAllConsumption(personalSettings.getValue());
        // The end of day sets the daily grouping, so the days are grouped anew.
        dataFactory.getDailyConsumption(personalSettings.getValue());
    }

    public void updateDrinks(int key, Drink drink) {
        dataFactory.updateDrinks(key, drink);
    }

    public void updateMaxBac(double maxBac) {
        dataFactory.updateMaxBac(maxBac);
    }

    public void removeDrink(int drinkId) {
        dataFactory.removeDrink(drinkId);
    }

    public void addDrink(Drink d) {
        dataFactory.addDrink(d);
    }

    public void editKonsum(Konsum k) {
        dataFactory.editKonsum(k);
    }

    public void deleteKonsum(Konsum k) {
        dataFactory.deleteKonsum(k);
    }

    public void deleteKonsum(long rowId) {
        dataFactory.deleteKonsum(rowId);
    }

    public long addKonsum(Konsum konsum) {
        return dataFactory.addDrink(konsum);
    }

    public void finishDrink(int konsumId)
    {
        dataFactory.finishDrink(konsumId);
    }

    public void setEndTimeDrink(int konsumId, long newEndTime) {
        // In never-end mode, an end time earlier than now + margin is clamped: a request for now −
        // 60 000 ms stores now + 4000 ms. In every other case the value is stored as given.
        if (personalSettings.getValue().getNeverEnd() == Constants.NEVER_END_DRINK_AUTO && newEndTime < NowMillis() + Constants.PUSH_AHEAD_END_TIME_MARGIN) {
            dataFactory.setEndTimeDrink(konsumId, NowMillis() + Constants.PUSH_AHEAD_END_TIME_MARGIN);
        }
        else {
            dataFactory.setEndTimeDrink(konsumId, newEndTime);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The anonymous observers hold this ViewModel, so without removal it would stay reachable
        // from DataFactory's LiveData; the timer's thread would run on.
        openDrinks.removeObserver(openDrinksObserver);
        allKonsum.removeObserver(allKonsumObserver);
        bacDevelopment.removeObserver(bacObserver);
        timer.cancel();
    }

    /**
     * Returns whether the backup was read.
     */
    public boolean RestoreBackup() {
        boolean restored = dataFactory.RestoreBackup();
        // Rebuilds all fields, observers and the timer from DataFactory after the restore; the old
        // ones are released first.
        onCleared();
        init();
        return restored;
    }

    public void updateNeverEnd(boolean neverEnd) {
        dataFactory.updateNeverEnd(neverEnd);
        // Turning never-end off schedules the auto-update for the first open drink; turning it on
        // leaves the pushing ahead to the timer task.
        if (!neverEnd){
            setUpdateOpenDrinksAuto(openDrinks.getValue());
        }
    }

    private long NowMillis() {
        return new Date().getTime();
    }

    public Drink[] getDrinksKonsumEdit(int drinkId) {
        List<Drink> drinksList = dataFactory.getDrinksIncludingId(drinkId);

        // Sizing the array to the list lets toArray fill it in place.
        return drinksList.toArray(new Drink[drinksList.size()]);
    }

    public long getTimeSinceDummyKonsum(){
        // Milliseconds from DataFactory's first consumption time until now.
        return NowMillis() - dataFactory.getTimeFirstKonsum();
    }
}
