package de.zenlevan.alcoholtrackerlite.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.SkuDetails;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.zenlevan.alcoholtrackerlite.BacDataPoint;
import de.zenlevan.alcoholtrackerlite.BillingViewModel;
import de.zenlevan.alcoholtrackerlite.ChangeNumericalPersonalSettingsActivity;
import de.zenlevan.alcoholtrackerlite.CommonViewModel;
import de.zenlevan.alcoholtrackerlite.Constants;
import de.zenlevan.alcoholtrackerlite.EnableSetMaxBaxActivity;
import de.zenlevan.alcoholtrackerlite.PollfishActivity;
import de.zenlevan.alcoholtrackerlite.R;
import de.zenlevan.alcoholtrackerlite.databinding.BacSectionFragmentBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The BAC Section of the app displays the currently estimated BAC and the BAC development.
 *
 * It also hosts a Google Ad.
 *
 * The BAC development is displayed in a line graph. The horizontal axis displays the time in minutes
 * since the epoch, formatted as time of day, and the vertical axis shows the BAC in localised units
 *
 * The line for the BAC evolution is colored turquoise.
 *
 * The current BAC is displayed in a textview and as a "data point" in the graph
 *
 * todo: improve styling
 */

public class BacSectionFragment extends Fragment{

    /**
     * Request codes let onActivityResult tell apart which of the three started activities is
     * returning.
     */
    static final String TAG = "BacSectionFragment";
    private static final int REQUEST_CODE_MAX_BAC = 1;
    private static final int REQUEST_CODE_HOW_TO_CHANGE_MAX_BAC = 2;
    private static final int REQUEST_CODE_POLLFISH = 3;

    private CommonViewModel commonViewModel;

    private LineChart chart;
    // visible time range of the chart
    private static final float VISIBLE_INTERVAL_MINUTES = 12 * 60; // 12 hours

    // window for BAC evolution, 6 hours extra to have some time for the next drink
    private static final float FUTURE_REACH_MINUTES = 6 * 60;

    // textview for current BAC on top of the section
    private TextView bacDisplay;
    private LinearLayout maxBacLayout;
    private Button maxBacButton;

    // color definitions
    private static final int BAC_LINE_COLOR = Color.rgb(148, 212, 212);
    private static final int BAC_POINT_COLOR = Color.rgb(255, 171, 145);

    // Purchases and Ads attributes
    private BillingViewModel billingViewModel;
    private SkuDetails skuDetailsMaxBac;
    /**
     * Stays false until the billing LiveData emits, so an early click opens the explanation dialog
     * rather than the edit dialog.
     */
    private boolean isSetMaxBacEnabled = false;

