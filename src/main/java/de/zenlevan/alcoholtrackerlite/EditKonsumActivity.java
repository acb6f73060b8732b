/*
 * Shows one stored consumption entry in a dialog-sized window and hands the edited entry back to
 * the calling activity. The user can change the entry's drink, start date and time, drinking time
 * and resorption delay, with both durations entered in minutes. onCreate reads the entry and the
 * drink list from the starting intent and copies the entry's values into fields. It then fills the
 * pickers, spinner and text fields and finally shows the delete button. Any later change to a
 * picker, text field or drink hides the delete button, and nothing shows it again. getEditedKonsum
 * rebuilds a Konsum from the widgets for both the Ok result and the delete result.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.util.Calendar;

public class EditKonsumActivity extends Activity implements AdapterView.OnItemSelectedListener {

    public static final String PARCEL_TAG_INPUT_KONSUM = "konsum";
    public static final String PARCEL_TAG_INPUT_AVAILABLE_DRINKS = "drinks";
    public static final String PARCEL_TAG_DELETED_KONSUM = "deleted_konsum";
    public static final String PARCEL_TAG_EDITED_KONSUM = "edited_konsum";

    /**
     * Entry handed in by the caller; SetOriginalKonsumValues copies the original values out of its
     * konsum part.
     */
    KonsumWithDrink konsum;
    /**
     * rowId stays as read, so the result targets the same row; drinkId starts as the stored drink
     * and is replaced by onItemSelected.
     */
    int rowId, drinkId;
    long resorptionDelay, startTime, endTime;
    EditText editTextDrinkingTime, editTextResDelay;
    DatePicker datePicker;
    TimePicker timePicker;
    Button buttonOk;
    ImageButton buttonDelete;
    /**
     * These flags record whether each text field holds numeric text. Both start false and are
     * first set when the initial setText calls in onCreate run through the watchers.
     */
    boolean editTextDrinkingTimeOk, editTextResDelayOk;
    Parcelable[] availableDrinks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_konsum);
        // Shrinks the window to its content, so the layout shows as a dialog-sized window rather
        // than full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //set button listener
        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Ok and delete both finish with RESULT_OK; the caller tells them apart by which
                // extra key is present.
                intent.putExtra(PARCEL_TAG_EDITED_KONSUM, getEditedKonsum());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        buttonDelete = findViewById(R.id.buttonDelete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The delete result also carries the entry as rebuilt from the widgets; its rowId
                // identifies the row.
                intent.putExtra(PARCEL_TAG_DELETED_KONSUM, getEditedKonsum());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        //get Drink List from intent
        availableDrinks = getIntent().getParcelableArrayExtra(PARCEL_TAG_INPUT_AVAILABLE_DRINKS);

        //set name drop down menu
        Spinner DrinkNameDropdown = findViewById(R.id.spinnerDrinkName);
        DrinkNameDropdown.setOnItemSelectedListener(this);
        DrinksSpinnerAdapter adapter = new DrinksSpinnerAdapter(getApplicationContext(), availableDrinks);
        DrinkNameDropdown.setAdapter(adapter);

        //read konsum from hand over intent
        konsum = getIntent().getParcelableExtra(PARCEL_TAG_INPUT_KONSUM);
        // Must run before the pickers and spinner are filled, because they read startTime and
        // drinkId.
        SetOriginalKonsumValues();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);

        // Picker values are set before their change listeners are attached, so loading the entry
        // does not hide the delete button.
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                MakeDeleteButtonGone();
            }
        });

        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                MakeDeleteButtonGone();
            }
        });

        //set drink of konsum as default in drop down
        int defaultPosition = -1;
        for (int i = 0; i < availableDrinks.length; i++) {
            if (((Drink) availableDrinks[i]).getRowId() == drinkId) {
                defaultPosition = i;
                break;
            }
        }
        if (defaultPosition != -1)
            DrinkNameDropdown.setSelection(defaultPosition);

        editTextDrinkingTime = findViewById(R.id.editTextDrinkingTime);
        editTextResDelay = findViewById(R.id.editTextResDelay);
        //add edit listeners
        editTextDrinkingTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides delete and re-checks this field. Ok is enabled again only if both
                // fields are numeric.
                MakeDeleteButtonGone();
                editTextDrinkingTimeOk = Constants.isNumeric(editable.toString());
                setUpdateButton();
            }
        });
        editTextResDelay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                MakeDeleteButtonGone();
                editTextResDelayOk = Constants.isNumeric(editable.toString());
                setUpdateButton();

            }
        });

        // init text fields
        double duration = (float) (endTime - startTime) / Constants.MILLIS_PER_MINUTE;
        editTextDrinkingTime.setText(String.format("%.2f", duration));
        double resDelay = (float) resorptionDelay / Constants.MILLIS_PER_MINUTE;
        editTextResDelay.setText(String.format("%.2f", resDelay));

        //show delete button
        MakeDeleteButtonVisible();
    }

    /**
     * Copies the stored entry into the fields that the widgets, the spinner lookup and
     * getEditedKonsum read; konsum must be non-null here.
     */
    private void SetOriginalKonsumValues() {
        rowId = konsum.konsum.getRowId();
        drinkId = konsum.konsum.getDrinkId();
        startTime = konsum.konsum.getStartTime();
        endTime = konsum.konsum.getEndTime();
        resorptionDelay = konsum.konsum.getResorptionDelay();
    }

    /**
     * Ok is enabled only while both text fields hold numeric text.
     */
    private void setUpdateButton() {
        buttonOk.setEnabled(editTextDrinkingTimeOk && editTextResDelayOk);
    }

    /**
     * Takes the date and hour/minute from the pickers and sets the end to the start plus the
     * drinking-time minutes. The delay comes from its own minutes field. For example, a start of
     * 20:00 with a drinking time of 30 gives an end of 20:30. The Konsum constructor then clamps a
     * delay of zero or less to 1 ms. It also moves an end that is not after the start to the start
     * plus 2000 ms.
     */
    private Konsum getEditedKonsum() {

        //set date; the seconds and milliseconds, which the pickers don't show, stay as stored
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute()
        );

        //set start time, end time and resorption time (input in minutes)
        long sTime = calendar.getTimeInMillis();
        // Fractional minutes are multiplied out to milliseconds and truncated by the long cast.
        long eTime = sTime + (long) (Constants.ParseDouble(editTextDrinkingTime.getText().toString()) * Constants.MILLIS_PER_MINUTE);
        long rDelay = (long) (Constants.ParseDouble(editTextResDelay.getText().toString()) * Constants.MILLIS_PER_MINUTE);

        return new Konsum(rowId, drinkId, sTime, eTime, rDelay);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        //if the drink has changed
        if (drinkId != ((Drink) availableDrinks[i]).getRowId()) {
            MakeDeleteButtonGone();
        }

        drinkId = ((Drink) availableDrinks[i]).getRowId();

    }

    /**
     * With delete hidden, Ok gets the full row width: MATCH_PARENT width with weight 5.
     */
    private void MakeDeleteButtonGone() {
        buttonDelete.setVisibility(View.GONE);
        //adjust broadness
        LinearLayout.LayoutParams buttonLayoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        5f
                );
        buttonOk.setLayoutParams(buttonLayoutParams);
    }

    /**
     * With width 0 and weight 4, Ok shares the row with the visible delete button by layout
     * weight.
     */
    private void MakeDeleteButtonVisible() {
        buttonDelete.setVisibility(View.VISIBLE);
        //adjust broadness
        LinearLayout.LayoutParams buttonLayoutParams =
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        4f
                );
        buttonOk.setLayoutParams(buttonLayoutParams);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
