/*
 * Shows daily consumption as bars and its weekly moving average as a line in one combined chart,
 * plus a banner ad. onCreateView binds the activity-scoped CommonViewModel to the layout.
 * onActivityCreated loads the ad, builds the chart and then subscribes to two LiveData arrays.
 * Each update from either array sets the shared startTime from its first point, then refills one
 * data set with x values in days since that time. Both redraws rebuild the combined data from the
 * two kept data sets and reset the axis limits. The date formatter turns x values back into
 * calendar dates using the same startTime.
 */
package de.zenlevan.alcoholtrackerlite.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.zenlevan.alcoholtrackerlite.CommonViewModel;
import de.zenlevan.alcoholtrackerlite.Constants;
import de.zenlevan.alcoholtrackerlite.ConsumptionDataPoint;
import de.zenlevan.alcoholtrackerlite.R;
import de.zenlevan.alcoholtrackerlite.databinding.DailyKonsumSectionFragmentBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the daily consumption and its weekly moving average in a combined chart.
 */
public class DailyKonsumSectionFragment extends Fragment {

    private CommonViewModel commonViewModel;

    private CombinedChart chart;
    /**
     * Both sets are created once in initChart and kept for the fragment's life; each redraw clears
     * and refills them in place, so the other set's entries survive while one is updated.
     */
    private IBarDataSet dailyConsumptionDataSet;
    private ILineDataSet weeklyMeanDataSet;

    /**
     * Epoch milliseconds of the first point in the array received most recently; the redraws
     * measure x from it in days, and DateValueFormatter adds it back.
     */
    private long startTime;

    public static DailyKonsumSectionFragment newInstance() {
        return new DailyKonsumSectionFragment();
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        DailyKonsumSectionFragmentBinding fragmentBinding = DailyKonsumSectionFragmentBinding.inflate(inflater, container, false);

        // retrieve and initiate viewmodel data and observers
        commonViewModel = ViewModelProviders.of(getActivity()).get(CommonViewModel.class);

        fragmentBinding.setCommonViewModel(commonViewModel);
        // With the view's lifecycle owner set, layout expressions that observe LiveData refresh
        // only while the view exists.
        fragmentBinding.setLifecycleOwner(getViewLifecycleOwner());

        return fragmentBinding.getRoot();
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init google Ads
        AdView adView = getView().findViewById(R.id.adViewKonsumSection);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // initChart must run before subscribeToCommonViewModel, because the observers' redraws use
        // chart and both data sets, which stay null until initChart assigns them.
        initChart();

        // retrieve viewmodels
        commonViewModel = ViewModelProviders.of(getActivity()).get(CommonViewModel.class);


        subscribeToCommonViewModel();
    }

    /**
     * Width of the visible window in days, and also the smallest span setXlims gives the x axis.
     */
    static final float VISIBLE_INTERVAL_DAYS = 14f;
    static final int BAR_COLOR = Color.rgb(148, 212, 212);
    static final int LINE_COLOR = Color.rgb(200, 230, 202);

    /**
     * Initializes the combined line and bar chart with a white x axis,
     * one bar data set and one line data set
     */
    private void initChart() {
        // get chart object
        chart = getView().findViewById(R.id.daily_consumption_chart);

        // set color and size and format for x axis
        XAxis xAxis = chart.getXAxis();

        // position at the bottom of the chart
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // set special value formatter to get from day values to normal date
        xAxis.setValueFormatter(new DateValueFormatter());

        // set font size and color
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.WHITE);

        // set legend
        Legend l = chart.getLegend();
        l.setTextColor(Color.WHITE);

        // disable description text
        Description d = chart.getDescription();
        d.setEnabled(false);

        chart.setHighlightPerTapEnabled(false);

        // init data sets
        CombinedData combinedData = new CombinedData();
        dailyConsumptionDataSet = createDailyConsumptionSet();
        weeklyMeanDataSet = createMovingAverageYearMeanSet();

        // axis config
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisLeft().setTextColor(LINE_COLOR);
        chart.getAxisLeft().setTextSize(12);

        // add data to data sets
        combinedData.setData(new BarData(dailyConsumptionDataSet));
        combinedData.setData(new LineData(weeklyMeanDataSet));

