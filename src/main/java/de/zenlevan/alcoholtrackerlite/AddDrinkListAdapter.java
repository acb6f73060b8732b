/*
 * Shows a list of Drink objects as rows of name, alcohol percentage and volume, and reports which
 * row was tapped. Each view holder is inflated from add_drink_item_view and gets the adapter's
 * listener. Binding fills the three text views from the drink at that position, and a tap calls
 * the listener with the row's current adapter position.
 */
package de.zenlevan.alcoholtrackerlite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AddDrinkListAdapter extends RecyclerView.Adapter<AddDrinkListAdapter.DrinkViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * The caller's list is kept by reference, not copied, so later edits show up on the next
     * rebind; getItemCount always reports its current size.
     */
    private ArrayList<Drink> drinks;
    ItemClickListener mItemClickListener;

    public static class DrinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener itemClickListener;
        private TextView textViewName;
        private TextView textViewPercent;
        private TextView textViewVolume;

        private DrinkViewHolder(View v, ItemClickListener itemClickListener) {
            super(v);
            textViewName = v.findViewById(R.id.textViewName);
            textViewPercent = v.findViewById(R.id.textViewPercentage);
            textViewVolume = v.findViewById(R.id.textViewVolume);
            this.itemClickListener = itemClickListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind time, so it stays
            // correct after rows move; it can be RecyclerView.NO_POSITION (-1) while the item is
            // being removed.
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }

    public AddDrinkListAdapter(ArrayList<Drink> drinks, ItemClickListener listener) {
        this.drinks=drinks;
        this.mItemClickListener = listener;
    }
    @Override
    public AddDrinkListAdapter.DrinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_drink_item_view, parent, false);
        return new DrinkViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(AddDrinkListAdapter.DrinkViewHolder holder, final int position) {
        Context context = holder.textViewName.getContext();
        holder.textViewName.setText(drinks.get(position).getDrinkName());

        // The percentage is stored as a fraction, so 0.05 times 100 gives "5.0" followed by the
        // unit string; the decimal separator follows the default locale.
        String percentStr = String.format("%.1f", drinks.get(position).getPercentage() * 100.0F) + " " + context.getString(R.string.perc_unit);
        // "%.0f" rounds to whole units, so a volume of 330.4 shows as "330".
        String volStr = String.format("%.0f", drinks.get(position).getVolume()) + " " + context.getString(R.string.vol_unit);
        holder.textViewPercent.setText(percentStr);
        holder.textViewVolume.setText(volStr);
    }

    @Override
    public int getItemCount() {
        return drinks.size();
    }

}
