/*
 * Lists the open drinks passed in the starting intent and returns the one the user taps. The list
 * is read into drinks and handed to FinishDrinkListAdapter. The adapter's click callback gives a
 * position into that same list. onItemClick sends back the entry's row id, its current end time
 * and the drink name under the three result keys, then closes with RESULT_OK.
 */
package de.zenlevan.alcoholtrackerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FinishDrinkActivity extends Activity implements  FinishDrinkListAdapter.ItemClickListener {
private static final String TAG = "FinishDrinkActivity";
    public static final String PARCEL_TAG_INPUT = "open_drinks";
    public static final String PARCEL_TAG_FINISHED_DRINK_ID= "finished_drink_konsum_id";
    public static final String PARCEL_TAG_FINISHED_DRINK_OLD_END_TIME= "finished_drink_old_time";
    public static final String PARCEL_TAG_FINISHED_DRINK_NAME= "finished_drink_name";

    /**
     * Shared with the adapter; click positions index into this list, so it must not be reordered
     * while shown.
     */
    List<KonsumWithDrink> drinks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_list);
        // Sizes the window to its content, giving a dialog-sized list.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        //read List of drinks from Intent
        drinks = getIntent().getParcelableArrayListExtra(PARCEL_TAG_INPUT);

        //set RecyclerView
        RecyclerView drinkListRecyclerView = findViewById(R.id.drinks_list);
        drinkListRecyclerView.setHasFixedSize(true);
        drinkListRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        FinishDrinkListAdapter fDLAdapter = new FinishDrinkListAdapter(
                drinks,
                this,
                getApplicationContext());
        drinkListRecyclerView.setAdapter(fDLAdapter);
    }


    @Override
    public void onItemClick(int itemPosition) {

        //return selected drink, old end time, rowId and drink name

        Intent intent = new Intent();
        intent.putExtra(PARCEL_TAG_FINISHED_DRINK_ID, drinks.get(itemPosition).konsum.getRowId());
        // Each extra is read from the element at the tapped position, so the caller receives plain
        // values, not the whole entry.
        intent.putExtra(PARCEL_TAG_FINISHED_DRINK_OLD_END_TIME, drinks.get(itemPosition).konsum.getEndTime());
        intent.putExtra(PARCEL_TAG_FINISHED_DRINK_NAME, drinks.get(itemPosition).drink.getDrinkName());


        setResult(RESULT_OK, intent);
        finish();
    }
}