    public static BacSectionFragment newInstance() {
        return new BacSectionFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        BacSectionFragmentBinding fragmentBinding = BacSectionFragmentBinding.inflate(inflater, container, false);

        // Both view models are scoped to the activity, so every fragment of that activity gets the
        // same instances and shares their state.
        commonViewModel = ViewModelProviders.of(getActivity()).get(CommonViewModel.class);
        billingViewModel = ViewModelProviders.of(getActivity()).get(BillingViewModel.class);

        fragmentBinding.setCommonViewModel(commonViewModel);
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        fragmentBinding.setLifecycleOwner(getViewLifecycleOwner());

        return fragmentBinding.getRoot();
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init google ads
        AdView adView = getView().findViewById(R.id.adViewBacSection);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The observers registered below draw into chart and bacDisplay, so both must be assigned
        // before subscribing.
        initChart();

        // data text views for showing current bac estimate on top of the section
        // todo: add smooth transition if bac value changes
        bacDisplay = getView().findViewById(R.id.bac_display);

        maxBacLayout = getView().findViewById(R.id.maxBacLayout);
        // The layout and the button both lead to the same decision, so either can be tapped.
        maxBacLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maxBacClickResponse();
            }
        });

        maxBacButton = getView().findViewById(R.id.maxBacButton);
        maxBacButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maxBacClickResponse();
            }
        });

        subscribeToCommonViewModel();
        subscribeToBillingViewModel();

    }

    /**
     * The edit dialog opens only once setting the max BAC is enabled; otherwise the user sees the
     * ways to enable it.
     */
    private void maxBacClickResponse() {
        if(isSetMaxBacEnabled) {
            startMaxBacChangeDialog();
        } else {
            startHowToChangeMaxBacDialog();
        }
    }

    private void startHowToChangeMaxBacDialog() {
        Intent intent = new Intent(getContext(), EnableSetMaxBaxActivity.class);
        startActivityForResult(intent, REQUEST_CODE_HOW_TO_CHANGE_MAX_BAC);
    }

    private void startPollfishActivity() {
        Intent intent = new Intent(getContext(), PollfishActivity.class);
        startActivityForResult(intent, REQUEST_CODE_POLLFISH);
    }

    private void startMaxBacChangeDialog() {
        Intent intent = new Intent(getContext(), ChangeNumericalPersonalSettingsActivity.class);
        intent.putExtra("value_name", getResources().getString(R.string.max_bac_dialog));
        // The dialog works in localised units. The stored value is multiplied by the factor here,
        // and onActivityResult divides the result by the same factor.
        intent.putExtra("old_value", commonViewModel.personalSettings.getValue().getMaxBac() * Constants.BacLocalisationFactor());
        startActivityForResult(intent, REQUEST_CODE_MAX_BAC);
    }

    private void subscribeToBillingViewModel() {
        billingViewModel.skuDetailsMaxBacMutableLiveData
                .observe(getViewLifecycleOwner(), new Observer<SkuDetails>() {
            @Override
            public void onChanged(SkuDetails skuDetails) {
                // Cached for the billing flow started from onActivityResult; it stays null until
                // details arrive, and that flow is skipped while null.
                skuDetailsMaxBac = skuDetails;
            }
        });

        billingViewModel.isMaxBacEnabledMutableLiveData
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                isSetMaxBacEnabled = aBoolean;
            }
        });
    }



    /**
     * Each element is an Object[] of {String drink name, Long remaining milliseconds}. The list is
     * rebuilt from scratch on every update.
     */
    private void setDrinksAndTimes(Object[] drinksAndTimes) {
        LinearLayout linearLayout = getView().findViewById(R.id.timeForNextDrinkLinearLayout);
        linearLayout.removeAllViews();
        for(int i = 0; i < drinksAndTimes.length; i++) {
            View drinkDataLayout = getLayoutInflater()
                    .inflate(R.layout.time_for_new_drink_item_view, null);

            TextView drinkName = drinkDataLayout.findViewById(R.id.textViewDrinkName);
            TextView remainingTime = drinkDataLayout.findViewById(R.id.textViewWaitingTime);

            Object[] drinkAndTime = (Object[]) drinksAndTimes[i];
            String drinkNameString = (String) drinkAndTime[0];
            long remainingTimeMillis = (Long) drinkAndTime[1];
            drinkName.setText(drinkNameString);

            // -1 means the drink is never allowed, and 0 means it is allowed now. Any other value
            // is shown in whole minutes, e.g. 5400000 ms gives "90".
            if(remainingTimeMillis == -1) {
                remainingTime.setText(getResources().getString(R.string.never));
            } else if(remainingTimeMillis == 0) {
                remainingTime.setText(getResources().getString(R.string.now_ok));
            } else {
                // milliseconds to minutes
                remainingTime.setText(String.format("%.0f",
                        ((double) remainingTimeMillis)/Constants.MILLIS_PER_MINUTE)
                        + " " + getResources().getString(R.string.time_unit));
            }

            linearLayout.addView(drinkDataLayout);
        }
    }


    private void subscribeToCommonViewModel() {
        // forward observing of time for next drinks in the form of an Object[] array
        commonViewModel.getTimeForNextDrinkLiveData().observe(getViewLifecycleOwner(), new Observer<Object[]>() {
            @Override
            public void onChanged(Object[] objects) {
                setDrinksAndTimes(objects);
            }
        });

        // observe current BAC, so that it can be displayed
        commonViewModel.getCurrentBac().observe(getViewLifecycleOwner(), new Observer<BacDataPoint>() {
            @Override
            public void onChanged(BacDataPoint point) {
                // A null point is ignored, so the text and marker keep their previous value.
                if (point != null) {
                    // set text of data text display
                    String bacText = String.format("%." + BacSectionFragment.this.getString(R.string.bac_digits) + "f",
                            point.getBac() * Constants.BacLocalisationFactor()) + " " + BacSectionFragment.this.getString(R.string.bac_unit) ;
                    bacDisplay.setText(bacText);

                    ReDrawCurrentBac(point);
                }

            }
        });

        // observe development of bac based on recently drank drinks
        commonViewModel.getBacDevelopment().observe(getViewLifecycleOwner(), new Observer<ArrayList<BacDataPoint>>() {
            @Override
            public void onChanged(ArrayList<BacDataPoint> dataPoints) {
                ReDrawBacDevelopment(dataPoints);
            }
        });
    }

    /**
     * Initializes the line chart with a white x axis and two data sets
     * for the bac development and the current bac
     */
    private void initChart() {
        // get chart object
        chart = getView().findViewById(R.id.bac_chart);

        // set color and size and format for x axis
        XAxis xAxis = chart.getXAxis();

        // position at the bottom of the chart
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // set special value formatter to get from minute values to time of day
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
        // hide labels of the right axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(BAC_LINE_COLOR);
        leftAxis.setTextSize(12);


        /* CREATE INITIAL DATA SETS */
        ILineDataSet bacDevelopmentLineDataSet = createBacDevelopmentSet();
        ILineDataSet currentBacPointSet = createCurrentBacSet();

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        // The order is fixed: index 0 is the development line and index 1 the current-BAC point.
        // The redraw methods look the sets up by these indexes.
        dataSets.add(bacDevelopmentLineDataSet);
        dataSets.add(currentBacPointSet);


        // set the filled data
        LineData data = new LineData(dataSets);
        chart.setData(data);

    }

    /**
     * Replaces the single marker of the current estimate. x is minutes since the epoch, and y is
     * the BAC in localised units.
     */
    private void ReDrawCurrentBac(BacDataPoint point) {
        LineData lineData = chart.getData();

        // Fallback in case the chart has no data object yet.
        if(lineData == null) {
            lineData = new LineData();
            chart.setData(lineData);
        }

        // resets the data point that marks the current bac estimate
        ILineDataSet currentBacDataSet = lineData.getDataSetByIndex(1);

        if(currentBacDataSet == null) {
            currentBacDataSet = createCurrentBacSet();
            lineData.addDataSet(currentBacDataSet);
        }

        // Clearing first keeps exactly one point in the marker set.
        currentBacDataSet.clear();
        currentBacDataSet.addEntry(new Entry(point.getTimeMinutes(),
                point.getBac()* Constants.BacLocalisationFactor()));

        // The data bounds must be recalculated first, then the chart, and only then is a redraw
        // requested.
        lineData.notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }



    /**
     * Rebuilds the development line over a 12 hour window that ends 6 hours in the future. For
     * example, now = 1,000,000 min gives a window from 999,640 to 1,000,360. The points are taken
     * as sorted by time, because only the first and last are compared to the window.
     */
    private void ReDrawBacDevelopment(ArrayList<BacDataPoint> dataPoints) {
        LineData lineData = chart.getData();
        if(lineData == null) {
            lineData = new LineData();
            chart.setData(lineData);
        }

        ILineDataSet bacDevelopmentDataSet = lineData.getDataSetByIndex(0);

        if(bacDevelopmentDataSet == null) {
            bacDevelopmentDataSet = createBacDevelopmentSet();
            lineData.addDataSet(bacDevelopmentDataSet);
        }

        // data set info
        bacDevelopmentDataSet.clear();

        // make sure the developemnt of bac goes back 6 hours
        float minVisibleMinutesTime = getMinFutureReach() - VISIBLE_INTERVAL_MINUTES;
        float maxVisibleMinutesTime = getMinFutureReach();
        float currentVisibleMinutesLeft = getMinFutureReach() - VISIBLE_INTERVAL_MINUTES;

        // A zero point is padded at either end so the line always spans the whole window. An empty
        // list gives a flat zero line.
        if(dataPoints.size() > 0) {
            // add zero point 12 hours before chart end if needed
            if(dataPoints.get(0).getTimeMinutes() > minVisibleMinutesTime) {
                bacDevelopmentDataSet.addEntry(new Entry(minVisibleMinutesTime, 0));
            }

            for(int i = 0; i < dataPoints.size(); i++) {
                bacDevelopmentDataSet.addEntry(new Entry(dataPoints.get(i).getTimeMinutes(),
                        dataPoints.get(i).getBac()*Constants.BacLocalisationFactor()));
            }

            // make sure that bac data is at least 6 hours ahead in the future so that a bax value for the next drink can be estimated
            if(dataPoints.get(dataPoints.size() - 1).getTimeMinutes() < maxVisibleMinutesTime) {
                bacDevelopmentDataSet.addEntry(new Entry(maxVisibleMinutesTime, 0));
            }
        } else {
            // With no data, the chart still gets a zero line across the full window so the axis
            // range stays the same.
            bacDevelopmentDataSet.addEntry(new Entry(minVisibleMinutesTime, 0));
            bacDevelopmentDataSet.addEntry(new Entry(maxVisibleMinutesTime, 0));
        }

        // notify the chart of changes
        lineData.notifyDataChanged();
        chart.notifyDataSetChanged();

        // limit the visible range
        chart.setVisibleXRangeMaximum(VISIBLE_INTERVAL_MINUTES);

        // move x to the left 12 hours
        chart.moveViewTo(currentVisibleMinutesLeft, 0, YAxis.AxisDependency.LEFT);

        chart.invalidate();
    }

    // standard line data set that represents development of bac
    private ILineDataSet createBacDevelopmentSet() {
        LineDataSet bacDevelopmentLineDataSet
                = new LineDataSet(null, getString(R.string.bacPlotLabelBacDevelopment));
        bacDevelopmentLineDataSet.setColor(BAC_LINE_COLOR);
        bacDevelopmentLineDataSet.setDrawCircles(false);
        bacDevelopmentLineDataSet.setLineWidth(2);
        bacDevelopmentLineDataSet.setDrawValues(false);

        return bacDevelopmentLineDataSet;
    }

    // data points set that signalizes the current bac estimate to the user
    private ILineDataSet createCurrentBacSet() {
        LineDataSet currentBacLineDataSet
                = new LineDataSet(null, getString(R.string.bacPlotLabelCurrentBac));
        currentBacLineDataSet.setCircleColor(BAC_POINT_COLOR);
        currentBacLineDataSet.setColor(BAC_POINT_COLOR);
        currentBacLineDataSet.setCircleRadius(5f);
        currentBacLineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.2f", value);
            }
        });
        currentBacLineDataSet.setValueTextSize(12);
        currentBacLineDataSet.setValueTextColor(BAC_POINT_COLOR);

        return currentBacLineDataSet;
    }

    /**
     * Converts x values in minutes since the epoch to time of day in the default time zone. For
     * example, 60 is 01:00 UTC.
     */
    private class DateValueFormatter extends ValueFormatter
    {
        @Override
        public String getFormattedValue(float value) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // minutes to milliseconds
            Date date = new Date(((long) (value*Constants.MILLIS_PER_MINUTE)));

            return sdf.format(date);
        }

    }


    /**
     * Current time in minutes since the epoch plus 6 hours, the right edge of the BAC chart. It
     * reads the clock on each call.
     */
    private float getMinFutureReach() {
        Calendar curDate = Calendar.getInstance();
        return ((float) curDate.getTimeInMillis()) / Constants.MILLIS_PER_MINUTE + FUTURE_REACH_MINUTES;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling any of the dialogs changes
        // nothing.
        if(resultCode == Activity.RESULT_OK){
            int choice;

            switch (requestCode) {
                case REQUEST_CODE_MAX_BAC:
                    // set max bac value
                    double newValue = data.getDoubleExtra("new_value", -1);
                    commonViewModel.updateMaxBac(newValue / Constants.BacLocalisationFactor());

                    break;
                case REQUEST_CODE_HOW_TO_CHANGE_MAX_BAC:
                    // Choice 0 starts the poll, and 1 starts the purchase. Any other value,
                    // including the -1 default, does nothing.
                    choice = data.getIntExtra("set_max_bac_choice", -1);
                    if(choice ==0) {
                        startPollfishActivity();
                    } else if(choice ==1) {
                        // starts billing process to enable setting max bac
                        if(skuDetailsMaxBac != null) {
                            billingViewModel.launchBillingFlow(getActivity(), skuDetailsMaxBac);
                        }
                    }
                    break;
                case REQUEST_CODE_POLLFISH:
                    choice = data.getIntExtra("poll_result", -1);
                    // A poll result equal to RESULT_CANCELED (0) opens the max BAC dialog
                    // directly, and 1 reports that no poll is available.
                    if(choice == Activity.RESULT_CANCELED) {
                        startMaxBacChangeDialog();
                    }

                    if(choice == 1) {
                        Toast.makeText(getActivity(), getString(R.string.pollfish_not_available),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        }
    }

}
