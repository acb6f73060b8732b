/*
 * Lets the user pick one drink from the list the caller sends under PARCEL_TAG_INPUT, and returns
 * the tapped position under PARCEL_TAG_RESULT with RESULT_OK. AddDrinkListAdapter shows the list
 * and calls onItemClick when an entry is tapped.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NewDrinkActivity extends Activity implements AddDrinkListAdapter.ItemClickListener {

    private static final String TAG = "NewDrinkActivity";

    public static final String PARCEL_TAG_INPUT = "selectable_drinks";
    public static final String PARCEL_TAG_RESULT = "DrinkNumber";

    private RecyclerView drinksList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_list);

        // Sizes the window to its content instead of filling the screen.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        ArrayList<Drink> drinks = getIntent().getParcelableArrayListExtra(PARCEL_TAG_INPUT);

        drinksList = findViewById(R.id.drinks_list);

        drinksList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        drinksList.setLayoutManager(layoutManager);

        mAdapter = new AddDrinkListAdapter(drinks, this);
        drinksList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position) {
        Intent returnIntent = new Intent();
        // Only the position goes back, not the drink; the caller looks it up in a list with the
        // same order as the one it sent.
        returnIntent.putExtra(PARCEL_TAG_RESULT, position);
        // Leaving without a tap keeps the default RESULT_CANCELED, which MainActivity ignores.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
