/*
 * Backs a RecyclerView of consumption entries. Each row shows the drink name and the entry's start
 * time as HH:mm after the started_at text. Each view holder forwards taps on its whole row to the
 * ItemClickListener with its adapter position. The listener uses that position to index the same
 * list the adapter reads.
 */
package de.zenlevan.alcoholtrackerlite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FinishDrinkListAdapter extends RecyclerView.Adapter<FinishDrinkListAdapter.FinishDrinkViewHolder> {
    private List<KonsumWithDrink> drinks;
    /**
     * Passed into each holder at creation; one listener serves all rows.
     */
    ItemClickListener itemClickListener;
private Context context;
    public FinishDrinkListAdapter(
            List<KonsumWithDrink> drinks,
            ItemClickListener listener,
            Context context) {
        this.drinks = drinks;
        this.itemClickListener = listener;
        this.context = context;
    }

    @Override
    public FinishDrinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View drinkView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.finish_drink_item_view, parent, false);
        return new FinishDrinkViewHolder(drinkView, itemClickListener);
    }


    @Override
    public void onBindViewHolder(FinishDrinkViewHolder holder, int position) {
        holder.textViewName.setText(drinks.get(position).drink.getDrinkName());

        String dateFormat = "HH:mm";
        // The format uses the app context's configured locale and the device time zone; a new
        // formatter is built for each bound row. For example, a start at 21:05 shows as the
        // started_at text plus " 21:05".
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, context.getResources().getConfiguration().locale);
        String startingString = sdf.format(new Date(drinks.get(position).konsum.getStartTime()));
        holder.textViewStartingTime.setText(context.getString(R.string.started_at) + " " + startingString);
    }

    @Override
    public int getItemCount() {
        return drinks.size();
    }


    public static class FinishDrinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textViewName;
        public TextView textViewStartingTime;
        ItemClickListener itemClickListener;

        public FinishDrinkViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.textViewName = itemView.findViewById(R.id.textViewName);
            this.textViewStartingTime = itemView.findViewById(R.id.textViewStartingTime);
            this.itemClickListener =  listener;
            // Listening on the whole item view makes the entire row tappable.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position in the adapter, which the
            // listener maps back to its list.
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Callback the hosting activity implements to learn which row was tapped.
     */
    public static interface ItemClickListener{
        void onItemClick(int itemPosition);
    }
}
