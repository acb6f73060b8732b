/*
 * A window-sized activity that edits the drink passed in the intent, or starts empty for a new
 * one, and hands the result back through setResult. Each of the four text fields sets a validity
 * flag from its watcher, and OK is enabled only when all four flags are true. Any field edit or
 * checkbox change hides the delete button. OK returns a new Drink with row id 0 together with the
 * original drinkId, while delete returns only the drinkId with no changed drink.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class EditDrinkActivity extends Activity {

    /**
     * The user types percentages from 0 to 100, but a Drink stores them as fractions.
     */
    static final float PERCENT = 100.0F;
    /**
     * The drinking-time preset is stored in milliseconds and edited in minutes.
     */
    static final int MILLIS_PER_MIN = 60000;
    public static final String PARCEL_TAG_INPUT_DRINK = "drink";
    public static final String PARCEL_TAG_OUTPUT_CHANGED_DRINK = "changed_drink";
    public static final String PARCEL_TAG_OUTPUT_DRINK_ID = "drink_id";

    EditText nameEditText;
    EditText volEditText;
    EditText percEditText;
    EditText defDrinkTimeEditText;
    CheckBox checkBoxHasShortCut;
    Button buttonOk;
    ImageButton buttonDelete;

    /**
     * The flags start false. The setText calls for an existing drink fire the watchers, which set
     * these flags.
     */
    boolean nameEditTextInputOk;
    boolean volEditTextInputOk;
    boolean percEditTextInputOk;
    boolean drinkTimeEditTextInputOk;

    /**
     * Stays 0 when no drink was passed in.
     */
    int drinkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_drink);

        // Sizes the window to its content instead of the full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        nameEditText = findViewById(R.id.text_edit_name);
        volEditText = findViewById(R.id.text_edit_vol);
        percEditText = findViewById(R.id.text_edit_perc);
        defDrinkTimeEditText = findViewById(R.id.text_edit_drink_time);
        checkBoxHasShortCut = findViewById(R.id.checkBox_has_shortcut);

        buttonOk = findViewById(R.id.button_ok);
        buttonDelete = findViewById(R.id.buttonDelete);

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once anything is edited, only OK remains, so delete is offered only for an
                // untouched drink.
                MakeDeleteButtonGone();

                // Only a fully empty name is rejected; a name of spaces passes.
                nameEditTextInputOk = !s.toString().equals("");
                setUpdateButton();
            }
        });

        volEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MakeDeleteButtonGone();

                // Validity is decided entirely by Constants.isNumeric, and the same check is used
                // for percentage and time.
                volEditTextInputOk = Constants.isNumeric(s.toString());
                setUpdateButton();
            }
        });

        percEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MakeDeleteButtonGone();

                percEditTextInputOk = Constants.isNumeric(s.toString());
                setUpdateButton();
            }
        });

        defDrinkTimeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MakeDeleteButtonGone();

                drinkTimeEditTextInputOk = Constants.isNumeric(s.toString());
                setUpdateButton();
            }
        });

        checkBoxHasShortCut.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Hides delete without touching the validity flags, so OK keeps its current
                // enabled state.
                MakeDeleteButtonGone();
            }
        });

        // Null when the caller passed no drink, which selects new-drink mode.
        Drink drink = getIntent().getParcelableExtra(PARCEL_TAG_INPUT_DRINK);

        if (drink != null) {
            drinkId = drink.getRowId();

            nameEditText.setText(drink.getDrinkName());
            volEditText.setText(String.format("%.2f", drink.getVolume()));
            // For example, a stored fraction of 0.05 is shown as "5.00".
            percEditText.setText(String.format("%.2f", drink.getPercentage()*PERCENT));
            // For example, 900000 ms / 60000 gives 15.00 minutes.
            float defMin = ((float)drink.getDrinkingTimePreset()) / MILLIS_PER_MIN;
            defDrinkTimeEditText.setText(String.format("%.2f", defMin));
            checkBoxHasShortCut.setChecked(drink.getHasShortcut()==Constants.HAS_SHORTCUT);

            // Must run after the setText calls above, because their watchers hide the delete
            // button.
            MakeDeleteButtonVisible();
        }
        else{
            MakeDeleteButtonGone();

            // A new drink starts with all flags false, so OK stays off until every field is valid.
            buttonOk.setEnabled(false);
        }

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = nameEditText.getText().toString();
                float vol = Constants.ParseFloat(volEditText.getText().toString());
                // For example, an entry of "5" becomes 0.05.
                float perc = Constants.ParseFloat(percEditText.getText().toString())/PERCENT;
                // For example, 1.5 minutes becomes 90000 ms. The cast to long drops any fractional
                // milliseconds.
                long defMin = (long) (Constants.ParseFloat(defDrinkTimeEditText.getText().toString())*MILLIS_PER_MIN);
                int hasShortcut = (checkBoxHasShortCut.isChecked()) ? Constants.HAS_SHORTCUT : Constants.HAS_NO_SHORTCUT;

                // The row id is 0 and the real id travels in the separate drinkId extra. Passed to
                // the DAO insert, 0 would make SQLite assign a new id.
                Drink changedDrink = new Drink(0,name, vol, perc, hasShortcut, defMin, Constants.DRINK_VISIBLE);

                Intent intent = new Intent();
                intent.putExtra(PARCEL_TAG_OUTPUT_CHANGED_DRINK, changedDrink);
                intent.putExtra(PARCEL_TAG_OUTPUT_DRINK_ID, drinkId);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends only the id with no changed drink, and still reports RESULT_OK.
                intent.putExtra(PARCEL_TAG_OUTPUT_DRINK_ID, drinkId);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
    }

    private void setUpdateButton(){
        // The caller must update the matching flag before calling this, because it only combines
        // the four stored flags.
        buttonOk.setEnabled(nameEditTextInputOk && volEditTextInputOk && percEditTextInputOk && drinkTimeEditTextInputOk);
    }

    private void MakeDeleteButtonGone() {
        buttonDelete.setVisibility(View.GONE);
        // With delete gone, OK takes the full width of the row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5);
        buttonOk.setLayoutParams(param);
    }

    private void MakeDeleteButtonVisible() {
        buttonDelete.setVisibility(View.VISIBLE);
        // Width 0 with weight 4 lets OK share the row with the visible delete button by weight.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
        buttonOk.setLayoutParams(param);
    }
}
