/*
 * Shows a list of Drink objects in a RecyclerView, with each row's name, percentage and volume
 * followed by unit strings. Row taps are passed back to an ItemClickListener as the tapped adapter
 * position. The adapter keeps a reference to the list it is given. setDrinks swaps that reference
 * and redraws every row.
 */
package de.zenlevan.alcoholtrackerlite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SettingsDrinkListAdapter extends RecyclerView.Adapter<SettingsDrinkListAdapter.SettingsDrinkListHolder>
{
    Context context;

    private List<Drink> drinks;

    /**
     * Handed to each holder when it is created; it receives positions, not Drink objects, so the
     * caller must index its own list.
     */
    ItemClickListener mItemClickListener;

    public SettingsDrinkListAdapter(List<Drink> drinks, ItemClickListener listener, Context context)
    {
        this.drinks = drinks;
        this.mItemClickListener = listener;
        this.context = context;
    }

    public interface ItemClickListener
    {
        void onItemClick(int pos);
    }

    @NonNull
    @Override
    public SettingsDrinkListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Row views come from the add_drink_item_view layout, whose ids must match the ones the
        // holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_drink_item_view, parent, false);
        return new SettingsDrinkListHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsDrinkListAdapter.SettingsDrinkListHolder holder, int position)
    {
        holder.textViewName.setText(drinks.get(position).getDrinkName());

        // The percentage is treated as a fraction and shown with one decimal, so 0.05 becomes
        // "5.0" plus the unit string. String.format uses the default locale, so the separator may
        // be a comma.
        holder.textViewPercent.setText(String.format("%.1f", (drinks.get(position).getPercentage() * 100.0f)) + " " + context.getString(R.string.perc_unit));

        // The volume is rounded to a whole number, so 330.4 is shown as "330".
        holder.textViewVolume.setText(String.format("%.0f", drinks.get(position).getVolume()) + " " + context.getString(R.string.vol_unit));
    }

    @Override
    public int getItemCount()
    {
        return drinks.size();
    }

    public void setDrinks(List<Drink> drinks)
    {
        this.drinks = drinks;
        // Redraws all rows because no finer change information is given.
        notifyDataSetChanged();
    }

    public static class SettingsDrinkListHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView textViewName;
        public TextView textViewPercent;
        public TextView textViewVolume;

        ItemClickListener itemClickListener;

        public SettingsDrinkListHolder(@NonNull View itemView, ItemClickListener listener)
        {
            super(itemView);

            textViewName = itemView.findViewById(R.id.textViewName);
            textViewPercent = itemView.findViewById(R.id.textViewPercentage);
            textViewVolume = itemView.findViewById(R.id.textViewVolume);

            itemClickListener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the layout is
            // pending, and the listener receives that value unchanged.
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
