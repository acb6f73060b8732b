/*
 * Feeds an adapter view with an array of drinks. It inflates one row per position that shows the
 * name, the percentage and the volume with their unit strings, and each array element must be a
 * Drink.
 */
package de.zenlevan.alcoholtrackerlite;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DrinksSpinnerAdapter extends BaseAdapter {
    Context context;
    Parcelable[] drinks;
    LayoutInflater inflater;

    /**
     * Keeps the array reference it is given, so getCount always reflects that array's length.
     */
    public DrinksSpinnerAdapter(Context applicationContext, Parcelable[] drinks) {
        this.context = applicationContext;
        this.drinks = drinks;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return drinks.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call without reusing the passed-in view.
        view = inflater.inflate(R.layout.add_drink_item_view, null);
        TextView name = view.findViewById(R.id.textViewName);
        TextView perc = view.findViewById(R.id.textViewPercentage);
        TextView vol = view.findViewById(R.id.textViewVolume);

        name.setText(((Drink) drinks[i]).getDrinkName());
        // Percentage is stored as a fraction. For example, 0.05 * 100 gives "5.0", followed by a
        // space and the unit string.
        perc.setText(String.format("%.1f", ((Drink) drinks[i]).getPercentage()* 100.0F )+ " "+ context.getString(R.string.perc_unit));
        // Volume is shown with no decimals. For example, 330.4 becomes "330" plus the unit.
        vol.setText(String.format("%.0f", ((Drink) drinks[i]).getVolume())+ " "+ context.getString(R.string.vol_unit));


        return view;
    }
}