        chart.setData(combinedData);
    }


    /**
     * Bars sit at whole-day x values, so limits at half days leave half a bar of room at each end.
     * With 20 days: left -0.5, right 19.5, and the view moves to x = 6, showing the last 14 days.
     * With 5 days: left 5 - 14 - 0.5 = -9.5, right 4.5, so the axis still spans 14 days and the
     * bars sit at its right end.
     */
    private void setXlims(int numOfDays) {
        // the x axis spans at least 14 days
        float x_right = numOfDays - 0.5f;
        float x_left = numOfDays > VISIBLE_INTERVAL_DAYS ? -0.5f : numOfDays - VISIBLE_INTERVAL_DAYS - 0.5f;

        chart.getXAxis().setAxisMinimum(x_left);
        chart.getXAxis().setAxisMaximum(x_right);
        // Both y axes start at zero, so bars and line share a baseline even though each axis is
        // scaled separately.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);

        // limit the visible range
        chart.setVisibleXRangeMaximum(VISIBLE_INTERVAL_DAYS);

        // move the view so that the last 14 days are visible
        chart.moveViewTo(numOfDays-VISIBLE_INTERVAL_DAYS, 0, YAxis.AxisDependency.LEFT);
    }


    private ILineDataSet createMovingAverageYearMeanSet() {
        LineDataSet yearMeanLineDataSet
                = new LineDataSet(null, getString(R.string.consumptionPlotWeekMovingAverage));

        // Only the line is tied to the left axis, so the visible left labels follow the average's
        // range rather than the daily amounts.
        yearMeanLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        yearMeanLineDataSet.setDrawCircles(false);
        yearMeanLineDataSet.setLineWidth(2);
        yearMeanLineDataSet.setColor(LINE_COLOR);
        yearMeanLineDataSet.setDrawValues(false);

        return yearMeanLineDataSet;
    }

    private IBarDataSet createDailyConsumptionSet() {
        ArrayList<BarEntry> dataEntries = new ArrayList<>();
        BarDataSet dailyConsumptionDataSet
                = new BarDataSet(dataEntries, getString(R.string.consumptionPlotDaily));

        dailyConsumptionDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dailyConsumptionDataSet.setColor(BAR_COLOR);
        dailyConsumptionDataSet.setValueTextColor(BAR_COLOR);
        dailyConsumptionDataSet.setValueTextSize(12);

        return dailyConsumptionDataSet;
    }

    /**
     * Observes important LiveData's from the CommonViewModel and sets the corresponding
     * info in the fragment
     */
    private void subscribeToCommonViewModel() {
        commonViewModel.getDailyConsumptionLiveData().observe(
                getViewLifecycleOwner(), new Observer<ConsumptionDataPoint[]>() {
            @Override
            public void onChanged(ConsumptionDataPoint[] consumptionDataPoints) {
                // startTime is reset from this array before redrawing, so its first point lands at
                // x = 0.
                startTime = consumptionDataPoints[0].getTime();
                ReDrawDailyConsumption(consumptionDataPoints);
            }
        });

        commonViewModel.getMeanConsumptionLiveData().observe(
                getViewLifecycleOwner(), new Observer<ConsumptionDataPoint[]>() {
            @Override
            public void onChanged(ConsumptionDataPoint[] consumptionDataPoints) {
                startTime = consumptionDataPoints[0].getTime();
                ReDrawWeeklyMeanConsumption(consumptionDataPoints);

            }
        });
    }


    private void ReDrawDailyConsumption(ConsumptionDataPoint[] consumptionDataPoints) {
        CombinedData combinedData = chart.getData();

        // clear old data points and re- add all points
        dailyConsumptionDataSet.clear();

        // x values are days since startTime
        for(int i=0; i < consumptionDataPoints.length; i++) {
            // x is fractional days from startTime: a point 36 hours after startTime gets x = 1.5,
            // and one exactly a day later gets x = 1.
            dailyConsumptionDataSet.addEntry(new BarEntry(
                    (consumptionDataPoints[i].getTime()-startTime) / (float) Constants.MILLIS_PER_DAY,
                    consumptionDataPoints[i].getAmount()));
        }

        // reset combined chart data
        combinedData.setData(new BarData(dailyConsumptionDataSet));
        combinedData.setData(new LineData(weeklyMeanDataSet));

        // The array length is passed as the day count; with points one day apart starting at
        // startTime, the last bar sits at length - 1, half a day inside the right limit.
        setXlims(consumptionDataPoints.length);

        // Data, then chart, must be told of the change before invalidate, or the chart redraws
        // with stale bounds.
        combinedData.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();

    }

    private void ReDrawWeeklyMeanConsumption(ConsumptionDataPoint[] consumptionDataPoints) {
        CombinedData combinedData = chart.getData();

        // clear old data points and re- add all points
        weeklyMeanDataSet.clear();

        // x values are days since startTime
        for(int i=0; i < consumptionDataPoints.length; i++) {
            weeklyMeanDataSet.addEntry(new Entry(
                    (consumptionDataPoints[i].getTime()-startTime) / (float) Constants.MILLIS_PER_DAY,
                    consumptionDataPoints[i].getAmount()));
        }

        // reset combined chart data
        combinedData.setData(new BarData(dailyConsumptionDataSet));
        combinedData.setData(new LineData(weeklyMeanDataSet));

        // The limits follow this array's length, so whichever array arrives last decides the axis
        // range.
        setXlims(consumptionDataPoints.length);

        combinedData.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }


    private class DateValueFormatter extends ValueFormatter
    {
        @Override
        public String getFormattedValue(float value) {
            // x = 2.0 becomes startTime plus two days, printed as day and short month in the
            // device's default locale and time zone; a fractional x such as 1.5 is shown as the
            // date half a day on, so labels near a day boundary can show the next date.
            SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM");
            // days to milliseconds
            Date date = new Date(((long) (value*Constants.MILLIS_PER_DAY)) + startTime);

            return sdf.format(date);
        }
    }
}
